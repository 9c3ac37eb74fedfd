package app.mitadex.net;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import com.android.volley.Response;

/**
 * Keeps no reference to the activity; a non-String response throws ClassCastException.
 */
public class UpdateProductResponseListener implements Response.Listener {
    public UpdateProductResponseListener(ActivityUpdateProductOmde activity) {
    }

    @Override
    public void onResponse(Object response) {
        String result = (String)response;
    }
}
