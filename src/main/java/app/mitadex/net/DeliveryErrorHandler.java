package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import d.a.b.s;
import d.a.b.o.a_2;

public class DeliveryErrorHandler implements a_2
 {
public DeliveryErrorHandler(ActivityAddDelivery activity) {
        }

@Override
public void a(s error) {

        }
        }
