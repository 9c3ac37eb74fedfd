/*
 * Fills the activity's harimText with the harimkhososi value from the first element of the JSON
 * array reply.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityHarimKhosoi;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HarimKhosoiResponseListener implements Response.Listener {
    public final ActivityHarimKhosoi activity;
    @Override
    public void onResponse(Object response) {
        String result = (String)response;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            // An empty array leaves the text unchanged. Unparsable JSON or a missing harimkhososi
            // key throws, is caught and is only logged.
            if (jsonArray.length() > 0) {
                JSONObject c = jsonArray.getJSONObject(0);
                activity.harimText.setText(c.getString("harimkhososi"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HarimKhosoiResponseListener(ActivityHarimKhosoi activity) {
        this.activity = activity;
    }
}
