package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

public class InsertProductResponseListener implements Response.Listener {
    public InsertProductResponseListener(ActivityInsertProductTak parent) {
    }

    @Override
    public void onResponse(Object response) {

        // The response is cast to String, so any other type throws ClassCastException.
        String message = (String) response;

    }
}
