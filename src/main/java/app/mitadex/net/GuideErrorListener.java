/*
 * Volley error callback for ActivityGuide that ignores the error and keeps no reference.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityGuide;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class GuideErrorListener implements Response.ErrorListener {
    public GuideErrorListener(ActivityGuide activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
