/*
 * Volley error listener for the payment web screen; it keeps no activity, and a failure leaves the
 * screen unchanged.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class ParsianWebErrorHandler implements Response.ErrorListener
 {
public ParsianWebErrorHandler(ActivityParsianWeb activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
