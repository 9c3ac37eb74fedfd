/*
 * Volley error callback for the add-product screen: it closes the upload dialog, then shows a
 * fixed connection-error message through AppHelper without finishing the activity.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

import app.helper.AppHelper;

/**
 * A failed save keeps the add screen open and says so.
 */
public class InsertProductErrorListener implements Response.ErrorListener {
    public final ActivityInsertProductTak activity;

    public InsertProductErrorListener(ActivityInsertProductTak activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.uploadDialog.dismiss();
        AppHelper.showMessage("خطا در ارتباط با سرور", activity);
    }
}
