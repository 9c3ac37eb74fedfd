/*
 * Volley failure callback for follower posts that ignores both the adapter it is given and the
 * error.
 */
package app.adapter;

import com.android.volley.Response;

public class FollowerErrorListener implements Response.ErrorListener
{

    public FollowerErrorListener(FollowerAdapter followerAdapter) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
