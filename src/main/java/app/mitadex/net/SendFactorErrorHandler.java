package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import d.a.b.s;
import d.a.b.o.a_2;

public class SendFactorErrorHandler implements a_2
 {
public SendFactorErrorHandler(ActivitySendFactor activity) {
        }

@Override
public void a(s error) {

        }
        }
