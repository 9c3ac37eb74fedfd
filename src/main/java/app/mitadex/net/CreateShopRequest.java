package app.mitadex.net;

import com.example.pooshak.omde.ActivityCreateShop;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class CreateShopRequest extends g_2 {

public final ActivityCreateShop shop;

public CreateShopRequest(ActivityCreateShop shop, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        this.shop = shop;
        }

@Override
public Map<String, String> p() {
        HashMap<String, String> MyData = new HashMap<>();
        d.a.a.a.a_2.u(shop.editMobile, MyData, "MOBILE");
        MyData.put("PID", shop.pid);
        return MyData;
        }
        }
