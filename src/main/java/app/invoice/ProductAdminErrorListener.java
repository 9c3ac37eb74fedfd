package app.invoice;

import com.example.pooshak.tak.ActivityProductTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class ProductAdminErrorListener implements d.a.b.o.a_2 {
    public ProductAdminErrorListener(ActivityProductTak activity) {
    }

    @Override
    public void a(d.a.b.s error) {

    }
}
