/*
 * Runs a job at once through the exact-alarm service when an alarm for it has already been
 * planted, and removes that alarm afterwards for one-off jobs. Both methods find the alarm by
 * rebuilding the same service Intent for the job id and asking for the PendingIntent with
 * FLAG_NO_CREATE, so a lookup never creates one.
 */
package job.compat.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import job.compat.JobRequest;
import job.compat.log.JobLogger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class TransientJobAlarm {

    public static final JobLogger logger = new JobLogger("TransientBundleCompat");

	public static boolean delegateTransientJob(Context context, JobRequest request) {

        //创建一个要执行的Intent 对象 service
        Intent intent = PlatformAlarmServiceExact.createIntent(context, request.params.id, null);

      // get a PendingIntent
        // flags=FLAG_NO_CREATE =如果描述的 PendingIntent 不存在，直接返回 null，而不是创建一个 PendingIntent
		PendingIntent service = PendingIntent.getService(context, request.params.id, intent, PendingIntent.FLAG_NO_CREATE);

		// No matching PendingIntent means no alarm was planted for this id, so there is nothing to
		// delegate.
		if (service == null) {
			return false;
		}

		try {
			logger.log(Log.INFO, "TransientBundleCompat", String.format("Delegating transient job %s to API 14", request), null);
			//直接启动intent
			service.send();
		} catch (PendingIntent.CanceledException e) {
			logger.logError(e);
			return false;
		}

		// Periodic jobs keep their alarm so later runs still fire; one-off jobs have it cancelled
		// once they have been started.
		if (!request.isPeriodic()) {
            //取消闹钟
			cancelAlarm(context, request.params.id, service);
		}
		return true;
	}

	public static void cancelAlarm(Context context, int jobId, PendingIntent pendingIntent) {
		try {
			// With a null argument the method does its own lookup, and it returns quietly if no
			// alarm is found.
			if (pendingIntent == null) {
				Intent intent = PlatformAlarmServiceExact.createIntent(context, jobId, null);
				pendingIntent = PendingIntent.getService(context, jobId, intent, PendingIntent.FLAG_NO_CREATE);
				if (pendingIntent == null) {
					return;
				}
			}

            //闹钟
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			//取消闹钟
			alarmManager.cancel(pendingIntent);
			//取消PendingIntent
			pendingIntent.cancel();
		} catch (Exception e) {
			logger.logError(e);
		}
	}
}
