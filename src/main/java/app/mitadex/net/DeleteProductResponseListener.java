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
        // Only a reply of "1" is a deletion; another leaves this screen open and says so
        if (!result.equals("1")) {
            AppHelper.showMessage("حذف انجام نشد", activity);
            return;
        }
        AppHelper.showMessage("حذف انجام شد", activity);

        // RESULT=1 is returned with RESULT_OK to the calling screen, and then this screen closes.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT", "1");
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    public DeleteProductResponseListener(ActivityProductDetailOmde activity) {
        this.activity = activity;
    }
}
