/*
 * Volley error callback for the main screen; it keeps no activity reference and ignores failures.
 */
package app.shop;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.MainActivity;

public class EmptyErrorListener implements Response.ErrorListener {

    public EmptyErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
