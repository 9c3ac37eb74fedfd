package app.invoice;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

public class InsertProductResponseListener implements Response.Listener {
    public final ActivityInsertProductTak parent;

    public InsertProductResponseListener(ActivityInsertProductTak parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {

        // The response is cast to String, so any other type throws ClassCastException.
        String message = (String) response;

        // "RESULT_INSERT" = "1" tells the caller that a product was submitted.
        Intent theUpdate = new Intent();
        theUpdate.putExtra("RESULT_INSERT", "1");
        parent.setResult(Activity.RESULT_OK, theUpdate);
        parent.uploadDialog.dismiss();
        parent.finish();
    }
}
