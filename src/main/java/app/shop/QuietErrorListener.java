package app.shop;

import com.example.pooshak.MainActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Errors are dropped, so a failed request gives no feedback.
 */
public class QuietErrorListener implements Response.ErrorListener {
    public QuietErrorListener(MainActivity activity) {
    }

    @Override public void onErrorResponse(VolleyError error) {
    }
}
