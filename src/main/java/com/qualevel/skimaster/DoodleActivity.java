/*
 * Keeps the native state behind Unity's calls. onCreate opens the preferences and hands the
 * activity to Platform, and each resume re-reads the active network. purchase asks DoodleBilling
 * for the item and reports the outcome to Unity's Platform object, with the id as text. doodlePref
 * is null until onCreate has run, so purchase needs onCreate to come first.
 */
package com.qualevel.skimaster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.doodlemobile.helper.DoodleBilling;
import com.doodlemobile.platformmini.Platform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/** The state behind the methods that Unity calls: ads-free, the network and purchases. */
public class DoodleActivity extends UnityPlayerActivity {
    protected DoodlePreferences doodlePref;
    protected boolean isOnline;
    /** The clock at the last resume that found the network connected; 0 before any. */
    protected long onlineTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doodlePref = new DoodlePreferences(this);
        Platform.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and onlineTime then keeps its last connected
        // value.
        isOnline = info != null && info.isConnected();
        if (isOnline)
            onlineTime = System.currentTimeMillis();
    }

    public void purchase(int id) {
        if (DoodleBilling.purchase(id)) {
            // Any paid item sets ads-free, whatever its id.
            doodlePref.setAdsFree(true);
            UnityPlayer.UnitySendMessage("Platform", "PurchaseSuccessFromAndroid", String.valueOf(id));
        } else {
            UnityPlayer.UnitySendMessage("Platform", "PurchaseFailedFromAndroid", String.valueOf(id));
        }
    }
}
