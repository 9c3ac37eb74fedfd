package app.adapter;

public class FollowerResponseListener implements d.a.b.o.b_2
{

    public FollowerResponseListener(FollowerAdapter followerAdapter) {}

    @Override
    public void a(Object object) {
        String response = (String) object;


    }
}
