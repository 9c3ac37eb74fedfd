package app.adapter;

public class FollowerErrorListener implements d.a.b.o.a_2
{

    public FollowerErrorListener(FollowerAdapter followerAdapter) {
    }

    @Override
    public void a(d.a.b.s error) {

    }
}
