/*
 * JobScheduler proxy for API 24 and up, built on JobProxy. It checks scheduling with getPendingJob
 * by job id, passes the flex window straight to setPeriodic, and maps NOT_ROAMING to the
 * platform's not-roaming type.
 */
package job.compat.api24;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import job.compat.JobRequest;
import job.compat.alarm.JobProxy;

@TargetApi(Build.VERSION_CODES.N)
public class JobProxy24 extends JobProxy {

	public JobProxy24(Context context) {
		super(context, "JobProxy24");
	}

	public JobProxy24(Context context, String tag) {
		super(context, tag);
	}

	@Override
	public boolean isPlatformJobScheduled(JobRequest job) {
		try {
			JobScheduler jobScheduler = getJobScheduler();

			// getPendingJob returns null when no job with this id is pending, and that null goes
			// on to isJobInfoScheduled. Any exception counts as not scheduled.
			JobInfo pendingJob = jobScheduler.getPendingJob(job.params.id);

			return isJobInfoScheduled(pendingJob, job);
		} catch (Exception ex) {
			logger.logError(ex);
			return false;
		}
	}

	@Override
	public JobInfo.Builder createBuilderPeriodic(JobInfo.Builder builder, long intervalMs, long flexMs) {
		return builder.setPeriodic(intervalMs, flexMs);
	}

	@Override
	public void plantPeriodicFlexSupport(JobRequest job) {
		// Native flex exists at this level, so reaching here is logged as a warning before the
		// base fallback runs.
		logger.log(Log.WARN, logger.tag, "plantPeriodicFlexSupport called although flex is supported", null);
		super.plantPeriodicFlexSupport(job);
	}

	@Override
	public int convertNetworkType(JobRequest.NetworkType networkType) {
		// Only NOT_ROAMING maps to NETWORK_TYPE_NOT_ROAMING.
		if (networkType != JobRequest.NetworkType.NOT_ROAMING) {
			return super.convertNetworkType(networkType);
		}
		return JobInfo.NETWORK_TYPE_NOT_ROAMING;
	}
}
