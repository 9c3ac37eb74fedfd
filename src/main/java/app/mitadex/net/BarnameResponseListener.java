package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

public class BarnameResponseListener implements d.a.b.o.b_2 {
	public BarnameResponseListener(ActivityBarname activity) {

	}

	@Override
	public void a(Object response) {
		String res = (String) response;
	}
}
