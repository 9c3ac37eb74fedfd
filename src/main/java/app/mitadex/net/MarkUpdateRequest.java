/*
 * Form request for the bulk edit of marked products. Tagged UPDATE_MARK_ALL, it sends the JSON
 * list of product ids and the shared field values from the edit form, read from the activity when
 * Volley builds the body.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityMarkProductUpdate;

import java.util.HashMap;
import java.util.Map;

public class MarkUpdateRequest extends StringRequest {
    public final ActivityMarkProductUpdate activity;


    public MarkUpdateRequest(ActivityMarkProductUpdate activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("FUNCTION", "UPDATE_MARK_ALL");

        params.put("PRODUCT_ID_EDIT",activity.productIdsJson);
        params.put("NAME",activity.nameEdit.getText().toString());
        params.put("MATERIAL",activity.materialEdit.getText().toString());
        params.put("SIZE",activity.sizeEdit.getText().toString());
        // Thousands separators are removed, so 1,250,000 is sent as 1250000.
        params.put("PRICE",activity.priceEdit.getText().toString().replaceAll(",", ""));
        // OFF is sent as 100 minus discountPercent; for example, a discountPercent of 15 sends 85.
        params.put("OFF",String.valueOf(100 - activity.discountPercent));
        // finalPrice is sent as the activity computed it and is not derived here from PRICE.
        params.put("FINAL_PRICE",String.valueOf(activity.finalPrice));
        params.put("COUNT",activity.countEdit.getText().toString());
        params.put("COUNTINJIN",activity.countInJinEdit.getText().toString());
        params.put("DESCRIPTION",activity.descriptionEdit.getText().toString());

        return params;
    }
}
