/*
 * Checks the alarm path that goes with jobs carrying transient extras. Planting through JobProxy24
 * schedules an exact alarm aimed at PlatformAlarmServiceExact only when the request has such
 * extras. delegateTransientJob starts that service directly with the job's id and extras. It then
 * cancels the alarm of a one-off job and keeps the alarm of a periodic one.
 */
package job.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import job.compat.alarm.TransientJobAlarm;
import job.compat.api24.JobProxy24;

@RunWith(RobolectricTestRunner.class)
public class TransientJobAlarmTest {

    /**
     * The request code is the job id. With FLAG_NO_CREATE this returns null unless a matching
     * PendingIntent still exists, which shows whether a job's alarm intent survived.
     */
    private static PendingIntent pendingAlarm(Context context, int id, int flags) {
        return PendingIntent.getService(context, id, PlatformAlarmServiceExact.createIntent(context, id, null), flags);
    }

    /**
     * The started service must carry the job id and the transient bundle, whose "k" value is "v"
     * plus the id, such as "v7" for job 7.
     */
    private static void assertStarted(Application app, int id) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("EXTRA_JOB_ID", -1));
        assertEquals("v" + id, started.getBundleExtra("EXTRA_TRANSIENT_EXTRAS").getString("k"));
    }

    @Test
    public void aPlantedAlarmIsSentAndAOneOffsAlarmCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        JobProxy24 proxy = new JobProxy24(app);
        // A one-off with id 7, an end of 60000 ms and no transient extras yet.
        JobRequest oneOff = new JobRequest();
        oneOff.params.id = 7;
        oneOff.params.endMs = 60000L;
        JobRequest periodic = new JobRequest();
        periodic.params.id = 8;
        periodic.params.intervalMs = 3600000L;
        periodic.params.flexMs = 600000L;
        periodic.params.transientExtras.putString("k", "v8");

        assertTrue(proxy.plantOneOff(oneOff));
        // Without transient extras, planting sets no alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // With no alarm to hand over, delegation returns false and starts no service.
        assertFalse(TransientJobAlarm.delegateTransientJob(app, oneOff));
        assertNull(shadowOf(app).getNextStartedService());

        // Once it has an extra, planting the one-off again adds an alarm. The periodic job adds a
        // second, making 2.
        oneOff.params.transientExtras.putString("k", "v7");
        assertTrue(proxy.plantOneOff(oneOff));
        assertTrue(proxy.plantPeriodic(periodic));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // Delegating the one-off starts the service with its extras, removes its PendingIntent and
        // drops the alarm count from 2 to 1.
        assertTrue(TransientJobAlarm.delegateTransientJob(app, oneOff));
        assertStarted(app, 7);
        assertNull(pendingAlarm(app, 7, PendingIntent.FLAG_NO_CREATE));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Delegating the periodic job also starts the service, but its PendingIntent and alarm
        // stay, so the count remains 1.
        assertTrue(TransientJobAlarm.delegateTransientJob(app, periodic));
        assertStarted(app, 8);
        assertNotNull(pendingAlarm(app, 8, PendingIntent.FLAG_NO_CREATE));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
