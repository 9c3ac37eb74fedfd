package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

public class BarnameErrorListener2 implements d.a.b.o.a_2 {
	public BarnameErrorListener2(ActivityBarname activity) {
	}

	@Override
	public void a(d.a.b.s error) {
	}
}
