/*
 * Parses the server's JSON array reply and stores the first element's pid as the activity's
 * userId.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarnamePidListener implements Response.Listener {
    public final ActivityBarname activity;
    @Override
    public void onResponse(Object response) {
        String result = (String)response;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            // An empty array leaves userId as it was. Bad JSON or a missing pid key throws, is
            // caught and is only logged.
            if (jsonArray.length() > 0) {
                JSONObject c = jsonArray.getJSONObject(0);
                activity.userId = c.getString("pid");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BarnamePidListener(ActivityBarname activity) {
        this.activity = activity;
    }
}
