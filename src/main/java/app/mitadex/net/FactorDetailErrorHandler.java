package app.mitadex.net;

import com.example.pooshak.omde.ActivityFactorDetailShop;

import d.a.b.s;
import d.a.b.o.a_2;

public class FactorDetailErrorHandler implements a_2
 {
public FactorDetailErrorHandler(ActivityFactorDetailShop activity) {
        }

@Override
public void a(s error) {

        }
        }
