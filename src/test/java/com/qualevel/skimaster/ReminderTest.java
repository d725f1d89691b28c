/*
 * Checks the reminders that Unity schedules through SkiMasterActivity, using Robolectric's
 * AlarmManager and clock. Each test launches the activity anew, pins the wall clock to a chosen
 * local time and schedules through SetNotification or internalSetNotification. It then finds the
 * resulting alarm by the id extra in its PendingIntent. Trigger times are checked as a delay from
 * the clock read around the call, and a saved intent is handed straight to MyReceiver to check the
 * posted notification.
 */
package com.qualevel.skimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The reminders that Unity schedules and cancels on the launched SkiMasterActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * These are millisecond units for clock times and expected delays, so DAY is 86,400,000.
     */
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private SkiMasterActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() throws Exception {
        activity = (SkiMasterActivity) Launch.start().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /** Sets the clock that Time reads to the given day and local time of day. */
    private static void timeOfDay(int day, int hour, int minute) {
        // DAY is long, so this runs in long arithmetic; day 1 at 14:30 gives 86,400,000 +
        // 50,400,000 + 1,800,000 = 138,600,000.
        long local = day * DAY + hour * HOUR + minute * MINUTE;
        // Subtracting the zone's offset makes the local clock read the requested time; two hours
        // ahead of UTC, 138,600,000 becomes 131,400,000.
        SystemClock.setCurrentTimeMillis(local - TimeZone.getDefault().getOffset(local));
    }

    private ScheduledAlarm alarm(int id) {
        // The -1 default keeps alarms without an id extra from matching any id these tests use.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (extras(alarm).getIntExtra("id", -1) == id)
                return alarm;
        // Returns null when no alarm carries the id, which the cancel test relies on.
        return null;
    }

    private static Intent extras(ScheduledAlarm alarm) {
        // The saved intent is the one the PendingIntent was built from, so its extras are what
        // MyReceiver receives.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The alarm fires first delay after the app's clock, read before and after the call. */
    private static void assertFirst(long before, long after, long delay, ScheduledAlarm alarm) {
        // This checks a window rather than an exact time, because the activity reads the clock
        // somewhere between before and after.
        assertTrue(before + delay <= alarm.getTriggerAtMs() && alarm.getTriggerAtMs() <= after + delay);
    }

    @Test
    public void setNotificationSchedulesDailyEveryThreeDaysOrOnce() {
        timeOfDay(1, 14, 30);
        long before = System.currentTimeMillis();
        // As asserted below, id 1 repeats daily, id 2 repeats every three days, and id 7 with 90
        // fires once after 90 seconds.
        activity.SetNotification(1, 0, "com.example.Game", 0, "Daily", "Come back", "daily");
        activity.SetNotification(2, 0, "com.example.Game", 0, "Later", "Come back", "later");
        activity.SetNotification(7, 0, "com.example.Game", 90, "Once", "Come back", "once");
        long after = System.currentTimeMillis();
        // At 14:30 the daily reminder is expected at 08:00 the next day, 17 h 30 min away.
        assertFirst(before, after, 17 * HOUR + 30 * MINUTE, alarm(1));
        assertEquals(DAY, alarm(1).getIntervalMs());
        assertFirst(before, after, 3 * DAY, alarm(2));
        assertEquals(3 * DAY, alarm(2).getIntervalMs());
        assertFirst(before, after, 90_000, alarm(7));
        // An interval of 0 marks a one-shot alarm.
        assertEquals(0, alarm(7).getIntervalMs());
        Intent intent = extras(alarm(1));
        assertEquals("Daily", intent.getStringExtra("title"));
        assertEquals("Come back", intent.getStringExtra("message"));
        assertEquals("com.example.Game", intent.getStringExtra("unityClass"));
        // The extra's key is Type, with a capital T.
        assertEquals("daily", intent.getStringExtra("Type"));

        // At 07:00, today's 08:00 is only one hour off, so the expected 25 hours shows the second
        // argument's 1 pushing the first alarm a day later.
        timeOfDay(2, 7, 0);
        before = System.currentTimeMillis();
        activity.SetNotification(1, 1, "com.example.Game", 0, "Daily", "Come back", "daily");
        after = System.currentTimeMillis();
        // alarm(1) must find the new trigger, so scheduling an id again has to replace its earlier
        // alarm rather than add one.
        assertFirst(before, after, 25 * HOUR, alarm(1));

        // At 08:30, today's 08:00 has passed, so the alarm goes to tomorrow's: 23 h 30 min.
        timeOfDay(3, 8, 30);
        before = System.currentTimeMillis();
        activity.SetNotification(1, 0, "com.example.Game", 0, "Daily", "Come back", "daily");
        after = System.currentTimeMillis();
        assertFirst(before, after, 23 * HOUR + 30 * MINUTE, alarm(1));
    }

    @Test
    public void internalSetNotificationAimsAtTenAndOpensTheGame() {
        timeOfDay(1, 11, 0);
        long before = System.currentTimeMillis();
        activity.internalSetNotification(1, 0, 0, "Daily", "Come back");
        activity.internalSetNotification(2, 0, 0, "Later", "Come back");
        activity.internalSetNotification(7, 0, 90, "Once", "Come back");
        long after = System.currentTimeMillis();
        // This entry point aims daily reminders at 10:00, which from 11:00 is 23 hours away.
        assertFirst(before, after, 23 * HOUR, alarm(1));
        assertEquals(DAY, alarm(1).getIntervalMs());
        assertFirst(before, after, 3 * DAY, alarm(2));
        assertEquals(3 * DAY, alarm(2).getIntervalMs());
        assertFirst(before, after, 90_000, alarm(7));
        Intent intent = extras(alarm(1));
        assertEquals("Daily", intent.getStringExtra("title"));
        assertEquals(SkiMasterActivity.ActivityName, intent.getStringExtra("unityClass"));
        // With no class or type argument, the intent names SkiMasterActivity.ActivityName and the
        // type "type".
        assertEquals("type", intent.getStringExtra("Type"));

        timeOfDay(2, 10, 30);
        before = System.currentTimeMillis();
        activity.internalSetNotification(1, 0, 0, "Daily", "Come back");
        after = System.currentTimeMillis();
        // At 10:30, today's 10:00 has passed, so the alarm is tomorrow's, 23 h 30 min away.
        assertFirst(before, after, 23 * HOUR + 30 * MINUTE, alarm(1));
    }

    @Test
    public void firedAlarmPostsTheReminderUnderItsIdAndItsTapOpensTheGame() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        activity.internalSetNotification(5, 0, 60, "Ski again", "The slopes are waiting");
        // The alarm is not fired by time; its saved intent goes straight to onReceive, as the
        // system would deliver it.
        new MyReceiver().onReceive(activity, extras(alarm(5)));
        Notification notification = shadowOf(manager).getNotification(5);
        assertEquals("Ski again", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The slopes are waiting",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel is found through the notification's own channel id, and its name must be the
        // app name.
        assertEquals("Ski Master", manager.getNotificationChannel(notification.getChannelId()).getName());
        assertEquals(SkiMasterActivity.ActivityName,
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Auto-cancel makes a tap dismiss the reminder.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void cancelNotificationRemovesOnlyThatId() {
        activity.internalSetNotification(1, 0, 0, "Daily", "Come back");
        activity.SetNotification(7, 0, SkiMasterActivity.ActivityName, 90, "Once", "Come back", "once");
        // Only id 7's alarm may go; id 1's alarm, set through the other entry point, must stay.
        activity.internalCancelNotification(7);
        assertNull(alarm(7));
        assertNotNull(alarm(1));
    }
}
