package app.invoice;

import com.example.pooshak.tak.ActivityInsertProductTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class InsertProductErrorListener implements d.a.b.o.a_2 {

    public InsertProductErrorListener(ActivityInsertProductTak activity) {
    }

    @Override
    public void a(d.a.b.s error) {

    }
}
