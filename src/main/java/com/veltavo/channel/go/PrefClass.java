/*
 * Static accessors over the private SharedPreferences file SETTINGS. They store an int file index
 * that defaults to 1, plus three boolean flags for rating and ad showing that default to false.
 * The constructor must run before any static method, because it sets the shared pref field. Each
 * setter writes synchronously with commit.
 */
package com.veltavo.channel.go;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefClass {
    private static SharedPreferences pref = null;
    private static SharedPreferences.Editor edit = null;
    private static Context context;

    private static int lock = 0;

    /**
     * Every new instance replaces the static pref and context for all callers.
     */
    public PrefClass(Context mContext) {
        PrefClass.context = mContext;
        pref = mContext.getSharedPreferences("SETTINGS",
                Context.MODE_PRIVATE);
    }

    public static int getFileIndex() {
        return pref.getInt("FILE", 1);
    }
    public static void setFileIndex(int index) {
        // A fresh editor is taken on every write and kept in the shared static field.
        edit = pref.edit();
        edit.putInt("FILE", index);
        edit.commit();
    }

    public static void Rated(Boolean israted) {
        edit = pref.edit();
        edit.putBoolean("Rate", israted);
        edit.commit();
    }

    public static boolean isRateus() {
        return pref.getBoolean("Rate", false);
    }


    public static void wantRate(boolean iswantorate) {
        edit = pref.edit();
        edit.putBoolean("iswant", iswantorate);
        edit.commit();
    }

    public static boolean iswantRateus() {
        return pref.getBoolean("iswant", false);
    }

    public static void ShowingAds(boolean showing) {
        edit = pref.edit();
        edit.putBoolean("ShowingAds", showing);
        edit.commit();
    }

    public static boolean IsShowingAds() {
        return pref.getBoolean("ShowingAds", false);
    }

}
