package app.mitadex.net;

import com.example.pooshak.omde.ActivityGuide;

import d.a.b.o.b_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideResponseListener implements b_2 {
    public final ActivityGuide activity;
    
    @Override
    public void a(Object response) {
        String result = (String)response;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            // Only the first array element is shown. An empty array leaves helpText unchanged, and
            // a missing "description" key is only printed.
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
