/*
 * Reads the admin flag from the first object of the server's JSON array and stores it under ADMIN
 * in the activity's preferences; when the flag is "1" it also shows the add-product and delivery
 * layouts.
 */
package app.invoice;

import com.android.volley.Response;
import android.annotation.SuppressLint;
import android.view.View;

import com.example.pooshak.tak.ActivityProductTak;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdminResponseListener implements Response.Listener {
    public final ActivityProductTak activity;

    public ProductAdminResponseListener(ActivityProductTak activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        try {
            final JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                final JSONObject jsonObject = jsonArray.getJSONObject(0);
                // Only the exact string "1" shows the layouts; any other value leaves their
                // visibility as it was and never hides them.
                if (jsonObject.getString("ADMIN").equals("1")) {
                    activity.addProductLayout.setVisibility(View.VISIBLE);
                    activity.deliveryLayout.setVisibility(View.VISIBLE);
                }
                // Saved whatever its value, so a later read of ADMIN reflects this reply; an empty
                // array saves nothing.
                activity.prefsEditor.putString("ADMIN", jsonObject.getString("ADMIN"));
                activity.prefsEditor.apply();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
