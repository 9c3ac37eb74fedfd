/*
 * Loads post price brackets from a JSON array of factorprice and postprice pairs into the
 * activity's lists. It then picks the post charge for the factor total and shows it in
 * textPostPrice.
 */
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
        // Values arrive as strings and go through Integer.valueOf, and a non-numeric one throws
        // NumberFormatException. Entries are appended, so any values already in the lists stay
        // ahead of them.
        activity.factorPriceLimits.add(Integer.valueOf(jsonobject.getString("factorprice")));
        activity.postPrices.add(Integer.valueOf(jsonobject.getString("postprice")));
        }
        }
        // pick the post charge of the price bracket the factor total falls into
        for (int i = 0; i < activity.factorPriceLimits.size(); i++) {
        // Example with limits 100 and 200 and prices 10 and 20: a total of 50 gets 10 here, 150
        // gets 20 from the bracket check at i = 1, and 250 gets 20 from the last check. Empty
        // lists skip the loop and keep the existing postCharge.
        if (activity.totalPrice < activity.factorPriceLimits.get(0))
         {
        activity.postCharge = activity.postPrices.get(0);
        }
        if (i != 0) {
        // Bracket i covers totals from limit i-1 up to but not including limit i, so the limits
        // must ascend for the brackets to chain.
        if (activity.totalPrice < activity.factorPriceLimits.get(i) & activity.totalPrice >= activity.factorPriceLimits.get(i - 1))
         {
        activity.postCharge = activity.postPrices.get(i);
        }
        }
        if (activity.totalPrice >= activity.factorPriceLimits.get(activity.factorPriceLimits.size() - 1))
         {
        activity.postCharge = activity.postPrices.get(activity.factorPriceLimits.size() - 1);
        }
        }
        // getIntegerInstance groups digits by the device locale, so 25000 may show as 25,000.
        activity.textPostPrice.setText("هزینه ارسال پست " + NumberFormat.getIntegerInstance().format(activity.postCharge) + " تومان به فاکتور اضافه شد");
        } catch (JSONException ex) {
        ex.printStackTrace();
        }
        }
        }
