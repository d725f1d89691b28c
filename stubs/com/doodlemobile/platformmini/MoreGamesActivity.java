// Stand-in for the cross-promotion library's more-games screen, which is not rebuilt here.
package com.doodlemobile.platformmini;

import android.app.Activity;

public class MoreGamesActivity extends Activity {
}
