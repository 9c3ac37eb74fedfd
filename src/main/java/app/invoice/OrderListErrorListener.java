/*
 * Error callback for the order-list request; it keeps no reference to the activity and leaves the
 * screen unchanged.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityOrderListTak;

public class OrderListErrorListener implements Response.ErrorListener {
    public OrderListErrorListener(ActivityOrderListTak activity) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
