/*
 * Ignores the response body. Any successful answer sets RESULT_OK with RESULT_UPDATE "1", closes
 * the upload dialog and finishes the edit screen. Dismissing the dialog before finish keeps its
 * window from outliving the activity.
 */
package app.invoice;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityUpdateProductTak;

/**
 * The edit screen closes with RESULT_UPDATE "1" once the server has answered its UPDATE.
 */
public class ProductUpdateResponseListener implements Response.Listener {
    public final ActivityUpdateProductTak activity;

    public ProductUpdateResponseListener(ActivityUpdateProductTak activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Intent updateIntent = new Intent();
        updateIntent.putExtra("RESULT_UPDATE", "1");
        activity.setResult(Activity.RESULT_OK, updateIntent);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.uploadDialog.dismiss();
        activity.finish();
    }
}
