/*
 * Success callback for the shop-creation screen; it stores nothing and ignores the reply text.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityCreateShop;

public class CreateShopStringListener implements Response.Listener<String> {

    public CreateShopStringListener(ActivityCreateShop activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
