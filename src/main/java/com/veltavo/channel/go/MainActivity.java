/*
 * Loads a channel's videos from the YouTube Data API search endpoint on an AsyncTask and shows
 * them in the list. onPostExecute appends each result to three parallel lists, which two adapters
 * share, so one request fills both. Typing swaps the list to the search adapter and filters it,
 * and clearing the field swaps back. A tap shows the interstitial if it is loaded, then opens the
 * row's watch URL.
 */
package com.veltavo.channel.go;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The channel's videos in a list with a search field above it; a tap opens the video.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The YouTube Data API base; the system property youtube.api.url points it elsewhere.
     */
    static final String API_URL = "https://www.googleapis.com/youtube/v3/";

    ListView list;
    EditText search;
    MyAdapter adapter;
    MyAdapter search_adapter;

    /**
     * Parallel lists: index i in vid, title and videos describes the same video, because
     * onPostExecute appends to all three in one step.
     */
    List<String> vid = new ArrayList<>();
    List<String> title = new ArrayList<>();
    List<Videos> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        list = findViewById(R.id.list);
        search = findViewById(R.id.search);

        // Both adapters get the same list objects, so rows added after loading reach the search
        // adapter even though only this one is notified.
        adapter = new MyAdapter(this, vid, title, videos, false);
        search_adapter = new MyAdapter(this, vid, title, videos, true);
        list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even one character, selects the search adapter; an empty
                // field restores the full adapter without calling the filter.
                if (s.length() > 0) {
                    list.setAdapter(search_adapter);
                    // Android's Filter works off the main thread and publishes later, so the row
                    // count changes only after the main looper runs.
                    search_adapter.getFilter().filter(s);
                } else {
                    list.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter is current, so after a search the position
                // counts filtered rows: with "turtles" typed, row 0 is a3.
                Videos video = ((MyAdapter) parent.getAdapter()).getItemAtPosition(position);

                // The video opens whether or not an ad is shown; the ad is only shown when one
                // exists and has finished loading.
                InterstitialAd ad = new GetMyAd().getAd();
                if (ad != null && ad.isLoaded()) {
                    ad.show();
                }

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + video.getVid())));
            }
        });

        // Started last, after both adapters exist, because onPostExecute notifies adapter.
        new Videos_api().execute();
    }

    class Videos_api extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The property is read when the request runs, so it must be set before the activity
            // starts. The result is base +
            // "search?part=snippet&type=video&maxResults=50&channelId=…&key=…".
            String url = System.getProperty("youtube.api.url", API_URL)
                    + "search?part=snippet&type=video&maxResults=50&channelId=" + APIStatus.CHANNEL_ID
                    + "&key=" + APIStatus.YOUTUBE_API_KEY;
            try (InputStream in = new URL(url).openStream()) {
                // The "\A" delimiter makes the whole response body a single token.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                e.printStackTrace();
                // Null tells onPostExecute that the request failed. A refused connection or an
                // HTTP error status both end up here as IOException.
                return null;
            }
        }

        /**
         * A failed request leaves the list empty.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                return;
            }
            try {
                // Expects {"items":[{"id":{"videoId":…},"snippet":{"title":…}}]}; a missing key
                // throws JSONException and stops the loop, and items added before it stay.
                JSONArray items = new JSONObject(result).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String id = item.getJSONObject("id").getString("videoId");
                    String name = item.getJSONObject("snippet").getString("title");
                    vid.add(id);
                    title.add(name);
                    videos.add(new Videos(name, id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after a JSON error too, so the videos parsed before the error are still shown.
            adapter.notifyDataSetChanged();
        }
    }
}
