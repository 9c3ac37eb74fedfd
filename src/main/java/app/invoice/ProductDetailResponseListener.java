/*
 * Fills the product detail screen's colors, sizes and counts lists from the size-color reply, one
 * entry per row in each, then binds the size labels to the spinner.
 */
package app.invoice;

import com.android.volley.Response;
import android.widget.ArrayAdapter;

import com.example.pooshak.tak.ActivityProductDetailTak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailResponseListener implements Response.Listener {
    public final ActivityProductDetailTak activity;
    public ProductDetailResponseListener(ActivityProductDetailTak activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        String result = (String) response;

        try {

            final JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {

                // The lists grow together, so index i in each list comes from the same server row
                // and a spinner position can look up its color and count.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);

                    activity.colors.add(jsonObject.getString("color"));
                    // Each label joins size and color, so size 42 with color red gives "42 - رنگ
                    // red".
                    activity.sizes.add(jsonObject.getString("size") + " - رنگ " + jsonObject.getString("color"));
                    activity.counts.add(jsonObject.getString("count"));
                }

                // Built only for a non-empty reply, so an empty array leaves whatever adapter the
                // spinner already had.
                activity.sizeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.sizes);
                activity.sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.sizeSpinner.setAdapter(activity.sizeAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
