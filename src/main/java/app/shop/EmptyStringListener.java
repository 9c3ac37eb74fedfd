/*
 * Success callback for the main screen; it stores nothing and ignores the reply.
 */
package app.shop;

import com.android.volley.Response;
import com.example.pooshak.MainActivity;

public class EmptyStringListener implements Response.Listener<String> {
    public EmptyStringListener(MainActivity activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
