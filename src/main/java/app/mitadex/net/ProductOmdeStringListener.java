/*
 * Success callback for the product screen; it keeps no activity reference and ignores the reply.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityProductOmde;

public class ProductOmdeStringListener implements Response.Listener<String> {
    public ProductOmdeStringListener(ActivityProductOmde activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
