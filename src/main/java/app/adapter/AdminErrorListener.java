/*
 * Error callback for admin-removal requests; both the constructor and the handler ignore their
 * input.
 */
package app.adapter;

import com.android.volley.Response;

public class AdminErrorListener implements Response.ErrorListener {

	public AdminErrorListener(AdminListAdapter adapter) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
