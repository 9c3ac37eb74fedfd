package app.invoice;

import com.example.pooshak.tak.ActivityUpdateProductTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class UpdateProductErrorListener implements d.a.b.o.a_2 {
    public UpdateProductErrorListener(ActivityUpdateProductTak parent) {
    }

    @Override
    public void a(d.a.b.s error) {

    }
}
