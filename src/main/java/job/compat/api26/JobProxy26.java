/*
 * API 26 proxy that adds battery-not-low and storage-not-low constraints to the base builder,
 * hands transient extras to JobInfo through setTransientExtras, and maps METERED to the platform
 * metered type.
 */
package job.compat.api26;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;
import android.os.Build;

import job.compat.JobRequest;
import job.compat.api24.JobProxy24;

@TargetApi(Build.VERSION_CODES.O)
public class JobProxy26 extends JobProxy24 {

	public JobProxy26(Context context) {
		super(context, "JobProxy26");
	}

	@Override
	public boolean isJobInfoScheduled(JobInfo info, JobRequest job) {
		// A job counts as scheduled only if the platform returned a JobInfo whose id equals this
		// job's id; null gives false.
		return info != null && info.getId() == job.params.id;
	}

	@Override
	public int convertNetworkType(JobRequest.NetworkType networkType) {
		// METERED maps to NETWORK_TYPE_METERED. Every other type falls through to the API 24
		// mapping.
		if (networkType != JobRequest.NetworkType.METERED) {
			// JobProxy24 then maps NOT_ROAMING, and JobProxy handles every other type.
			return super.convertNetworkType(networkType);
		}
		return JobInfo.NETWORK_TYPE_METERED;
	}

	@Override
	public JobInfo.Builder createBaseBuilder(JobRequest job, boolean periodic) {
		return super.createBaseBuilder(job, periodic)
			.setRequiresBatteryNotLow(job.params.requiresBatteryNotLow)
			.setRequiresStorageNotLow(job.params.requiresStorageNotLow);
	}

	@Override
	public JobInfo.Builder setTransientBundle(JobRequest job, JobInfo.Builder builder) {
		return builder.setTransientExtras(job.params.transientExtras);
	}
}
