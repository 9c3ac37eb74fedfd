package app.mitadex.net;

import com.example.pooshak.omde.ActivityCreateShop;

import d.a.b.s;
import d.a.b.o.a_2;

public class CreateShopErrorHandler implements a_2
 {
public CreateShopErrorHandler(ActivityCreateShop activity) {
        }

@Override
public void a(s error) {

        }
        }
