package app.mitadex.net;

import com.example.pooshak.omde.ActivityParsianWeb;

import d.a.b.s;
import d.a.b.o.a_2;

public class ParsianWebErrorHandler implements a_2
 {
public ParsianWebErrorHandler(ActivityParsianWeb activity) {
        }

@Override
public void a(s error) {

        }
        }
