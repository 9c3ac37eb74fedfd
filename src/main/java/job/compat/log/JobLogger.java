/*
 * Formats job messages for logcat, adding a throwable's stack trace below the message when one is
 * given.
 */
package job.compat.log;

import android.util.Log;

/**
 * Writes job messages to logcat under a fixed tag.
 */
public class JobLogger {

	public final String tag;

	public JobLogger(String tag) {
		this.tag = tag;
	}

	public void log(int priority, String tag, String message, Throwable t) {
		if (t != null) {
			message = message + '\n' + Log.getStackTraceString(t);
		}
		Log.println(priority, tag, message);
	}

	public void logError(Throwable t) {
		// A null message is logged as the text null.
		log(Log.ERROR, tag, String.valueOf(t.getMessage()), t);
	}
}
