/*
 * Volley request for the create-shop screen that sends the number entered in mobile2Edit together
 * with the activity's pusheId.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityCreateShop;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateShopRequest extends StringRequest {

public final ActivityCreateShop shop;

public CreateShopRequest(ActivityCreateShop shop, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        this.shop = shop;
        }

@Override
public Map<String, String> getParams() {
        HashMap<String, String> MyData = new HashMap<>();
        // The MOBILE entry is handed to AppUtils.putText with the mobile2Edit field, this map and
        // the key. PID is then added with a plain put.
        app.util.AppUtils.putText(shop.mobile2Edit, MyData, "MOBILE");
        MyData.put("PID", shop.pusheId);
        return MyData;
        }
        }
