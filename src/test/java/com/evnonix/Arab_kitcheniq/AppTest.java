/*
 * Robolectric tests that drive the app's screens end to end against KitchenService, a local HTTP
 * server. Its start() points the http.proxyHost and http.proxyPort system properties at the
 * server, so the app's fixed URLs land there. Start.launch runs AsyncTask work at execute() and
 * idles the main looper until visible images have drawables. Start.tap clicks a grid cell and
 * launches the activity that the click started, using its intent. The connectivity tests break the
 * path to the server by setting the proxy port to 1.
 */
package com.evnonix.Arab_kitcheniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.Arab_kitcheniq.food.food;
import com.evnonix.Arab_kitcheniq.food.food2;
import com.evnonix.Arab_kitcheniq.main.MainActivity;
import com.evnonix.Arab_kitcheniq.meal.meal;

import java.util.ArrayList;
import java.util.List;

import kitchen.KitchenService;
import kitchen.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String NO_CONNECTION = "لا يوجد اتصال بالانترنت";

    /**
     * Runs before each test; start() creates the server only once but resets both proxy properties
     * on every call, which undoes a port of 1 left by an earlier test.
     */
    @Before
    public void service() throws Exception {
        KitchenService.start();
    }

    /**
     * Reads only the cells the grid has laid out as children, in position order.
     */
    static List<String> titles(Activity screen) {
        GridView grid = screen.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title_menu)).getText().toString());
        }
        return titles;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsTheServiceTypesWithImages() throws Exception {
        MainActivity menu = Start.launch(MainActivity.class, new Intent());
        // Titles and their order come from the "types" table that KitchenService reads for
        // Readtype.
        assertEquals(List.of("حلويات", "أطباق رئيسية", "سلطات"), titles(menu));
        assertEquals(View.GONE, menu.findViewById(R.id.progress).getVisibility());
        // A drawable on cell 2's image shows its image request completed, since launch waits while
        // any visible ImageView has none.
        assertNotNull(((ImageView) ((GridView) menu.findViewById(R.id.grid)).getChildAt(2)
                .findViewById(R.id.immenu)).getDrawable());
    }

    @Test
    public void tapOpensFoodForId1AndFood2OtherwiseWithTheTypeKey() throws Exception {
        MainActivity menu = Start.launch(MainActivity.class, new Intent());
        // Cell 0 must open food and cell 2 must open food2; in both cases the type value travels
        // under the "typefood" extra.
        Activity sweets = Start.tap(menu, 0);
        assertEquals(food.class, sweets.getClass());
        assertEquals("sweets", sweets.getIntent().getStringExtra("typefood"));
        Activity salads = Start.tap(menu, 2);
        assertEquals(food2.class, salads.getClass());
        assertEquals("salads", salads.getIntent().getStringExtra("typefood"));
    }

    @Test
    public void foodListsItsTypesDishesAndTapOpensThatMeal() throws Exception {
        // Launching food2 checks that the subclass fetches and lists dishes just as food does; the
        // query type=main filters the dish table down to two rows.
        food dishes = Start.launch(food2.class, new Intent().putExtra("typefood", "main"));
        assertEquals(List.of("منسف", "مقلوبة"), titles(dishes));
        // Tapping position 1 must pass on that cell's id and the screen's own type.
        Activity dish = Start.tap(dishes, 1);
        assertEquals(meal.class, dish.getClass());
        assertEquals("2", dish.getIntent().getStringExtra("idmeal"));
        assertEquals("main", dish.getIntent().getStringExtra("type"));
    }

    @Test
    public void mealShowsNameStepsMaqaderAndImage() throws Exception {
        meal dish = Start.launch(meal.class, new Intent().putExtra("idmeal", "1").putExtra("type", "sweets"));
        assertEquals("كنافة", text(dish, R.id.meal));
        // Each step line is expected as its number, then " : ", then the step text.
        assertEquals("1 : افرد العجينة", text(dish, R.id.tahder1));
        assertEquals("2 : ضع الجبنة", text(dish, R.id.tahder2));
        assertEquals("3 : اخبزها واسقها بالقطر", text(dish, R.id.tahder3));
        assertEquals("عجينة، زبدة، جبنة، قطر", text(dish, R.id.maqader1));
        assertEquals(View.GONE, dish.findViewById(R.id.progress3).getVisibility());
        assertNotNull(((ImageView) dish.findViewById(R.id.imagefood)).getDrawable());
    }

    @Test
    public void withoutConnectionEachScreenSaysSo() throws Exception {
        // Clearing the active network makes every screen's connectivity check report offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // nor does the service answer, so what the screens show comes from the check alone
        System.setProperty("http.proxyPort", "1");
        for (Class<? extends Activity> screen : List.of(MainActivity.class, food.class)) {
            Activity shown = Start.launch(screen, new Intent().putExtra("typefood", "sweets"));
            assertEquals(View.GONE, shown.findViewById(R.id.progress).getVisibility());
            assertEquals(NO_CONNECTION, text(shown, R.id.internet));
        }
        // For meal, the missing connection is checked through the latest toast rather than the
        // internet TextView, and its spinner is progress3.
        meal dish = Start.launch(meal.class, new Intent().putExtra("idmeal", "1").putExtra("type", "sweets"));
        assertEquals(View.GONE, dish.findViewById(R.id.progress3).getVisibility());
        assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServiceStopsTheMenuLoadingAndSaysSo() throws Exception {
        // Here the network still reports connected, so when the fetch fails the error branch
        // writes the load-failed text instead of the no-connection message.
        System.setProperty("http.proxyPort", "1");
        MainActivity menu = Start.launch(MainActivity.class, new Intent());
        assertEquals(View.GONE, menu.findViewById(R.id.progress).getVisibility());
        assertEquals("تعذر التحميل", text(menu, R.id.internet));
    }
}
