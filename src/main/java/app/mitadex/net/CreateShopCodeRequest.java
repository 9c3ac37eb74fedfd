package app.mitadex.net;

import com.example.pooshak.omde.ActivityCreateShop;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class CreateShopCodeRequest extends g_2 {

public final ActivityCreateShop shop;

public CreateShopCodeRequest(ActivityCreateShop shop, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        this.shop = shop;
        }

@Override
public Map<String, String> p() throws d.a.b.a_2 {
        Map<String, String> MyData = new HashMap<>();
        MyData.put("MOBILE", shop.mobile);
        MyData.put("CODE", shop.editCode.getText().toString());
        MyData.put("FUNCTION", "SHOP2");
        return MyData;
        }
        }
