package app.invoice;

import com.example.pooshak.tak.ActivityInsertProductTak;

public class InsertProductResponseListener implements d.a.b.o.b_2 {
    public InsertProductResponseListener(ActivityInsertProductTak parent) {
    }

    @Override
    public void a(Object response) {

        // The response is cast to String, so any other type throws ClassCastException.
        String message = (String) response;

    }
}
