package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;
import com.android.volley.Response;

public class ProductErrorListener2 implements Response.ErrorListener {

	public ProductErrorListener2(ActivityProductOmde omdeActivityProduct) {
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
