/*
 * Volley request that asks for a mobile number's wallet sum, sending FUNCTION SUMWALLET and the
 * order list's mobile.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class OrderListWalletRequest extends StringRequest {

public final ActivityOrderList list;

public OrderListWalletRequest(ActivityOrderList list, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        this.list = list;
        }

@Override
public Map<String, String> getParams() {
        Map<String, String> MyData = app.util.AppUtils.mapOf("FUNCTION", "SUMWALLET");
        // mobile is read when Volley builds the body, so the activity must have it set before the
        // queue sends the request.
        MyData.put("MOBILE", list.mobile);
        return MyData;
        }
        }
