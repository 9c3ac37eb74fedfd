package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import d.a.b.o.b_2;

/**
 * Keeps no reference to the activity; a non-String response throws ClassCastException.
 */
public class ParsianWebResponseListener implements b_2 {
    public ParsianWebResponseListener(ActivityParsianWeb activity) {
    }

    @Override
    public void a(Object response) {
        String result = (String)response;
    }
}
