package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import d.a.b.s;
import d.a.b.o.a_2;

public class SendFactorErrorListener implements a_2
 {
public SendFactorErrorListener(ActivitySendFactor activity) {
        }

@Override
public void a(s error) {

        }
        }
