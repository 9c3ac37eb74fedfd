/*
 * Applies a tracking-status reply to ActivityBarname. It reads the first element of a JSON array,
 * checks the radio button that matches its status_paygiri text, and loads the activity's image
 * with Picasso when one is set.
 */
package app.mitadex.net;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarnameStatusListener implements Response.Listener {
    public final ActivityBarname activity;
    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                JSONObject c = jsonArray.getJSONObject(0);
                // A radio is checked only on an exact match with one of the two status strings;
                // any other text leaves both radios as they are.
                if (c.getString("status_paygiri").equals("در حال بررسی"))
                    activity.reviewingRadio.setChecked(true);

                if (c.getString("status_paygiri").equals("ارسال شد"))
                    activity.sentRadio.setChecked(true);

                // An image name of "0" skips loading, so the view keeps what it shows. Any other
                // name is appended to the fixed images path.
                if (!activity.image.equals("0")) {
                    RequestCreator imageRequest = Picasso.get().load("https://shop.example/images/" + activity.image);
                    // Placeholder shown while the image loads
                    imageRequest.placeholder(R.drawable.outline_backup_grey_500_36dp);
                    // With a null callback, the load's success or failure is not reported back.
                    imageRequest.into(activity.imageView, null);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BarnameStatusListener(ActivityBarname activity) {
        this.activity = activity;
    }
}
