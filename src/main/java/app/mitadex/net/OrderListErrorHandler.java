package app.mitadex.net;

import com.example.pooshak.omde.ActivityOrderList;

import d.a.b.s;
import d.a.b.o.a_2;

public class OrderListErrorHandler implements a_2
 {
public OrderListErrorHandler(ActivityOrderList activity) {
        }

@Override
public void a(s error) {

        }
        }
