/*
 * Success callback for the registration screen; it stores nothing and ignores the reply text.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityRegister;

public class RegisterStringListener implements Response.Listener<String> {
    public RegisterStringListener(ActivityRegister activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
