package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;

public class WalletErrorListener2 implements Response.ErrorListener {
	public WalletErrorListener2(ActivityWallet activity) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
