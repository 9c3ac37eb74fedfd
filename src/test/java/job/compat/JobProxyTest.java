/*
 * Checks how the two proxies turn JobRequest parameters into platform JobInfo entries. JobProxy26
 * is passed where a JobProxy24 is expected, so it extends it. The shared plant routine schedules
 * the same one-off and periodic requests through either proxy and checks the fields both versions
 * carry. It also confirms that the scheduled check reads the platform scheduler's live state. Each
 * test then checks only the parts whose handling differs by version.
 */
package job.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import job.compat.api24.JobProxy24;
import job.compat.api26.JobProxy26;

@RunWith(RobolectricTestRunner.class)
public class JobProxyTest {

    /**
     * One minute in milliseconds. All delays below are multiples of it.
     */
    static final long MINUTE = 60000L;

    /** Plants a one-off (id 1) and a periodic job (id 2) and returns the scheduler holding them. */
    private static JobScheduler plant(JobProxy24 proxy) {
        // The window runs from 1 to 10 minutes, which is expected to appear as a minimum latency
        // of 60000 ms and a maximum delay of 600000 ms.
        JobRequest oneOff = new JobRequest();
        oneOff.params.id = 1;
        oneOff.params.startMs = MINUTE;
        oneOff.params.endMs = 10 * MINUTE;
        // The battery, storage and transient-extra settings are set here so each test can show
        // whether its proxy carries them.
        oneOff.params.networkType = JobRequest.NetworkType.NOT_ROAMING;
        oneOff.params.requiresBatteryNotLow = true;
        oneOff.params.requiresStorageNotLow = true;
        oneOff.params.transientExtras.putString("k", "v");
        // The periodic job uses a 60-minute interval with a 20-minute flex and asks for a metered
        // network.
        JobRequest periodic = new JobRequest();
        periodic.params.id = 2;
        periodic.params.intervalMs = 60 * MINUTE;
        periodic.params.flexMs = 20 * MINUTE;
        periodic.params.networkType = JobRequest.NetworkType.METERED;

        // Nothing is scheduled for id 1 before planting.
        assertFalse(proxy.isPlatformJobScheduled(oneOff));
        assertTrue(proxy.plantOneOff(oneOff));
        assertTrue(proxy.plantPeriodic(periodic));
        assertTrue(proxy.isPlatformJobScheduled(oneOff));
        assertTrue(proxy.isPlatformJobScheduled(periodic));

        JobScheduler scheduler = proxy.getJobScheduler();
        JobInfo one = scheduler.getPendingJob(1);
        assertEquals(MINUTE, one.getMinLatencyMillis());
        assertEquals(10 * MINUTE, one.getMaxExecutionDelayMillis());
        assertEquals(JobInfo.NETWORK_TYPE_NOT_ROAMING, one.getNetworkType());
        JobInfo every = scheduler.getPendingJob(2);
        assertTrue(every.isPeriodic());
        assertEquals(60 * MINUTE, every.getIntervalMillis());
        assertEquals(20 * MINUTE, every.getFlexMillis());

        // Cancelling straight on the platform scheduler makes the check report false, so it reads
        // the scheduler and not a flag kept by the proxy. Planting again succeeds and leaves job 1
        // pending for the tests.
        scheduler.cancel(1);
        assertFalse(proxy.isPlatformJobScheduled(oneOff));
        assertTrue(proxy.plantOneOff(oneOff));
        return scheduler;
    }

    @Test
    public void api24PlantsFlexAndNotRoamingButLeavesTheApi26PartsOut() {
        JobScheduler scheduler = plant(new JobProxy24(RuntimeEnvironment.getApplication()));
        JobInfo one = scheduler.getPendingJob(1);
        // The API 24 proxy leaves battery, storage and transient extras unset even though the
        // request asks for them.
        assertFalse(one.isRequireBatteryNotLow());
        assertFalse(one.isRequireStorageNotLow());
        assertNull(one.getTransientExtras().getString("k"));
        // NETWORK_TYPE_METERED only exists from API 26, so on 24 the metered request becomes
        // NETWORK_TYPE_ANY.
        assertEquals(JobInfo.NETWORK_TYPE_ANY, scheduler.getPendingJob(2).getNetworkType());
    }

    @Test
    public void api26AddsMeteredNetworkBatteryAndStorageConstraintsAndTransientExtras() {
        JobScheduler scheduler = plant(new JobProxy26(RuntimeEnvironment.getApplication()));
        JobInfo one = scheduler.getPendingJob(1);
        // The API 26 proxy passes the battery and storage constraints and the transient extras
        // through.
        assertTrue(one.isRequireBatteryNotLow());
        assertTrue(one.isRequireStorageNotLow());
        assertEquals("v", one.getTransientExtras().getString("k"));
        assertEquals(JobInfo.NETWORK_TYPE_METERED, scheduler.getPendingJob(2).getNetworkType());
    }
}
