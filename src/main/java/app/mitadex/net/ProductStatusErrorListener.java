/*
 * Receives Volley errors for an ActivityProductOmde request and ignores them. The activity
 * argument is not kept.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;
import com.android.volley.Response;

public class ProductStatusErrorListener implements Response.ErrorListener {

	public ProductStatusErrorListener(ActivityProductOmde activity) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
