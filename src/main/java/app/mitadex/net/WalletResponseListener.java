package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;

/**
 * Reloads the wallet list once the server has stored the entry.
 */
public class WalletResponseListener implements Response.Listener {
    public final ActivityWallet activity;

    public WalletResponseListener(ActivityWallet activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String)response;
        activity.loadWallets();
    }
}
