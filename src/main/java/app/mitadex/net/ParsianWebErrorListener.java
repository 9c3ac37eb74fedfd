/*
 * Volley error callback for ActivityParsianWeb that ignores the error and does not keep the
 * activity.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ParsianWebErrorListener implements Response.ErrorListener {
    public ParsianWebErrorListener(ActivityParsianWeb activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
