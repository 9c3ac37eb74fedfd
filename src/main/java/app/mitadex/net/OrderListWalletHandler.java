package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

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
        activity.editor.apply();
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
