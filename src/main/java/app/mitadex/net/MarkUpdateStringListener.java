/*
 * Success callback of the bulk update. It returns RESULT_OK with the extra
 * RESULT_UPDATE_MARK_ALL=1, dismisses the upload dialog and finishes the activity.
 */
package app.mitadex.net;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityMarkProductUpdate;

/**
 * Closes the bulk edit screen once the server has stored the marked products.
 */
public class MarkUpdateStringListener implements Response.Listener<String> {
    public final ActivityMarkProductUpdate activity;

    public MarkUpdateStringListener(ActivityMarkProductUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT_UPDATE_MARK_ALL", "1");
        // setResult must come before finish so the result reaches the activity that started this
        // screen for a result.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.uploadDialog.dismiss();
        activity.finish();
    }
}
