package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import com.android.volley.Response;

/**
 * Keeps no reference to the activity; the reply changes nothing.
 */
public class ParsianWebResponseListener implements Response.Listener {
    public ParsianWebResponseListener(ActivityParsianWeb activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}
