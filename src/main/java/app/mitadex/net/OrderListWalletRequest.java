package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.Map;

public class OrderListWalletRequest extends g_2 {

public final ActivityOrderList list;

public OrderListWalletRequest(ActivityOrderList list, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        this.list = list;
        }

@Override
public Map<String, String> p() {
        Map<String, String> MyData = d.a.a.a.a_2.r("FUNCTION", "SUMWALLET");
        MyData.put("MOBILE", list.mobile);
        return MyData;
        }
        }
