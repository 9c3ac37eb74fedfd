/*
 * Turns a JobRequest into a JobInfo for the platform JobScheduler and schedules it. The JobInfo
 * always runs PlatformJobService under the request's id. Every plant method builds through
 * createBaseBuilder, adds its timing, passes through setTransientBundle and ends in schedule. A
 * failed schedule is logged and comes back as false; it is never thrown.
 */
package job.compat.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.evernote.android.job.v21.PlatformJobService;

import java.util.concurrent.TimeUnit;

import job.compat.JobRequest;
import job.compat.log.JobLogger;

/**
 * Plants job requests on the platform JobScheduler as of API 21: no native flex period, no
 * not-roaming or metered network, no battery or storage constraints, no transient extras on the
 * JobInfo. The proxies for later APIs override the steps that their platform does better.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobProxy {

	public final Context context;
	public final JobLogger logger;

	public JobProxy(Context context, String tag) {
		this.context = context;
		this.logger = new JobLogger(tag);
	}

	public JobScheduler getJobScheduler() {
		return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	/** Runs the job once, between params.startMs and params.endMs from now. */
	public boolean plantOneOff(JobRequest job) {
		// The values are delays from now, not clock times: startMs 5000 and endMs 60000 let the
		// job run between 5 and 60 seconds after scheduling.
		JobInfo.Builder builder = createBaseBuilder(job, false)
			.setMinimumLatency(job.params.startMs)
			.setOverrideDeadline(job.params.endMs);
		return schedule(setTransientBundle(job, builder).build());
	}

	/** Runs the job every params.intervalMs, within the last params.flexMs of each interval. */
	public boolean plantPeriodic(JobRequest job) {
		JobInfo.Builder builder = createBuilderPeriodic(createBaseBuilder(job, true),
			job.params.intervalMs, job.params.flexMs);
		return schedule(setTransientBundle(job, builder).build());
	}

	/**
	 * For a platform without flex: the next run is planted as a one-off in the flex window of the
	 * first interval, from intervalMs - flexMs to intervalMs from now.
	 */
	public void plantPeriodicFlexSupport(JobRequest job) {
		// Worked example: intervalMs 3600000 with flexMs 900000 gives a run no sooner than 45
		// minutes and no later than 60 minutes from now.
		JobInfo.Builder builder = createBaseBuilder(job, false)
			.setMinimumLatency(job.params.intervalMs - job.params.flexMs)
			.setOverrideDeadline(job.params.intervalMs);
		schedule(setTransientBundle(job, builder).build());
	}

	public boolean schedule(JobInfo info) {
		try {
			// Only RESULT_SUCCESS counts. Any other result is logged as a warning with the job id,
			// and an exception from the scheduler is logged as an error; both end in false.
			if (getJobScheduler().schedule(info) == JobScheduler.RESULT_SUCCESS) {
				return true;
			}
			logger.log(Log.WARN, logger.tag, "Could not schedule job " + info.getId(), null);
		} catch (Exception e) {
			logger.logError(e);
		}
		return false;
	}

	public boolean isPlatformJobScheduled(JobRequest job) {
		try {
			// Scans every pending job of the app. An exception while listing is logged and
			// reported as not scheduled.
			for (JobInfo info : getJobScheduler().getAllPendingJobs()) {
				if (isJobInfoScheduled(info, job)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.logError(e);
		}
		return false;
	}

	/** All the app's jobs share one scheduler, so the job must also run on our service. */
	public boolean isJobInfoScheduled(JobInfo info, JobRequest job) {
		// Matching on the id alone could pick up a job with the same id that was scheduled for a
		// different service of the app.
		return info != null && info.getId() == job.params.id
			&& PlatformJobService.class.getName().equals(info.getService().getClassName());
	}

	/** The platform has no flex here, so flexMs is left out. */
	public JobInfo.Builder createBuilderPeriodic(JobInfo.Builder builder, long intervalMs, long flexMs) {
		return builder.setPeriodic(intervalMs);
	}

	/** NOT_ROAMING is served by unmetered and METERED by any connection. */
	public int convertNetworkType(JobRequest.NetworkType networkType) {
		// ANY means the job needs no network, hence NETWORK_TYPE_NONE. CONNECTED, METERED and any
		// later value fall to the default NETWORK_TYPE_ANY.
		switch (networkType) {
			case ANY:
				return JobInfo.NETWORK_TYPE_NONE;
			case UNMETERED:
			case NOT_ROAMING:
				return JobInfo.NETWORK_TYPE_UNMETERED;
			default:
				return JobInfo.NETWORK_TYPE_ANY;
		}
	}

	/** The id, the service and the network, the same for both kinds of job here. */
	public JobInfo.Builder createBaseBuilder(JobRequest job, boolean periodic) {
		// The request id becomes the JobInfo id, so scheduling the same id again replaces the
		// earlier platform job.
		return new JobInfo.Builder(job.params.id, new ComponentName(context, PlatformJobService.class))
			.setRequiredNetworkType(convertNetworkType(job.params.networkType));
	}

	/**
	 * Transient extras ride on the job's exact alarm, planted far ahead so that the platform job
	 * runs first and hands it on (see TransientJobAlarm).
	 */
	public JobInfo.Builder setTransientBundle(JobRequest job, JobInfo.Builder builder) {
		// An empty bundle plants no alarm, so a request without extras schedules only the platform
		// job.
		if (!job.params.transientExtras.isEmpty()) {
			Intent intent = PlatformAlarmServiceExact.createIntent(context, job.params.id, job.params.transientExtras);
			// The job id as request code with FLAG_UPDATE_CURRENT gives one pending intent per job
			// id, and each new plant overwrites its extras.
			PendingIntent alarm = PendingIntent.getService(context, job.params.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// An RTC time 1000 days ahead keeps the alarm from going off on its own within any
			// practical span.
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1000), alarm);
		}
		return builder;
	}
}
