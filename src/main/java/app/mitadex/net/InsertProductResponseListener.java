package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityInsertProductOmde;

public class InsertProductResponseListener implements Response.Listener {
	public final ActivityInsertProductOmde activity;

	public InsertProductResponseListener(ActivityInsertProductOmde omdeActivityProduct) {
		this.activity = omdeActivityProduct;
	}

	@Override
	public void onResponse(Object response) {
		String res = (String) response;
		activity.progressDialog.dismiss();
		activity.finish();
	}
}
