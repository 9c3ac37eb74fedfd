package app.mitadex.net;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class UpdateProductErrorListener implements Response.ErrorListener {
    public UpdateProductErrorListener(ActivityUpdateProductOmde activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
