/*
 * Shows the guide text by setting the description of the reply's first JSON array element on the
 * activity's helpText.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityGuide;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideResponseListener implements Response.Listener {
    public final ActivityGuide activity;
    
    @Override
    public void onResponse(Object response) {
        String result = (String)response;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            // An empty array leaves helpText unchanged. Bad JSON or a missing description key
            // throws, is caught and is only logged.
            if (jsonArray.length() > 0) {
                JSONObject c = jsonArray.getJSONObject(0);
                activity.helpText.setText(c.getString("description"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GuideResponseListener(ActivityGuide activity) {
        this.activity = activity;
    }
}
