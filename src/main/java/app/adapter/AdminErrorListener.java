package app.adapter;

public class AdminErrorListener implements d.a.b.o.a_2 {

	public AdminErrorListener(AdminListAdapter adapter) {
	}

	@Override
	public void a(d.a.b.s error) {

	}
}
