package app.mitadex.net;

import com.example.pooshak.omde.ActivityInsertProductOmde;

public class InsertProductResponseListener implements d.a.b.o.b_2 {

	public InsertProductResponseListener(ActivityInsertProductOmde omdeActivityProduct) {
	}

	@Override
	public void a(Object response) {
		String res = (String) response;
	}
}
