/*
 * Volley error callback for the product screen; it stores no reference to the activity and does
 * nothing with the error.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityProductOmde;

public class ProductOmdeErrorListener implements Response.ErrorListener {

    public ProductOmdeErrorListener(ActivityProductOmde activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
