/*
 * Stores the sum from the first object of the wallet reply under SUMWALLET in the activity's
 * preferences, and redraws the order list when one is already shown.
 */
package app.invoice;

import com.android.volley.Response;
import app.invoice.adapter.OrderAdapter;
import com.example.pooshak.tak.ActivityOrderListTak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletResponseListener implements Response.Listener {
    public final ActivityOrderListTak activity;
    public WalletResponseListener(ActivityOrderListTak activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        String result = (String) response;

        try {

            final JSONArray jsonArray = new JSONArray(result);
            // An empty array makes getJSONObject(0) throw, so nothing is stored and the catch
            // below only prints the trace.
            final JSONObject object = jsonArray.getJSONObject(0);
            activity.preferencesEditor.putString("SUMWALLET", object.getString("sum"));
            activity.preferencesEditor.apply();
            // a cart listed before this reply shows the wallet again with the new sum
            if (activity.recyclerView.getAdapter() != null) {
                activity.recyclerView.setAdapter(new OrderAdapter(activity, activity.orders));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
