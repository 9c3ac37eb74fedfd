package app.invoice;

import com.example.pooshak.tak.ActivityProductDetailTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class ProductDetailErrorListener implements d.a.b.o.a_2 {
    public ProductDetailErrorListener(ActivityProductDetailTak activity) {
    }

    @Override
    public void a(d.a.b.s error) {

    }
}
