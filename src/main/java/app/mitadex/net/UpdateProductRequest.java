/*
 * Packs the whole product edit form into an UPDATE request: the ids from the activity, the text
 * inputs, a computed OFF value, the final price and five image payloads.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Text inputs are read at the moment getParams() runs, so the map reflects the form as it stands when the
 * request is sent.
 */
public class UpdateProductRequest extends StringRequest {
    public final ActivityUpdateProductOmde activity;

    public UpdateProductRequest(ActivityUpdateProductOmde activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("FUNCTION", "UPDATE");
        params.put("MOBILE_SHOP", activity.shopMobile);
        params.put("ID", activity.productId);
        params.put("NAME", activity.nameInput.getText().toString());
        // Thousands separators are stripped, so "1,250,000" becomes "1250000"; any other
        // characters pass through unchanged.
        params.put("PRICE", activity.priceInput.getText().toString().replaceAll(",", ""));
        // OFF is sent as 100 minus discountPercent, so a discountPercent of 20 gives OFF "80" and
        // 0 gives "100".
        int realPercent = 100 - activity.discountPercent;
        params.put("OFF", String.valueOf(realPercent));
        // finalPriceValue is taken as the activity computed it; it is not derived here from PRICE
        // and OFF.
        params.put("FINAL_PRICE",  String.valueOf(activity.finalPriceValue));
        params.put("SIZE",  activity.sizeInput.getText().toString());
        params.put("MATERIAL",  activity.materialInput.getText().toString());
        params.put("COUNT",  activity.countInput.getText().toString());
        params.put("COUNTINJIN",  activity.countInJinInput.getText().toString());
        params.put("DESCRIPTION", activity.descriptionInput.getText().toString());
        // Each image field is sent as stored on the activity, and a null entry stays a null map
        // value.
        params.put("IMAGE1", activity.image1Data);
        params.put("IMAGE2", activity.image2Data);
        params.put("IMAGE3", activity.image3Data);
        params.put("IMAGE4", activity.image4Data);
        params.put("IMAGE5", activity.image5Data);

        return params;
    }
}
