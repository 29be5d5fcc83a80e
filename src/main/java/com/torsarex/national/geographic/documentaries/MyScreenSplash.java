/*
 * Splash screen that goes full screen, starts loading an interstitial ad, and makes sure the
 * private SQLite database funtube holds a favorit table. After a pause it opens MainActivity from
 * the com.veltavo.channel.go package and closes itself. The pause has two parts. A thread waits 29
 * steps of 10 ms and then runs Videos_api, whose empty background step hands null to
 * onPostExecute. onPostExecute starts a second thread that waits 70 more steps before the
 * hand-off, so the pause is about 990 ms in all.
 */
package com.torsarex.national.geographic.documentaries;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import com.veltavo.channel.go.MainActivity;

public class MyScreenSplash extends AppCompatActivity {

    SQLiteDatabase db_connect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        GetMyAd adManager = new GetMyAd(this);
        // The constructor has already created and loaded one ad; this call replaces the shared
        // static ad with a new one.
        adManager.createAd();

        make_db();

        startVideosApi();
    }


    public void startVideosApi() {

        Thread th1 = new Thread(){
            @Override
            public void run() {
                try {

                    for (int i = 1; i < 30;i++){
                        sleep(10);
                    }
                    new Videos_api().execute();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        th1.start();

    }
    public void make_db() {
        // Because the statement uses if not exists, running it on every launch keeps existing
        // rows; the connection is closed right after.
        db_connect =  openOrCreateDatabase("funtube", MODE_PRIVATE, null);
        String create_table = "create table if not exists favorit(title varchar,link varchar)";
        db_connect.execSQL(create_table);
        db_connect.close();
    }

    class Videos_api extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... params) {


            // Nothing runs in the background; onPostExecute just receives null.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String result) {



            Thread th1 = new Thread(){
                @Override
                public void run() {
                    try {
                        for (int i = 30; i < 100;i++){
                            sleep(10);
                        }
                        Intent intent = new Intent(MyScreenSplash.this,MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack.
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            th1.start();
            super.onPostExecute(result);
        }



    }


}
