package app.mitadex.net;

import com.example.pooshak.omde.ActivityHarimKhosoi;

import d.a.b.o.a_2;
import d.a.b.s;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class HarimKhosoiErrorListener implements a_2 {
    public HarimKhosoiErrorListener(ActivityHarimKhosoi activity) {
    }

    @Override
    public void a(s error) {

    }
}
