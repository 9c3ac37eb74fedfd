/*
 * Error callback for the product update: it ends the upload progress and reports the failure on
 * the edit activity.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.helper.AppHelper;

/**
 * A failed save keeps the edit screen open and says so.
 */
public class UpdateProductErrorListener implements Response.ErrorListener {
    public final ActivityUpdateProductOmde activity;

    public UpdateProductErrorListener(ActivityUpdateProductOmde activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the upload dialog that stays open while the save runs, then shows a
        // server-connection failure message.
        activity.uploadDialog.dismiss();
        AppHelper.showMessage("خطا در ارتباط با سرور", activity);
    }
}
