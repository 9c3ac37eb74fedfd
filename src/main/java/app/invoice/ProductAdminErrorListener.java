/*
 * Error callback for the product screen's admin check; a failure leaves the admin controls and the
 * stored ADMIN value as they were.
 */
package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityProductTak;

public class ProductAdminErrorListener implements Response.ErrorListener {
    public ProductAdminErrorListener(ActivityProductTak activity) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
