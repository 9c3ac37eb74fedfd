package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import d.a.b.o.b_2;

public class DeliveryResponseHandler implements b_2
 {
public DeliveryResponseHandler(ActivityAddDelivery activity) {
        }

@Override
public void a(Object response) {

        }
        }
