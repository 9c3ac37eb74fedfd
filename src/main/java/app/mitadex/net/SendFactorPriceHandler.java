package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.Response;

import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendFactorPriceHandler implements Response.Listener
 {

public final ActivitySendFactor activity;

public SendFactorPriceHandler(ActivitySendFactor activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        try {
        JSONArray jsonarray = new JSONArray((String) response);
        if (jsonarray.length() > 0) {
        for (int i = 0; i < jsonarray.length(); i++) {
        JSONObject jsonobject = jsonarray.getJSONObject(i);
        activity.idList.add(Integer.valueOf(jsonobject.getString("factorprice")));
        activity.countList.add(Integer.valueOf(jsonobject.getString("postprice")));
        }
        }
        // pick the post charge of the price bracket the factor total falls into
        for (int i = 0; i < activity.idList.size(); i++) {
        if (activity.shippingPrice < activity.idList.get(0))
         {
        activity.postCharge = activity.countList.get(0);
        }
        if (i != 0) {
        if (activity.shippingPrice < activity.idList.get(i) & activity.shippingPrice >= activity.idList.get(i - 1))
         {
        activity.postCharge = activity.countList.get(i);
        }
        }
        if (activity.shippingPrice >= activity.idList.get(activity.idList.size() - 1))
         {
        activity.postCharge = activity.countList.get(activity.idList.size() - 1);
        }
        }
        activity.textPostPrice.setText("هزینه ارسال پست " + NumberFormat.getIntegerInstance().format(activity.postCharge) + " تومان به فاکتور اضافه شد");
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
