/*
 * Volley error callback for the registration screen; it keeps no activity reference and does
 * nothing on failure.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityRegister;

public class RegisterErrorListener implements Response.ErrorListener {

    public RegisterErrorListener(ActivityRegister activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
