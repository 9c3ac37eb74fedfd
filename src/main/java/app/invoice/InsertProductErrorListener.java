package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

/**
 * Tells the owner that the product was not saved and keeps the form open for another try.
 */
public class InsertProductErrorListener implements Response.ErrorListener {

    public final ActivityInsertProductTak activity;

    public InsertProductErrorListener(ActivityInsertProductTak activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.uploadDialog.dismiss();
        app.helper.AppHelper.showMessage("محصول شما ایجاد نشد", activity);
    }
}
