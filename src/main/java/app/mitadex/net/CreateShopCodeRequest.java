/*
 * Volley request that sends the shop's mobile number and the verification code typed into
 * codeEdit, tagged with FUNCTION SHOP2.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityCreateShop;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateShopCodeRequest extends StringRequest {

public final ActivityCreateShop shop;

public CreateShopCodeRequest(ActivityCreateShop shop, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        this.shop = shop;
        }

@Override
public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> MyData = new HashMap<>();
        MyData.put("MOBILE", shop.mobile);
        // The code is read from the edit text when Volley builds the body, so it is whatever the
        // field holds at send time. An empty field sends an empty CODE.
        MyData.put("CODE", shop.codeEdit.getText().toString());
        MyData.put("FUNCTION", "SHOP2");
        return MyData;
        }
        }
