/*
 * Launches the app the way the system would, under Robolectric. start asks the package manager for
 * the launch intent, loads the class it names and drives that class through create, start and
 * resume. run prints what the launched SkiMasterActivity reports about its title, screen scale,
 * density and feature-bar rect. The other tests reuse start.
 */
package com.qualevel.skimaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: Android's part, done by Robolectric. Run it with mvn -q test -Dtest=Launch. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Starts the launcher activity that the installed manifest names, as Android does. */
    static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This throws when the manifest names no launcher activity, because the intent is then
        // null, and asSubclass throws when the named class is not an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).create().start().resume();
    }

    @Test
    public void run() throws Exception {
        SkiMasterActivity activity = (SkiMasterActivity) start().get();
        System.out.println("started " + activity.getClass().getSimpleName()
                + ", title \"" + activity.getTitle() + "\"");
        System.out.println("screen scale " + SkiMasterActivity.screen_scaleX + " x "
                + SkiMasterActivity.screen_scaleY + ", density " + activity.density);
        System.out.println("feature bar rect " + activity.getRect());
    }
}
