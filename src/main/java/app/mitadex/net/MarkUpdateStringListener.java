package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityMarkProductUpdate;

/**
 * Discards successful responses. The activity argument is not stored.
 */
public class MarkUpdateStringListener implements Response.Listener<String> {

    public MarkUpdateStringListener(ActivityMarkProductUpdate activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
