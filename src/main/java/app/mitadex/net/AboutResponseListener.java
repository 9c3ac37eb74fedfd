/*
 * Fills the about screen from the server reply. The first object of a JSON array supplies the
 * about text, two contact numbers and an image file name, which Glide loads into the activity's
 * image view.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.omde.ActivityAbout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutResponseListener implements Response.Listener<String> {
    public final ActivityAbout activity;


    public AboutResponseListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A reply that is not a JSON array, or an object missing any of the four keys, ends in
            // the catch; any text views already set by then keep their new values.
            JSONArray array = new JSONArray(response);

            // An empty array leaves the screen untouched, and any elements after index 0 are
            // ignored.
            if (array.length() > 0) {
                JSONObject object = array.getJSONObject(0);

                activity.aboutText.setText(object.getString("about"));
                activity.contact1Text.setText(object.getString("mobile"));
                activity.contact2Text.setText(object.getString("mobile2"));

                // DiskCacheStrategy.ALL caches both the original and the transformed image on disk
                // for later loads.
                Glide.with(activity)
                        .load("https://app.clothing-store.example/images/" + object.getString("image"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.aboutImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
