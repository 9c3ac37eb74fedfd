/*
 * Reads the wallet total from the first object of the reply array and stores it in preferences as
 * SUMWALLET. It then rebuilds the order rows so they use the new total.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;
import app.adapter.OrderAdapter;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListWalletHandler implements Response.Listener
 {

public final ActivityOrderList activity;

public OrderListWalletHandler(ActivityOrderList activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        try {
        JSONArray jsonarray = new JSONArray((String) response);
        JSONObject jsonobject = jsonarray.getJSONObject(0);
        String sum = jsonobject.getString("sum");
        activity.editor.putString("SUMWALLET", sum);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new sum at
        // once. Readers of the same preferences right after this call therefore see it. If no
        // adapter is set yet, none is created here.
        activity.editor.apply();
        // cart rows made before this reply read the old sum: rebuild them with this one
        if (activity.recyclerView.getAdapter() != null)
        activity.recyclerView.setAdapter(new OrderAdapter(activity, activity.items));
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
