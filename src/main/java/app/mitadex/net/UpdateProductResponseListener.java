package app.mitadex.net;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import d.a.b.o.b_2;

/**
 * Keeps no reference to the activity; a non-String response throws ClassCastException.
 */
public class UpdateProductResponseListener implements b_2 {
    public UpdateProductResponseListener(ActivityUpdateProductOmde activity) {
    }

    @Override
    public void a(Object response) {
        String result = (String)response;
    }
}
