/*
 * Error callback for a wallet insert; it keeps the activity only to show the failure message.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.helper.AppHelper;

/**
 * Tells the user that the entry was not stored.
 */
public class WalletErrorListener implements Response.ErrorListener {
    public final ActivityWallet activity;

    public WalletErrorListener(ActivityWallet activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The activity's form values are left untouched, so nothing is cleared when the insert
        // fails.
        AppHelper.showMessage("ثبت در کیف پول انجام نشد",activity);
    }
}
