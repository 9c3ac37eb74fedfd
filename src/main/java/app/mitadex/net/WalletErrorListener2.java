package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

public class WalletErrorListener2 implements Response.ErrorListener {
	public WalletErrorListener2(ActivityWallet activity) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
