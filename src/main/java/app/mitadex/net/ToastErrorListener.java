/*
 * Error callback for the code-sending screen. It shows the VolleyError's toString text, which per
 * Throwable.toString is the class name plus any message, in a short toast.
 */
package app.mitadex.net;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityCodeSend;

public class ToastErrorListener implements Response.ErrorListener {

    public final ActivityCodeSend context;

    public ToastErrorListener(ActivityCodeSend context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
    }
}
