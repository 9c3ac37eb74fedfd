package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;

public class BarnameResponseListener implements Response.Listener {
	public BarnameResponseListener(ActivityBarname activity) {

	}

	@Override
	public void onResponse(Object response) {
		String res = (String) response;
	}
}
