package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import d.a.b.o.b_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListWalletHandler implements b_2
 {

public final ActivityOrderList activity;

public OrderListWalletHandler(ActivityOrderList activity) {
        this.activity = activity;
        }

@Override
public void a(Object response) {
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
