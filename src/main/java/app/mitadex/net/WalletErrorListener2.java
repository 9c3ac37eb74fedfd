package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

public class WalletErrorListener2 implements d.a.b.o.a_2 {
	public WalletErrorListener2(ActivityWallet activity) {
	}

	@Override
	public void a(d.a.b.s error) {
	}
}
