/*
 * Shows one meal's details: a name, three numbered texts, one more text field and a picture, all
 * fetched from the viewfood service. onCreate reads the "idmeal" and "type" extras from the
 * starting intent and builds the query URL, and AsynT downloads the body off the main thread and
 * hands it back through publishProgress. onProgressUpdate parses a JSON object whose six string
 * fields each hold a JSON array and shows element 0 of each, so every entry after the first is
 * ignored. When a load fails a toast appears, unless the device is offline, in which case onCreate
 * has already shown its own toast.
 */
package com.evnonix.Arab_kitcheniq.meal;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonix.Arab_kitcheniq.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class meal extends AppCompatActivity {
    TextView meal;
    TextView ta1;
    TextView ta2;
    TextView ta3;
    TextView maqader;
    ImageView imagefood;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        progressBar = findViewById(R.id.progress3);

        meal=findViewById(R.id.meal);
        ta1=findViewById(R.id.tahder1);
        ta2=findViewById(R.id.tahder2);
        ta3=findViewById(R.id.tahder3);
        maqader=findViewById(R.id.maqader1);
        imagefood=findViewById(R.id.imagefood);
        Intent i=getIntent();
        // Either extra is null if the caller did not set it, and string concatenation then puts
        // the text "null" into the URL.
        String idMeal=i.getStringExtra("idmeal");
        String type=i.getStringExtra("type");
        if(isNetworkAvailable() == false) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "لا يوجد اتصال بالانترنت", Toast.LENGTH_LONG).show();
        }
        // The values are appended as they are, so id 5 with type soup gives
        // ...viewfood?id=5&type=soup.
        String url="http://kitchen-service.example/WebService1.asmx/viewfood?id="+idMeal+"&type="+type;
        // doInBackground runs on a worker thread, and onProgressUpdate runs on the main thread,
        // where the views can be updated.
        new AsynT().execute(url);

    }

    /**
     * Returns false when there is no active network or when the active network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    class AsynT extends AsyncTask<String,String,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                // A failed connection or an HTTP error status makes getInputStream throw, which
                // leads to the catch below.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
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

            try {
                JSONObject object = new JSONObject(values[0]);
                String name = object.getString("massage");
                // These locals named ta1 to ta3 hide the activity's TextView fields with the same
                // names inside this method.
                String ta1 = object.getString("massage1");
                String ta2= object.getString("massage2");
                String ta3= object.getString("massage3");
                String maqad= object.getString("massage4");
                String im= object.getString("massage5");

                JSONArray jsonArray_name=new JSONArray(name);
                JSONArray jsonArray_ta1=new JSONArray(ta1);
                JSONArray jsonArray_ta2=new JSONArray(ta2);
                JSONArray jsonArray_ta3=new JSONArray(ta3);
                JSONArray jsonArray_maq=new JSONArray(maqad);
                JSONArray jsonArray_image=new JSONArray(im);


                // The progress bar is hidden before the texts are set; if an array is empty,
                // getString(0) throws, the views set before that point keep their new text, and
                // the catch shows a toast.
                progressBar.setVisibility(View.GONE);
                meal.setText(jsonArray_name.getString(0));
                // meal.this is needed to reach the fields hidden by the locals, and the "1 : " to
                // "3 : " prefixes number the three texts.
                meal.this.ta1.setText("1 : "+jsonArray_ta1.getString(0));
                meal.this.ta2.setText("2 : "+jsonArray_ta2.getString(0));
                meal.this.ta3.setText("3 : "+jsonArray_ta3.getString(0));
                maqader.setText(jsonArray_maq.getString(0));
                // Picasso loads the first image URL asynchronously and sets it into imagefood once
                // the image arrives.
                Picasso.get().load(jsonArray_image.getString(0)).into(imagefood);

            }catch (Exception e){
                // without connection onCreate has already said so
                if(isNetworkAvailable()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(meal.this, "تعذر التحميل", Toast.LENGTH_LONG).show();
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
        // Uses the platform default charset, UTF-8 on Android, because no charset is given.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line ="";
        String allText ="";
        try {
            // Lines are joined with no separator, so a body split over two lines such as {"a": and
            // "b"} comes back as {"a":"b"}; on a read error the text gathered so far is returned.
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
