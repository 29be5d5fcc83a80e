/*
 * Creates an AdMob interstitial ad and starts loading it with a default request. The ad lives in a
 * static field, so getAd on any instance returns the ad most recently created.
 */
package com.veltavo.channel.go;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

        public class GetMyAd {
            /**
             * Shared across instances; each createAd call replaces it.
             */
            static InterstitialAd ad;
            Context ct;

            public GetMyAd(Context ctx){
                ct = ctx;
                createAd();
            }
            /**
             * Leaves ct unset, so an instance built this way can only read the shared ad.
             */
            public GetMyAd(){

            }
            public void createAd() {
                ad = new InterstitialAd(ct.getApplicationContext());

                ad.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                AdRequest adRequest = new AdRequest.Builder().build();
                ad.loadAd(adRequest);
            }
            public InterstitialAd getAd(){
                return ad;
            }
        }
