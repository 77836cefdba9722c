/*
 * Robolectric tests for the daily reminder chain: opening EntryActivity or a boot broadcast
 * enqueues job 11, running MyService_Dia sets two daily repeating alarms at the next local noon,
 * the alarm broadcast enqueues job 22, and Feed_Dia posts notification 200 at local hours 12.1 to
 * 13.9 but not at 11.9 or 14.1. Each test fakes the local hour by replacing the default TimeZone
 * rather than the clock, and calls onHandleWork directly so work runs synchronously.
 */
package com.melmedor.figurinhasboatardealegre.dia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.melmedor.figurinhasboatardealegre.figurinhas.EntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;
    /**
     * Saved at construction so restoreZone can undo the zone that setLocalHour installs.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = app.getSystemService(JobScheduler.class);

    // JobIntentService keeps each service's JobScheduler in a static map; each test has a new Application.
    @Before
    public void forgetOldApplication() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // Sets the default TimeZone so that the local time is now the given hour.
    private long setLocalHour(double hour) {
        long now = System.currentTimeMillis();
        // Picks an offset in [-12h, 12h) that moves UTC time-of-day onto the wanted hour; adding
        // DAY keeps the operand positive before %. Example: UTC 20:00 and hour 9.5 give
        // (9.5-20+24+12)%24-12 = -10.5h, so local time is 09:30.
        long offset = ((long) (hour * HOUR) - now % DAY + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
        // The clock is untouched; callers compare alarm trigger times against this real instant.
        return now;
    }

    private void runAlarmService() {
        // Runs the service body at once on the test thread, without waiting for the job queue.
        Robolectric.setupService(MyService_Dia.class).onHandleWork(new Intent());
    }

    private Notification runFeed(double hour) {
        setLocalHour(hour);
        Robolectric.setupService(Feed_Dia.class).onHandleWork(new Intent());
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(200);
    }

    @Test
    public void openingTheAppSetsTwoDailyAlarmsAtTheNextNoonOnce() {
        Robolectric.setupActivity(EntryActivity.class);
        // Only checks that the job was enqueued; the service body runs later through
        // runAlarmService.
        assertNotNull(jobs.getPendingJob(11));
        for (double hour : new double[] {9.5, 13.5}) {
            long now = setLocalHour(hour);
            PendingIntent.getBroadcast(app, 0, new Intent("ALARME_FEED_DIA_figurinhasboatardealegre"), 0).cancel();
            runAlarmService();
            // A second run must not add alarms: exactly two are expected afterwards.
            runAlarmService();
            List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
            assertEquals(2, alarms.size());
            for (ScheduledAlarm alarm : alarms) {
                long trigger = alarm.getTriggerAtMs();
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                assertTrue(trigger > now && trigger <= now + DAY);
                // Adding the zone offset turns the UTC trigger into local milliseconds; e.g.
                // offset -10.5h and trigger 22:30 UTC give 12:00 local. With the range check this
                // is today's noon at 9.5 and tomorrow's at 13.5.
                assertEquals(12 * HOUR, (trigger + TimeZone.getDefault().getOffset(trigger)) % DAY);
            }
        }
    }

    @Test
    public void alarmRunsTheFeedAndBootSetsTheAlarmAgain() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the pending boot broadcast to its receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(11));
        assertNull(jobs.getPendingJob(22));
        runAlarmService();
        // FLAG_NO_CREATE returns only the PendingIntent the service already made, and null if
        // none, so send() stands in for the alarm firing.
        PendingIntent.getBroadcast(app, 0, new Intent(app, MyBroadCastReceiver_Dia.class), PendingIntent.FLAG_NO_CREATE).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(22));
    }

    @Test
    public void feedPostsTheNotificationFrom12To13Only() {
        // Out-of-window hours are checked first: once id 200 is posted the shadow keeps it, so a
        // later null check could not show a skipped run.
        assertNull(runFeed(11.9));
        assertNull(runFeed(14.1));
        Notification n = runFeed(13.9);
        assertEquals("myChannel", n.getChannelId());
        assertEquals("Figurinhas", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Deseje Boa Tarde para uma Pessoa Especial \uD83D\uDC98 ", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Deseje Boa Tarde para uma Pessoa Especial \uD83D\uDC98...", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("Boa Tarde!!!", n.tickerText);
        assertNotNull(n.getLargeIcon());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(runFeed(12.1));
    }

    @Test
    public void tappingTheNotificationOpensTheAppInANewClearedTask() throws Exception {
        runFeed(12.5).contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), started.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag on the started intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }
}
