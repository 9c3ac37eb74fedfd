package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;

/**
 * Keeps no reference to the activity; a non-String response throws ClassCastException.
 */
public class WalletResponseListener implements Response.Listener {
    public WalletResponseListener(ActivityWallet activity) {
    }

    @Override
    public void onResponse(Object response) {
        String result = (String)response;
    }
}
