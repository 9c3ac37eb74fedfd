package app.invoice;

import com.example.pooshak.tak.ActivityOrderListTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class OrderListErrorListener implements d.a.b.o.a_2 {
    public OrderListErrorListener(ActivityOrderListTak activity) {
    }

    @Override
    public void a(d.a.b.s error) {

    }
}
