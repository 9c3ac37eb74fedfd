package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityUpdateProductTak;

import app.helper.AppHelper;

/**
 * A failed save keeps the edit screen open and says so.
 */
public class UpdateProductErrorListener implements Response.ErrorListener {
    public final ActivityUpdateProductTak parent;

    public UpdateProductErrorListener(ActivityUpdateProductTak parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        parent.uploadDialog.dismiss();
        AppHelper.showMessage("خطا در ارتباط با سرور", parent);
        // The save took the rows out of the preferences and counted them: they go back, so that
        // saving again sends them and counts them once.
        parent.totalCount = 0;
        if (!parent.productJson.equals("0")) {
            parent.prefsEditor.putString("COLOR_PRODUCT", parent.gson.toJson(parent.colors));
            parent.prefsEditor.putString("SIZE_PRODUCT", parent.gson.toJson(parent.sizes));
            parent.prefsEditor.putString("COUNT_PRODUCT", parent.gson.toJson(parent.counts));
            parent.prefsEditor.apply();
        }
    }
}
