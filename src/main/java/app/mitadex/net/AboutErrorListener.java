/*
 * Volley error callback for the about-screen request; it keeps no activity reference and takes no
 * action on a failure.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityAbout;

public class AboutErrorListener implements Response.ErrorListener {

    public AboutErrorListener(ActivityAbout activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
