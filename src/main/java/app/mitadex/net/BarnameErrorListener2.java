package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;

public class BarnameErrorListener2 implements Response.ErrorListener {
	public BarnameErrorListener2(ActivityBarname activity) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
