/*
 * Volley failure callback for the bulk product update; it dismisses the activity's upload dialog
 * and then shows a server-connection error message through AppHelper.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityMarkProductUpdate;

import app.helper.AppHelper;

/**
 * A failed save keeps the bulk edit screen open and says so.
 */
public class MarkUpdateErrorListener implements Response.ErrorListener {
    public final ActivityMarkProductUpdate activity;

    public MarkUpdateErrorListener(ActivityMarkProductUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.uploadDialog.dismiss();
        AppHelper.showMessage("خطا در ارتباط با سرور", activity);
    }
}
