/*
 * Shows a grid of categories that a web service supplies, and opens one of two food screens when a
 * cell is tapped. onCreate loads a banner ad, checks connectivity and starts AsynT, which reads
 * the response off the main thread and passes the text back through publishProgress.
 * onProgressUpdate parses a JSON object whose four string fields each hold a JSON array, rebuilds
 * the three parallel lists and sets adaptermenu on the grid. The click listener reads id1 and
 * types by position, so it relies on them being filled, and the grid has no cells to tap until the
 * adapter is set.
 */
package com.evnonix.Arab_kitcheniq.main;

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
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnonix.Arab_kitcheniq.R;
import com.evnonix.Arab_kitcheniq.food.food;
import com.evnonix.Arab_kitcheniq.food.food2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * gridviews, types and id1 are parallel lists filled in the same loop, so one grid position
     * selects the matching entry in each.
     */
    ArrayList<gridview> gridviews;
    ArrayList<String> types;
    ArrayList<Integer> id1;
    adaptermenu adaptermenu;

    /**
     * Holds the intent built by the most recent tap; each tap replaces it.
     */
    Intent i;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        gridView=findViewById(R.id.grid);
        progressBar = findViewById(R.id.progress);



        // The fetch below still runs when offline, and its failure path then stays quiet because
        // it checks connectivity again.
        if(isNetworkAvailable() == false) {
            progressBar.setVisibility(View.GONE);
            TextView textView = findViewById(R.id.internet);
            textView.setText("لا يوجد اتصال بالانترنت");

        }
        String url="http://kitchen-service.example/WebService1.asmx/Readtype";
        // execute runs doInBackground on a worker thread, and onProgressUpdate then runs on the
        // main thread, which is why it may touch views.
        new AsynT().execute(url);

        // position indexes id1 and types directly; they line up with the adapter's items because all
        // three are appended together.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // an id of 1 opens the first food screen, any other id the second
            if(id1.get(position)==1){
                i = new Intent(MainActivity.this, food.class);
                i.putExtra("typefood",types.get(position));
                startActivity(i);
            }else{
                i = new Intent(MainActivity.this, food2.class);
                i.putExtra("typefood",types.get(position));
                startActivity(i);
            }
            }
        });
    }
    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * The String result type is not used: doInBackground returns null, so all UI work happens in
     * onProgressUpdate.
     */
    class AsynT extends AsyncTask<String,String,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Only strings[0] is read, matching the single URL passed to execute.
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws an IOException when the connection fails or the server
                // answers with an HTTP error status, which leads to the catch below.
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                String result = Stream2Sring(inputStream);
                inputStream.close();
                // Only reached when the fetch succeeds.
                publishProgress(result);

            } catch (IOException e1) {
                // an empty body fails to parse, so onProgressUpdate reports the failure
                publishProgress("");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Fresh lists are made on every call, so an update replaces the entries instead of
            // appending to them.
            gridviews=new ArrayList<>();
            types=new ArrayList<>();
            id1=new ArrayList<>();
            try {
                // Expects a shape like {"massage":"[\"Soups\"]","massage4":"[\"1\"]",...}, in
                // which each field is a string holding a JSON array, hence the second parse below.
                JSONObject object = new JSONObject(values[0]);
                String name = object.getString("massage");
                String im = object.getString("massage2");
                String type= object.getString("massage3");
                String id= object.getString("massage4");

                JSONArray jsonArray_name=new JSONArray(name);
                JSONArray jsonArray_image=new JSONArray(im);
                JSONArray jsonArray_type=new JSONArray(type);
                JSONArray jsonArray_id=new JSONArray(id);

                // The loop length comes from the name array; the other three arrays need at least
                // as many entries, or getString throws and the catch reports the failure.
                for (int i=0;i<jsonArray_name.length();i++) {
                    gridviews.add(new gridview(jsonArray_name.getString(i),jsonArray_image.getString(i)));
                    types.add(jsonArray_type.getString(i));
                    // Ids arrive as strings, so "1" becomes 1; a non-numeric id throws
                    // NumberFormatException, which the catch below handles.
                    id1.add(Integer.valueOf(jsonArray_id.getString(i)));
                }
                // The progress bar is hidden only after every row has parsed, and the adapter
                // wraps the same gridviews list that lines up with types and id1.
                progressBar.setVisibility(View.GONE);
                adaptermenu=new adaptermenu(MainActivity.this,gridviews);
                gridView.setAdapter(adaptermenu);
            }catch (Exception e){
                // without connection onCreate has already said so
                if(isNetworkAvailable()) {
                    progressBar.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.internet)).setText("تعذر التحميل");
                }
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
    // reads the whole stream into one string, dropping the line breaks
    public String Stream2Sring(InputStream stream){
        // With no charset given, InputStreamReader uses the platform default, which is UTF-8 on
        // Android.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line ="";
        String allText ="";
        try {
            // On a read error the text read so far is returned, so a cut-off body reaches the JSON
            // parser and fails there.
            while ((line=reader.readLine())!=null)
            {
                allText =allText + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return allText;
    }
}
