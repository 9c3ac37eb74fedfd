/*
 * Second error callback for the shop-creation screen; it keeps no reference to the activity and
 * ignores the failure it receives.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityCreateShop;

public class CreateShopFailListener implements Response.ErrorListener {

    public CreateShopFailListener(ActivityCreateShop activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
