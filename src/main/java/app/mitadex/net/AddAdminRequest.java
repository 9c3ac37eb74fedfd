/*
 * Volley string request that carries the add-admin form to the server, taking its values from the
 * ActivityAddAdmin it holds.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddAdmin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class AddAdminRequest extends StringRequest {

public final ActivityAddAdmin admin;

public AddAdminRequest(ActivityAddAdmin admin, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        this.admin = admin;
        }

@Override
public Map<String, String> getParams() {
        // The map starts from AppUtils.mapOf with FUNCTION and REGISTER. Fields are read when
        // Volley builds the body, not at construction, so changes to mobileShop, mobile or
        // contactName made before sending are included.
        Map<String, String> MyData = app.util.AppUtils.mapOf("FUNCTION", "REGISTER");
        MyData.put("MOBILE_SHOP", admin.mobileShop);
        MyData.put("MOBILE", admin.mobile);
        MyData.put("NAME", admin.contactName);
        return MyData;
        }
        }
