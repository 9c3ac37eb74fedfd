/*
 * Reads the admin flag from the first element of a JSON array reply. A value of "1" makes the
 * add-product and delivery layouts visible, and a parsed value is also saved under ADMIN in the
 * activity's preferences.
 */
package app.mitadex.net;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.pooshak.omde.ActivityProductOmde;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdminResponseListener implements Response.Listener {
    public final ActivityProductOmde activity;

    public ProductAdminResponseListener(ActivityProductOmde activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                JSONObject c = jsonArray.getJSONObject(0);
                // The layouts are only ever shown here, never hidden, so a value other than "1"
                // keeps their current visibility.
                if (c.getString("ADMIN").equals("1")) {
                    activity.LinearLayoutAddProduct.setVisibility(View.VISIBLE);
                    activity.LinearLayoutDelivery.setVisibility(View.VISIBLE);

                }

                // apply() saves in the background. If the ADMIN key is missing, the exception
                // above skips this, and nothing is saved.
                activity.preferencesEditor.putString("ADMIN", c.getString("ADMIN"));
                activity.preferencesEditor.apply();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
