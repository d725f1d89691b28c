// Stand-in for the store's in-app billing, which can't be reached here: every purchase is
// answered unpaid, unless a test's own call to setPaid says otherwise.
package com.doodlemobile.helper;

import android.util.Log;

public class DoodleBilling {
    private static boolean paid = false;

    /** Called by tests only. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    /** Asks the store for item id; true when it is paid for. */
    public static boolean purchase(int id) {
        Log.i("DoodleBilling", "purchase " + id + " paid=" + paid);
        return paid;
    }
}
