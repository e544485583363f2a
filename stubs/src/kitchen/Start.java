// The start, with Robolectric standing in for the Android host: run() starts the kitchen service
// replacement, launches MainActivity, taps the grid cells listed in -Dtap (for example 0,1), each
// on the screen the last tap opened, then prints the text of the last screen. The tests use
// launch() and tap().
package kitchen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.Arab_kitcheniq.R;
import com.evnonix.Arab_kitcheniq.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Creates and shows the screen as a device would, and lets its fetch and images arrive. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) throws Exception {
        // a device creates Picasso's provider at start, Robolectric when it is first resolved
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.evnonix.Arab_kitcheniq.com.squareup.picasso").close();
        // AsyncTask's background work runs at execute(), so its answer is waiting
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // until Picasso's threads have fetched the images and posted them to the main looper
        for (int i = 0; i < 40 && (i < 2 || !shown(activity.getWindow().getDecorView(), new StringBuilder())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return activity;
    }

    /** Taps grid cell position of screen and launches the screen that the tap started. */
    public static Activity tap(Activity screen, int position) throws Exception {
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        Intent next = shadowOf(screen).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    @Test
    public void run() throws Exception {
        KitchenService.start();
        Activity screen = launch(MainActivity.class, new Intent());
        for (String position : System.getProperty("tap", "").split(",")) {
            if (!position.isBlank()) {
                screen = tap(screen, Integer.parseInt(position.trim()));
            }
        }
        StringBuilder text = new StringBuilder(screen.getClass().getName() + "\n");
        shown(screen.getWindow().getDecorView(), text);
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(text);
    }

    /** Appends the text of each visible TextView under view; false while a visible ImageView has no image. */
    static boolean shown(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        boolean shown = !(view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() == null);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown &= shown(((ViewGroup) view).getChildAt(i), text);
        }
        return shown;
    }
}
