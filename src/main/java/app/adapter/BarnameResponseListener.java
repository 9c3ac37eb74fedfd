/*
 * Handles the showsale reply for a paid order. The body must be a JSON array. The "image" value of
 * its first element is passed to ActivityBarname, together with the tapped item's invoice number,
 * paygiri status and customer mobile. An empty array or malformed JSON starts nothing.
 */
package app.adapter;

import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityBarname;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarnameResponseListener implements Response.Listener<String> {
    public final BarnameClickListener clickListener;

    public BarnameResponseListener(BarnameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(String s) {

        try {

            JSONArray jsonArray = new JSONArray(s);

            // An empty array opens no screen, so the tap has no visible effect.
            if (jsonArray.length() > 0) {

                JSONObject jsonObject = jsonArray.getJSONObject(0);

                Intent intent = new Intent(clickListener.adapter.activity, ActivityBarname.class);

                intent.putExtra("INVOICE_NUMBER", clickListener.item.getInvoiceNumber());
                // getString throws JSONException if "image" is missing. The catch below then logs
                // it, and no activity starts.
                intent.putExtra("IMAGE", jsonObject.getString("image"));
                intent.putExtra("STATUSPAYGIRI", clickListener.item.getPaygiri());
                intent.putExtra("MOBILE_CUSTOMER", clickListener.item.getMobile());
                clickListener.adapter.activity.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
