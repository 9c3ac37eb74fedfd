/*
 * Volley error listener for the create-shop requests; it keeps no activity, and a failure leaves
 * the screen as it was.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityCreateShop;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class CreateShopErrorHandler implements Response.ErrorListener
 {
public CreateShopErrorHandler(ActivityCreateShop activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
