/*
 * Describes one job for JobProxy: an id, a time window or a period, a network need, battery and
 * storage needs, and extras; a request is periodic exactly when intervalMs is above zero.
 */
package job.compat;

import android.os.Bundle;

/**
 * A job to hand to the platform: a one-off runs between params.startMs and params.endMs from
 * now, a periodic job (params.intervalMs > 0) once in the last params.flexMs of every interval.
 */
public class JobRequest {

	/** The network a job waits for. */
	public enum NetworkType {
		ANY,
		CONNECTED,
		UNMETERED,
		NOT_ROAMING,
		METERED
	}

	public static class Params {
		public int id;
		public long startMs;
		public long endMs;
		public long intervalMs;
		public long flexMs;
		public NetworkType networkType = NetworkType.ANY;
		public boolean requiresBatteryNotLow;
		public boolean requiresStorageNotLow;
		/**
		 * It is never null by default, since JobProxy calls isEmpty on it for every job it plants.
		 */
		public Bundle transientExtras = new Bundle();
	}

	public final Params params = new Params();

	public boolean isPeriodic() {
		return params.intervalMs > 0;
	}

	@Override
	public String toString() {
		return "request{id=" + params.id + ", periodic=" + isPeriodic() + "}";
	}
}
