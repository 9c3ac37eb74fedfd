/*
 * Volley success callback for the add-product screen: any response body counts as success, so it
 * returns RESULT_OK with RESULT_INSERT set to "1", closes the upload dialog and finishes the
 * activity.
 */
package app.invoice;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

public class InsertProductResponseListener implements Response.Listener {
    public final ActivityInsertProductTak activity;

    public InsertProductResponseListener(ActivityInsertProductTak parent) {
        this.activity = parent;
    }

    @Override
    public void onResponse(Object response) {

        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT_INSERT", "1");

        activity.setResult(Activity.RESULT_OK, resultIntent);

        activity.uploadDialog.dismiss();

        activity.finish();
    }
}
