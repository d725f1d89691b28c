package com.qualevel.skimaster;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's ads-free state, kept in the app's SharedPreferences so it outlasts a restart. */
public class DoodlePreferences {
    private static final String ADS_FREE = "adsFree";
    private final SharedPreferences prefs;

    public DoodlePreferences(Context context) {
        prefs = context.getSharedPreferences("DoodlePreferences", Context.MODE_PRIVATE);
    }

    public boolean isAdsFree() {
        return prefs.getBoolean(ADS_FREE, false);
    }

    public void setAdsFree(boolean adsFree) {
        prefs.edit().putBoolean(ADS_FREE, adsFree).apply();
    }
}
