package app.shop;

import com.example.pooshak.MainActivity;

import net.http.VolleyError;
import net.http.response.ErrorListener;

/**
 * Errors are dropped, so a failed request gives no feedback.
 */
public class QuietErrorListener implements ErrorListener {
    public QuietErrorListener(MainActivity activity) {
    }

    @Override public void onErrorResponse(VolleyError error) {
    }
}
