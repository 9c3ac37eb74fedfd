/*
 * On any successful reply, hands RESULT_OK with RESULT_INSERT="1" back to the calling screen,
 * closes the progress dialog and finishes; the reply body is not inspected.
 */
package app.mitadex.net;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityInsertProductOmde;

public class InsertProductResponseListener implements Response.Listener {
	public final ActivityInsertProductOmde activity;

	public InsertProductResponseListener(ActivityInsertProductOmde activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		Intent intent = new Intent();
		intent.putExtra("RESULT_INSERT", "1");
		// The result is set before finish so that it reaches the caller.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.progressDialog.dismiss();
		activity.finish();
	}
}
