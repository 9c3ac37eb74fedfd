/*
 * Success callback for follower posts that ignores the adapter and the server's reply.
 */
package app.adapter;

import com.android.volley.Response;

public class FollowerResponseListener implements Response.Listener
{

    public FollowerResponseListener(FollowerAdapter followerAdapter) {}

    @Override
    public void onResponse(Object object) {


    }
}
