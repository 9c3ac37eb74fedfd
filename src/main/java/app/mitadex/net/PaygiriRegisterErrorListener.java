/*
 * Shows a fixed failure message on the held ActivityBarname whenever the Volley request fails,
 * whatever the error is.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;

import app.helper.AppHelper;

public class PaygiriRegisterErrorListener implements Response.ErrorListener {
	public final ActivityBarname activity;

	public PaygiriRegisterErrorListener(ActivityBarname activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		AppHelper.showMessage("ثبت انجام نشد", activity);
	}
}
