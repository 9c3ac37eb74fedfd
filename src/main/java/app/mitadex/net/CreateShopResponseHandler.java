/*
 * Reads the verification reply as a JSON array whose first object holds result. On "1" it stores
 * the verified number, reveals the shop details and hands control back to the activity through
 * onCodeVerified. Any other result shows a message instead.
 */
package app.mitadex.net;

import android.view.View;

import com.example.pooshak.omde.ActivityCreateShop;

import app.helper.AppHelper;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateShopResponseHandler implements Response.Listener
 {

public final ActivityCreateShop activity;

public CreateShopResponseHandler(ActivityCreateShop activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        try {
        JSONArray jsonarray = new JSONArray((String) response);
        JSONObject jsonobject = jsonarray.getJSONObject(0);
        // An empty array or a missing result key throws JSONException, and nothing on screen
        // changes.
        String result = jsonobject.getString("result");
        if (result.equals("1")) {
        // The number is saved under MOBILE2 from mobile2Edit as it reads at this moment, before
        // the details become visible.
        activity.editor.putString("MOBILE2", activity.mobile2Edit.getText().toString());
        activity.editor.apply();
        activity.detailLayout.setVisibility(View.VISIBLE);
        activity.onCodeVerified();
        } else {
        AppHelper.showMessage("کد ارسالی اشتباه است", activity);
        }
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
