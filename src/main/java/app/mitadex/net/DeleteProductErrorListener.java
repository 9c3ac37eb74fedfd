/*
 * Volley error callback for the product delete request; it keeps the detail activity so it can
 * show a fixed failure message on it.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductDetailOmde;

import app.helper.AppHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed delete leaves the product page open and says so.
 */
public class DeleteProductErrorListener implements Response.ErrorListener {
    public final ActivityProductDetailOmde activity;

    public DeleteProductErrorListener(ActivityProductDetailOmde activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This is the same text the delete response listener shows when the reply is not "1".
        AppHelper.showMessage("حذف انجام نشد", activity);
    }
}
