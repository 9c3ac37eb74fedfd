package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityUpdateProductTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class UpdateProductErrorListener implements Response.ErrorListener {
    public UpdateProductErrorListener(ActivityUpdateProductTak parent) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
