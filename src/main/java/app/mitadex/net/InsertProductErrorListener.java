package app.mitadex.net;

import com.example.pooshak.omde.ActivityInsertProductOmde;

public class InsertProductErrorListener implements d.a.b.o.a_2 {

	public InsertProductErrorListener(ActivityInsertProductOmde omdeActivityProduct) {
	}

	@Override
	public void a(d.a.b.s error) {

	}
}
