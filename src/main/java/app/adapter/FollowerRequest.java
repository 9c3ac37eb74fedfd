package app.adapter;

import java.util.Map;

public class FollowerRequest extends d.a.b.u.g_2
{

    public final FollowerAdapter owner;

    @Override
    public Map<String, String> p() {
        Map<String, String> param = d.a.a.a.a_2.r("FUNCTION", "FOLOWER_REGISTER");
        param.put("MOBILE_SHOP", owner.mobile);
        param.put("MOBILE_FOLOWER", owner.followerMobile);
        param.put("FOLOWER", owner.followerState);
        return param;
    }

    public FollowerRequest(FollowerAdapter followerAdapter, int method, String url, d.a.b.o.b_2 listener, d.a.b.o.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.owner = followerAdapter;
    }
}
