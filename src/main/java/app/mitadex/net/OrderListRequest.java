package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class OrderListRequest extends g_2 {

    public final ActivityOrderList orderList;

    public OrderListRequest(ActivityOrderList orderList, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        this.orderList = orderList;
    }

    @Override
    public Map<String, String> p() {
        Map<String, String> MyData = new HashMap<>();
        MyData.put("ORDERLISTMOJODI", orderList.orderJson);
        return MyData;
    }
}
