/*
 * Fetches the dishes of one menu type from the kitchen web service, shows them in a grid, and
 * opens the meal screen for a tapped dish. onCreate reads the type from the intent, checks
 * connectivity and starts an AsynT task. The task's background step reads the whole response as
 * one string and hands it to onProgressUpdate on the main thread. There the answer's fields are
 * parsed into parallel lists of grid entries and meal ids that share an index with grid positions.
 * The click listener relies on that shared index to choose the id it passes on.
 */
package com.evnonix.Arab_kitcheniq.food;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonix.Arab_kitcheniq.R;
import com.evnonix.Arab_kitcheniq.main.adaptermenu;
import com.evnonix.Arab_kitcheniq.main.gridview;
import com.evnonix.Arab_kitcheniq.meal.meal;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dishes of the menu type given by the "typefood" extra, in a grid; a tap opens the meal screen
 * of that dish.
 */
public class food extends AppCompatActivity {
    GridView gridView;
    // parallel lists, as in MainActivity
    ArrayList<gridview> gridviews;
    /**
     * Meal ids in grid order, so index i is the id of cell i; it is rebuilt on each update and
     * stays null until the first answer arrives.
     */
    ArrayList<String> idmeal;
    /**
     * Taken from the "typefood" extra and used twice: in the request query and as the "type" extra
     * for the meal screen; if the extra is absent, string concatenation puts the text null into
     * the URL.
     */
    String typefood;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        gridView=findViewById(R.id.grid);
        progressBar = findViewById(R.id.progress);
        typefood=getIntent().getStringExtra("typefood");

        // Offline, the spinner is hidden and the no-connection message is shown, but the fetch
        // below still starts; the error branch writes only when a network is available, so this
        // message stays.
        if(isNetworkAvailable() == false) {
            progressBar.setVisibility(View.GONE);
            TextView textView = findViewById(R.id.internet);
            textView.setText("لا يوجد اتصال بالانترنت");
        }
        // The type is concatenated into the query string without encoding.
        new AsynT().execute("http://kitchen-service.example/WebService1.asmx/Readfood?type="+typefood);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(food.this, meal.class);
                // Indexing idmeal by position works because the adapter gets gridviews built in
                // the same loop, in the same order.
                i.putExtra("idmeal",idmeal.get(position));
                i.putExtra("type",typefood);
                startActivity(i);
            }
        });
    }
    /**
     * A null active network counts as offline, as does one that is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * The result goes through publishProgress rather than the return value, so doInBackground
     * returns null and onPostExecute has nothing to do.
     */
    class AsynT extends AsyncTask<String,String,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                // Lines are joined with nothing between them, which still yields one parseable
                // JSON document.
                String result = new BufferedReader(new InputStreamReader(inputStream)).lines().collect(Collectors.joining());
                inputStream.close();
                publishProgress(result);
            } catch (IOException e1) {
                // The empty string makes the JSON parse in onProgressUpdate throw, so failures
                // reach the same catch branch as bad answers.
                publishProgress("");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            gridviews=new ArrayList<>();
            idmeal=new ArrayList<>();
            try {
                JSONObject object = new JSONObject(values[0]);
                // Each field holds a JSON array serialized as a string, so it is read as a string
                // and parsed a second time.
                JSONArray jsonArray_name=new JSONArray(object.getString("massage"));
                JSONArray jsonArray_image=new JSONArray(object.getString("massage2"));
                JSONArray jsonArray_id=new JSONArray(object.getString("massage3"));
                // The name array sets the row count; for example, with two names but one id,
                // getString(1) on the ids throws and the catch runs.
                for (int i=0;i<jsonArray_name.length();i++) {
                    gridviews.add(new gridview(jsonArray_name.getString(i),jsonArray_image.getString(i)));
                    idmeal.add(jsonArray_id.getString(i));
                }
                progressBar.setVisibility(View.GONE);
                gridView.setAdapter(new adaptermenu(food.this,gridviews));
            }catch (Exception e){
                // The load-failed message (تعذر التحميل) appears only when online; offline, the
                // earlier no-connection text remains.
                if(isNetworkAvailable()) {
                    progressBar.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.internet)).setText("تعذر التحميل");
                }
            }
        }
    }
}
