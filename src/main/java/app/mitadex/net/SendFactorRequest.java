package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class SendFactorRequest extends g_2 {

public final ActivitySendFactor factor;

@Override
public Map<String, String> p() {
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
        MyData.put("postprice", String.valueOf(factor.postCharge));
        MyData.put("order_list", factor.orderJson);
        return MyData;
        }

public SendFactorRequest(ActivitySendFactor activity, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        this.factor = activity;
        }
        }
