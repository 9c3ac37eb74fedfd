/*
 * Volley request that posts an edited product with FUNCTION UPDATE. It sends the same fields as
 * the insert request plus ID taken from idTak, and every value is read from the edit screen when
 * Volley builds the body.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityUpdateProductTak;

import java.util.HashMap;
import java.util.Map;

public class UpdateProductRequest extends com.android.volley.toolbox.StringRequest {

    public final ActivityUpdateProductTak activity;

    public UpdateProductRequest(ActivityUpdateProductTak activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> params = app.util.AppUtils.mapOf("FUNCTION", "UPDATE");
        params.put("MOBILE_SHOP", activity.mobileShop);
        params.put("ID", activity.idTak);
        app.util.AppUtils.putText(activity.nameEdit, params, "NAME");
        // Commas are removed, so 2,500,000 is sent as 2500000.
        params.put("PRICE", activity.priceEdit.getText().toString().replaceAll(",", ""));
        // OFF is 100 minus offPercent; with offPercent 75 the server receives 25.
        params.put("OFF", String.valueOf(100 - activity.offPercent));
        params.put("FINAL_PRICE", String.valueOf(activity.finalPriceValue));
        app.util.AppUtils.putText(activity.materialEdit, params, "MATERIAL");
        app.util.AppUtils.putText(activity.descriptionEdit, params, "DESCRIPTION");
        params.put("IMAGE1", activity.image1Base64);
        params.put("IMAGE2", activity.image2Base64);
        params.put("IMAGE3", activity.image3Base64);
        params.put("IMAGE4", activity.image4Base64);
        params.put("IMAGE5", activity.image5Base64);
        // UpdateProductErrorListener treats a productJson of "0" as having no color rows to put
        // back into the preferences.
        params.put("COLOR_SIZE", activity.productJson);

        return params;
    }
}
