/*
 * An empty Volley error callback for an ActivityWallet request. The activity argument is ignored,
 * so a failure shows nothing.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;

public class WalletSumErrorListener implements Response.ErrorListener {
	public WalletSumErrorListener(ActivityWallet activity) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
