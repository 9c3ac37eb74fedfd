package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityInsertProductOmde;

public class InsertProductErrorListener implements Response.ErrorListener {

	public InsertProductErrorListener(ActivityInsertProductOmde omdeActivityProduct) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
