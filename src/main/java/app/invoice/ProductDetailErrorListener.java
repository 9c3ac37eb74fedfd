/*
 * Error callback for the product detail screen's size-and-color request; a failure adds no entries
 * to the size spinner.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityProductDetailTak;

public class ProductDetailErrorListener implements Response.ErrorListener {
    public ProductDetailErrorListener(ActivityProductDetailTak activity) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
