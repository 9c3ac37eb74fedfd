package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityInsertProductOmde;

public class InsertProductResponseListener implements Response.Listener {

	public InsertProductResponseListener(ActivityInsertProductOmde omdeActivityProduct) {
	}

	@Override
	public void onResponse(Object response) {
		String res = (String) response;
	}
}
