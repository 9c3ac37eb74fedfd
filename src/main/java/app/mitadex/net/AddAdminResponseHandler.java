/*
 * Parses the add-admin reply as a JSON object and reloads the activity's admin list only when the
 * server reports success.
 */
package app.mitadex.net;

import android.annotation.SuppressLint;

import com.example.pooshak.omde.ActivityAddAdmin;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdminResponseHandler implements Response.Listener
 {

public final ActivityAddAdmin activity;

public AddAdminResponseHandler(ActivityAddAdmin activity) {
        this.activity = activity;
        }

@SuppressLint("RestrictedApi")
@Override
public void onResponse(Object response) {
        try {
        // The cast holds because StringRequest delivers a String. Text that is not a JSON object,
        // or that lacks REGISTER, ends up in the catch.
        JSONObject jsonObject = new JSONObject((String) response);
        String REGISTER = jsonObject.getString("REGISTER");
        // Any value other than "1" is ignored, so a refused registration leaves the list unchanged
        // and shows no message.
        if (REGISTER.equals("1"))
        activity.loadAdmins();

        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
