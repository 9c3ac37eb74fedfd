/*
 * Volley error callback for ActivityBarname that ignores the error and does not keep the activity
 * passed in.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BarnameErrorListener implements Response.ErrorListener {
    public BarnameErrorListener(ActivityBarname activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
