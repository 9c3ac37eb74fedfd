/*
 * Handles a click by posting a follow request for a shop with Volley, sending the selected shop's
 * mobile and the user's mobile as form fields. The activity, shop and user values are all read
 * through shopInfo.holder.adapter when the click and the request run, so they reflect that
 * adapter's state at that moment rather than at construction.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ShopRequestListener implements View.OnClickListener {
    public final ShopInfo shopInfo;
    public final Dialog dialog;

    /**
     * Keeps the shop info that holds the request values and the dialog to close once the server
     * replies.
     */
    public ShopRequestListener(ShopInfo shopInfo, Dialog dialog) {
        this.shopInfo = shopInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The waiting message and the dismiss come with the server's reply; a failure is told and the dialog stays.
        StringRequest shopRequest = new StringRequest(Request.Method.POST, "https://shop.example/showshop5.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(shopInfo.holder.adapter.activity, "منتظر تایید دنبال کردن شما توسط مدیر فروشگاه باشید", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(shopInfo.holder.adapter.activity, "درخواست دنبال کردن ارسال نشد", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the POST body. FUNCTION selects the server
                // action, and the two mobiles identify the shop and the requester.
                Map<String, String> params = new HashMap<>();
                params.put("FUNCTION", "PRIVATE_REQUEST");
                params.put("MOBILE_SHOP", shopInfo.holder.adapter.selectedShop);
                params.put("MOBILE", shopInfo.holder.adapter.mobile);

                return params;
            }
        };

        // Adds the request to the activity's shared queue from AppHelper. The call returns at once
        // and the listeners run later, when the reply arrives.
        app.helper.AppHelper.getRequestQueue(shopInfo.holder.adapter.activity).add(shopRequest);
    }
}
