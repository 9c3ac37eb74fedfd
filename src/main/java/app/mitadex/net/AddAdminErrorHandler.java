package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddAdmin;

import d.a.b.s;
import d.a.b.o.a_2;

public class AddAdminErrorHandler implements a_2
 {
public AddAdminErrorHandler(ActivityAddAdmin activity) {
        }

@Override
public void a(s error) {

        }
        }
