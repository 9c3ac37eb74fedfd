/*
 * Error callback handed to Volley with each order submission from OrderAdapter; it accepts the
 * adapter but does not store it.
 */
package app.adapter;

import com.android.volley.Response;

public class OrderErrorListener implements Response.ErrorListener {
        public OrderErrorListener(OrderAdapter adapter) {
        }

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {

        }
    }
