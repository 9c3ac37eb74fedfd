package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import d.a.b.o.a_2;
import d.a.b.o.b_2;
import d.a.b.u.g_2;

import java.util.HashMap;
import java.util.Map;

public class SendFactorEmptyRequest extends g_2 {
public SendFactorEmptyRequest(ActivitySendFactor activity, int Method, String URL, b_2 listener, a_2 errorListener) {
        super(Method, URL, listener, errorListener);
        }

@Override
public Map<String, String> p() {
        return new HashMap<>();
        }
        }
