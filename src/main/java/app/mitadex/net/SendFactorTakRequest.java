/*
 * Posts an invoice for the TAK shop. It matches the OMDE request field for field except SHOP, and
 * reads every value from the held activity when Volley asks for the body.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SendFactorTakRequest extends StringRequest {

/**
 * This is a reference to the activity, not a snapshot, so changes made before the body is built
 * are sent.
 */
public final ActivitySendFactor factor;

@Override
public Map<String, String> getParams() {
        Map<String, String> MyData = new HashMap<>();
        MyData.put("OPERATION", "QEYRHOZORI");
        MyData.put("SHOP", "TAK");
        MyData.put("MOBILE_SHOP", factor.shopMobile);
        MyData.put("price", factor.factorPrice);
        MyData.put("name", factor.customerName);
        MyData.put("mobile", factor.mobile);
        MyData.put("ostan", factor.province);
        MyData.put("shahr", factor.city);
        MyData.put("address", factor.address);
        MyData.put("postway", factor.shippingMethod);
        // postCharge is converted with String.valueOf; the other fields must already be strings.
        MyData.put("postprice", String.valueOf(factor.postCharge));
        MyData.put("order_list", factor.orderJson);
        return MyData;
        }

public SendFactorTakRequest(ActivitySendFactor activity, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        this.factor = activity;
        }
        }
