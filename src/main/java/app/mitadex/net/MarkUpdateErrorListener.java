package app.mitadex.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.pooshak.omde.ActivityMarkProductUpdate;

/**
 * Ignores request errors. The activity argument is not stored.
 */
public class MarkUpdateErrorListener implements Response.ErrorListener {

    public MarkUpdateErrorListener(ActivityMarkProductUpdate activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
