package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddAdmin;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.Map;

public class AddAdminRequest extends g_2 {

public final ActivityAddAdmin admin;

public AddAdminRequest(ActivityAddAdmin admin, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        this.admin = admin;
        }

@Override
public Map<String, String> p() {
        Map<String, String> MyData = d.a.a.a.a_2.r("FUNCTION", "REGISTER");
        MyData.put("MOBILE_SHOP", admin.mobileShop);
        MyData.put("MOBILE", admin.mobile);
        MyData.put("NAME", admin.contactName);
        return MyData;
        }
        }
