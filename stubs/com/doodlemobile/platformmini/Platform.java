// Stand-in for the cross-promotion library, which is not rebuilt here: it keeps the activity,
// takes this machine's clock for its time server, and its handler logs the feature bar's
// show (message 5, the Rect in obj, in the 800x480 design space) and hide (message 6).
package com.doodlemobile.platformmini;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Platform {
    private static Activity activity;
    private static Handler handler;

    public static void onCreate(Activity a) {
        activity = a;
        DGlobalPrefences.serverTime = System.currentTimeMillis();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 5)
                        Log.i("Platform", "show feature bar in " + msg.obj);
                    else if (msg.what == 6)
                        Log.i("Platform", "hide feature bar");
                }
            };
        }
        return handler;
    }
}
