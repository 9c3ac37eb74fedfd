/*
 * Volley error callback for the order list screen; it keeps no activity reference and leaves
 * failures unhandled.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityOrderList;

public class OrderListErrorListener implements Response.ErrorListener {

    public OrderListErrorListener(ActivityOrderList activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
