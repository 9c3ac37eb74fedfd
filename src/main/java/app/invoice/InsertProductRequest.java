/*
 * Volley request that posts a new product's form with FUNCTION INSERT. Volley calls getParams when
 * it builds the body, so every value is read from the activity's fields at send time, not when the
 * request is created.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

import java.util.HashMap;
import java.util.Map;

public class InsertProductRequest extends com.android.volley.toolbox.StringRequest {

    public final ActivityInsertProductTak activity;

    public InsertProductRequest(ActivityInsertProductTak activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> params = app.util.AppUtils.mapOf("FUNCTION", "INSERT");
        params.put("MOBILE_SHOP", activity.mobileShop);
        app.util.AppUtils.putText(activity.editName, params, "NAME");
        // Thousands separators are stripped, so a price typed as 1,250,000 is sent as 1250000.
        params.put("PRICE", activity.editPrice.getText().toString().replaceAll(",", ""));
        // OFF is 100 minus discountPercent; with discountPercent 80 the server receives 20.
        params.put("OFF", String.valueOf(100 - activity.discountPercent));
        params.put("FINAL_PRICE", String.valueOf(activity.finalPriceValue));
        app.util.AppUtils.putText(activity.editMaterial, params, "MATERIAL");
        app.util.AppUtils.putText(activity.editDescription, params, "DESCRIPTION");
        params.put("IMAGE1", activity.encodedImage1);
        params.put("IMAGE2", activity.encodedImage2);
        params.put("IMAGE3", activity.encodedImage3);
        params.put("IMAGE4", activity.encodedImage4);
        params.put("IMAGE5", activity.encodedImage5);
        params.put("COLOR_SIZE", activity.productsJson);

        return params;
    }
}
