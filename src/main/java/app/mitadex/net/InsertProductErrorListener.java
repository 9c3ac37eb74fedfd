/*
 * On a network or server error while inserting a product, closes the activity's progress dialog
 * and shows a server-connection error. The activity stays open with its form intact.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityInsertProductOmde;

import app.helper.AppHelper;

public class InsertProductErrorListener implements Response.ErrorListener {
	public final ActivityInsertProductOmde activity;

	public InsertProductErrorListener(ActivityInsertProductOmde activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.progressDialog.dismiss();
		AppHelper.showMessage("خطا در ارتباط با سرور", activity);
	}
}
