/*
 * Success callback for ActivityFolower that discards the reply and keeps no activity reference.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityFolower;

import com.android.volley.Response;

public class FolowerResponseListener implements Response.Listener {
    public FolowerResponseListener(ActivityFolower activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}
