package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class SendFactorErrorListener2 implements Response.ErrorListener {
    public SendFactorErrorListener2 (ActivitySendFactor activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
