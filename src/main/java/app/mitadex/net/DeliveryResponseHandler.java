package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import com.android.volley.Response;

public class DeliveryResponseHandler implements Response.Listener
 {
public DeliveryResponseHandler(ActivityAddDelivery activity) {
        }

@Override
public void onResponse(Object response) {

        }
        }
