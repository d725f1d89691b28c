/*
 * Shows a transparent activity locked to landscape, then finishes it 200 milliseconds later.
 */
package com.qualevel.skimaster;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

public class OrientationFixActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The Handler binds to the main looper here, so finish runs on the UI thread once the
        // delay ends.
        new Handler().postDelayed(this::finish, 200);
    }
}
