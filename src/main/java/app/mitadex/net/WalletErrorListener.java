package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class WalletErrorListener implements Response.ErrorListener {
    public WalletErrorListener(ActivityWallet activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
