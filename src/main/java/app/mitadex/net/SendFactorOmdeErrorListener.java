/*
 * Gives ActivitySendFactor a Volley error callback that swallows the failure. The invoice screen
 * shows no message and stays as it was.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class SendFactorOmdeErrorListener implements Response.ErrorListener {
    public SendFactorOmdeErrorListener (ActivitySendFactor activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
