/*
 * Volley error callback for ActivityFolower that ignores the error; the activity argument is not
 * stored.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityFolower;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FolowerErrorListener implements Response.ErrorListener {
    public FolowerErrorListener(ActivityFolower activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
