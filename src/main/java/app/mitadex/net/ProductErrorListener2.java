package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductOmde;

public class ProductErrorListener2 implements d.a.b.o.a_2 {

	public ProductErrorListener2(ActivityProductOmde omdeActivityProduct) {
	}

	@Override
	public void a(d.a.b.s error) {

	}
}
