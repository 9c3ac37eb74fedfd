/*
 * Volley error listener for the order list screen; it keeps no activity, and a failure leaves the
 * screen unchanged.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class OrderListErrorHandler implements Response.ErrorListener
 {
public OrderListErrorHandler(ActivityOrderList activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
