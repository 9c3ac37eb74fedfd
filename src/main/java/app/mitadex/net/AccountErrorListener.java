/*
 * Volley error callback for the account screen; it keeps no activity reference and takes no action
 * on a failure.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityAccount;

public class AccountErrorListener implements Response.ErrorListener {

    public AccountErrorListener(ActivityAccount activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
