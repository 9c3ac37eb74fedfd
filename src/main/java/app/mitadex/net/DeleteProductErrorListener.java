package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductDetailOmde;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class DeleteProductErrorListener implements Response.ErrorListener {
    public DeleteProductErrorListener(ActivityProductDetailOmde activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
