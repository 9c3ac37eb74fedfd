package app.mitadex.net;

import com.example.pooshak.omde.ActivityHarimKhosoi;

import d.a.b.o.b_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HarimKhosoiResponseListener implements b_2 {
    public final ActivityHarimKhosoi activity;
    @Override
    public void a(Object response) {
        String result = (String)response;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            // Only the first element's "harimkhososi" text is shown. An empty array leaves
            // harimText unchanged, and a parse error is only printed.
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
