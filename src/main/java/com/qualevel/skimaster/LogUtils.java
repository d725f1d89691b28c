/*
 * Writes an info-level message to the Android log under the SkiMaster tag.
 */
package com.qualevel.skimaster;

import android.util.Log;

public class LogUtils {
    public static void out(String message) {
        Log.i("SkiMaster", message);
    }
}
