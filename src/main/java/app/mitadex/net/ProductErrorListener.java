/*
 * Volley error callback for ActivityProductOmde that ignores the error and keeps no reference to
 * the activity.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProductErrorListener implements Response.ErrorListener {
    public ProductErrorListener(ActivityProductOmde activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
