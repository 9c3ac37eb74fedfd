package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import d.a.b.o.a_2;
import d.a.b.s;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class SendFactorErrorListener2 implements a_2 {
    public SendFactorErrorListener2 (ActivitySendFactor activity) {
    }

    @Override
    public void a(s error) {

    }
}
