/*
 * Volley error listener for the send-factor screen; it keeps no activity, and a failure leaves the
 * screen unchanged.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class SendFactorErrorHandler implements Response.ErrorListener
 {
public SendFactorErrorHandler(ActivitySendFactor activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
