/*
 * Volley request whose only form field, ORDERLISTMOJODI, carries the activity's orderJson string
 * as it stands when the body is built.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderListRequest extends StringRequest {

    public final ActivityOrderList orderList;

    public OrderListRequest(ActivityOrderList orderList, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        this.orderList = orderList;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> MyData = new HashMap<>();
        // No FUNCTION field is added here, unlike the wallet request made for the same screen.
        MyData.put("ORDERLISTMOJODI", orderList.orderJson);
        return MyData;
    }
}
