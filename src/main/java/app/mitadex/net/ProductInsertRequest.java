/*
 * Form request tagged FUNCTION=INSERT that records an entry for the user's mobile number. It sends
 * the name, the wallet sum as a negative price, and a description built from shopName and
 * invoiceNumber.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.omde.ActivityProductOmde;

import java.util.HashMap;
import java.util.Map;

public class ProductInsertRequest extends StringRequest {
    public final ActivityProductOmde activity;


    public ProductInsertRequest(ActivityProductOmde activity,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("MOBILE", activity.mobile);
        params.put("NAME", activity.name);
        // sumWallet must be an integer string; "25000" is sent as -25000, and a non-numeric value
        // throws NumberFormatException when the body is built.
        params.put("PRICE",String.valueOf(Integer.valueOf(activity.sumWallet) * -1));       //برای آن است که منفی باشد
        params.put("DESCRIPTION", "خرید از " + activity.shopName + " به شماره فاکتور " +  activity.invoiceNumber);
        params.put("FUNCTION", "INSERT");

        return params;
    }
}
