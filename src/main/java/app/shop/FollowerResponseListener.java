/*
 * Handles the follower reply by parsing the string as a JSON array. Only when the array holds at
 * least one entry does it store the user's mobile under MOBILE_SHOP and open the follower screen
 * with REQUSET FIRST.
 */
package app.shop;

import android.content.Intent;

import com.example.pooshak.MainActivity;
import com.example.pooshak.omde.ActivityFolower;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class FollowerResponseListener implements Response.Listener {
    public final MainActivity activity;

    public FollowerResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onResponse(Object response) {
        String r = (String) response;
        try {
            JSONArray array = new JSONArray(r);
            // An empty array opens nothing, and text that is not a JSON array only prints a stack
            // trace.
            if (array.length() > 0) {
                Intent i = new Intent(activity, ActivityFolower.class);
                i.putExtra("REQUSET", "FIRST");
                // the follower screen lists the followers of the shop in prefs MOBILE_SHOP: the user's own
                activity.editor.putString("MOBILE_SHOP", activity.mobile).apply();
                activity.startActivity(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
