/*
 * Drives the Unity-facing methods of SkiMasterActivity under Robolectric and checks their effect
 * as the libraries here record it. DoodleAds, Platform and UnitySendMessage each write to the log
 * under their own tag, which logs collects, and DoodleBilling answers from the flag that setPaid
 * sets. Work posted to the main looper is seen only after idle, so the log and toast checks follow
 * one. The paid flag is static and is reset after each test, so a paid answer cannot leak into the
 * next test.
 */
package com.qualevel.skimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.doodlemobile.helper.DoodleBilling;
import com.doodlemobile.platformmini.MoreGamesActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each public method as Unity calls it on the launched SkiMasterActivity. */
@RunWith(RobolectricTestRunner.class)
public class SkiMasterActivityTest {
    private static SkiMasterActivity launch() throws Exception {
        return (SkiMasterActivity) Launch.start().get();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as messages to Platform's handler, so
        // that their logs and toasts exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the messages for one tag, in logging order, and an empty list when nothing was
     * logged under it.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @After
    public void unpaid() {
        // DoodleBilling's paid flag is static and outlives the test, so it goes back to unpaid
        // here.
        DoodleBilling.setPaid(false);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-xhdpi")
    public void launchIntentStartsSkiMasterScaledFromTheLongSide() throws Exception {
        Activity activity = Launch.start().get();
        assertEquals(SkiMasterActivity.class, activity.getClass());
        // At xhdpi the screen is 960 by 1600 pixels; against the 800 by 480 design space, 1600 /
        // 800 and 960 / 480 both give the expected 2.0.
        assertEquals(2.0f, SkiMasterActivity.screen_scaleX, 0f);
        assertEquals(2.0f, SkiMasterActivity.screen_scaleY, 0f);
        assertEquals(2.0f, ((SkiMasterActivity) activity).density, 0f);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-xhdpi")
    public void getRectCentresTheMinimumSizeAndCapsTheHeight() throws Exception {
        // The rect is 352 by 52 at the bottom of the 480-high design space, centred: (800 - 352) /
        // 2 = 224.
        assertEquals(new Rect(224, 428, 576, 480), launch().getRect());
        // New qualifiers apply to activities launched after this call, so only the second launch
        // sees the small screen.
        RuntimeEnvironment.setQualifiers("w200dp-h120dp-land-xxxhdpi");
        // Still centred on x = 400, since (-301 + 1101) / 2 = 400, but now 1402 by 80, running
        // past both edges of the design space.
        assertEquals(new Rect(-301, 400, 1101, 480), launch().getRect());
    }

    @Test
    public void fullScreenSmallSwallowsTheFirstRequest() throws Exception {
        SkiMasterActivity activity = launch();
        // DoodleAds always reports an interstitial ready, yet the first request is expected to
        // show nothing; only the second reaches showInterstitial.
        activity.internalShowFullScreenSmall();
        idle();
        assertTrue(logs("DoodleAds").isEmpty());
        activity.internalShowFullScreenSmall();
        idle();
        assertEquals(Arrays.asList("showInterstitial"), logs("DoodleAds"));
    }

    @Test
    public void featureViewMessagesReachThePlatform() throws Exception {
        SkiMasterActivity activity = launch();
        activity.internalShowFeatureViewBottomLeft();
        activity.internalShowFeatureViewBottomCenter();
        activity.internalHideFeatureView();
        idle();
        // Both bars are 450 by 64 at the bottom, and the centred one starts at (800 - 450) / 2 =
        // 175; the three messages must arrive in call order.
        assertEquals(Arrays.asList("show feature bar in " + new Rect(0, 416, 450, 480),
                "show feature bar in " + new Rect(175, 416, 625, 480), "hide feature bar"),
                logs("Platform"));
    }

    @Test
    public void paidBillingMakesTheGameAdsFreeAndStopsTheAds() throws Exception {
        SkiMasterActivity activity = launch();
        // Billing answers unpaid by default, so the purchase is reported failed and ads stay on.
        activity.internalBilling(3);
        assertEquals(Arrays.asList("Platform.PurchaseFailedFromAndroid(3)"), logs("Unity"));
        assertFalse(activity.internalIsAdsFree());
        assertTrue(activity.internalIsFulScreenSmallReady());

        DoodleBilling.setPaid(true);
        activity.internalBilling(3);
        // The earlier failure keeps index 0 in the log, so the success is the second Unity
        // message.
        assertEquals("Platform.PurchaseSuccessFromAndroid(3)", logs("Unity").get(1));
        assertTrue(activity.internalIsAdsFree());
        // Once ads-free, the interstitial reports not ready, and each ad call below must log
        // nothing, including the two full-screen requests that would otherwise show one.
        assertFalse(activity.internalIsFulScreenSmallReady());
        activity.internalShowFullScreenSmall();
        activity.internalShowFullScreenSmall();
        activity.internalShowFeatureViewBottomLeft();
        activity.internalShowFeatureViewBottomCenter();
        idle();
        assertTrue(logs("DoodleAds").isEmpty());
        assertTrue(logs("Platform").isEmpty());
        // A fresh launch must read ads-free back from the preferences, so the flag outlasts the
        // activity.
        assertTrue(launch().internalIsAdsFree());
    }

    @Test
    public void moreGamesOpensTheMoreGamesScreen() throws Exception {
        SkiMasterActivity activity = launch();
        activity.internalMoreGames();
        idle();
        // getNextStartedActivity gives the intent the activity started, or null when there is
        // none.
        assertEquals(MoreGamesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingOpensTheMarketOrToastsWhenNothingTakesIt() throws Exception {
        SkiMasterActivity activity = launch();
        activity.internalRating();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link carries the app's own package name.
        assertEquals("market://details?id=com.qualevel.skimaster", market.getDataString());
        assertEquals(0, ShadowToast.shownToastCount());

        // With checkActivities on, startActivity fails for an intent that no activity resolves, as
        // the market intent does here, so the toast path runs instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.internalRating();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastsShowTheirTextAndLengthButNoNull() throws Exception {
        SkiMasterActivity activity = launch();
        activity.showToastLong("long");
        idle();
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        activity.showToastShort("short");
        idle();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // Null text must show no toast, so the count stays at the two shown above.
        activity.showToastLong(null);
        activity.showToastShort(null);
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void onlineTimeIsTheLastResumeThatFoundTheNetwork() throws Exception {
        long before = System.currentTimeMillis();
        ActivityController<? extends Activity> controller = Launch.start();
        long after = System.currentTimeMillis();
        SkiMasterActivity activity = (SkiMasterActivity) controller.get();
        assertTrue(activity.internalIsOnline());
        long onlineTime = activity.internalOnlineTime();
        // The launch resumes once with the network up, so onlineTime must fall between the clocks
        // read around it.
        assertTrue(before <= onlineTime && onlineTime <= after);

        // With no active network, the next resume reads offline, while onlineTime keeps the value
        // from the connected resume.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertFalse(activity.internalIsOnline());
        assertEquals(onlineTime, activity.internalOnlineTime());
    }

    @Test
    public void serverTimeIsThePlatformsClockAtLaunch() throws Exception {
        long before = System.currentTimeMillis();
        SkiMasterActivity activity = launch();
        long after = System.currentTimeMillis();
        long serverTime = activity.internalGetServerTime();
        // The server time must come from this launch, between the clocks read around it.
        assertTrue(before <= serverTime && serverTime <= after);
    }

    @Test
    public void modelAndSdkVersionAreTheDevicesOwn() throws Exception {
        SkiMasterActivity activity = launch();
        assertEquals(Build.MODEL, activity.getModel());
        assertEquals(Build.VERSION.SDK_INT, activity.GetSDKVersion());
    }

    @Test
    public void backKeyFallsToTheDefaultHandlingAndTellsUnityNothing() throws Exception {
        SkiMasterActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Activity's own onKeyDown returns true for back, so true here with an empty Unity log
        // means the key went to the default handling.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void orientationFixAsksForLandscapeAndFinishesAfter200Ms() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OrientationFixActivity.class);
        // resolveActivity returns null unless the manifest declares the activity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        Activity activity = Robolectric.buildActivity(OrientationFixActivity.class, intent).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Idling 199 ms leaves the activity running, and one more millisecond finishes it, which
        // pins the delay at exactly 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
