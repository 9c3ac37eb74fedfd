package app.mitadex.net;

import android.annotation.SuppressLint;

import com.example.pooshak.omde.ActivityAddAdmin;

import d.a.b.o.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdminResponseHandler implements b_2
 {

public final ActivityAddAdmin activity;

public AddAdminResponseHandler(ActivityAddAdmin activity) {
        this.activity = activity;
        }

@SuppressLint("RestrictedApi")
@Override
public void a(Object response) {
        try {
        JSONObject jsonObject = new JSONObject((String) response);
        String REGISTER = jsonObject.getString("REGISTER");
        if (REGISTER.equals("1"))
        activity.loadAdmins();

        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
