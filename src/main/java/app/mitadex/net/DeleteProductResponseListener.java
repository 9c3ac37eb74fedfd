package app.mitadex.net;

import android.app.Activity;
import android.content.Intent;

import com.example.pooshak.omde.ActivityProductDetailOmde;

import app.helper.AppHelper;
import com.android.volley.Response;

public class DeleteProductResponseListener implements Response.Listener {
    public final ActivityProductDetailOmde activity;

    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        // The result of this check is not used; the message is always shown
        String.valueOf(result).equals("1");
        AppHelper.showMessage("حذف انجام شد", activity);

        // RESULT=1 is returned with RESULT_OK to the calling screen, and then this screen closes.
        // This happens for every response.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT", "1");
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    public DeleteProductResponseListener(ActivityProductDetailOmde activity) {
        this.activity = activity;
    }
}
