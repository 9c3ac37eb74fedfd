/*
 * Success callback for the product update that returns its result to the calling screen.
 */
package app.mitadex.net;

import android.app.Activity;
import android.content.Intent;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import com.android.volley.Response;

/**
 * Closes the edit screen with RESULT_UPDATE "1" once the server has stored the product.
 */
public class UpdateProductResponseListener implements Response.Listener {
    public final ActivityUpdateProductOmde activity;

    public UpdateProductResponseListener(ActivityUpdateProductOmde activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_UPDATE", "1");
        // The result is set before finish() so the calling screen gets RESULT_UPDATE in its result
        // intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.uploadDialog.dismiss();
        activity.finish();
    }
}
