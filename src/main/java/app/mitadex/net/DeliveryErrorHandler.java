package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class DeliveryErrorHandler implements Response.ErrorListener
 {
public DeliveryErrorHandler(ActivityAddDelivery activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
