/*
 * Handles a failed MainActivity search request from Volley, so the screen stays usable after a
 * network or server error.
 */
package app.shop;

import android.view.View;

import com.example.pooshak.MainActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.helper.AppHelper;

/**
 * A failed search hides the progress bar the search showed and says so.
 */
public class TakSearchErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public TakSearchErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onErrorResponse(VolleyError error) {
        // Nothing else hides the bar when no response arrives, so it is hidden here.
        activity.progressBar.setVisibility(View.GONE);
        AppHelper.showMessage("خطا در ارتباط با سرور", activity);
    }
}
