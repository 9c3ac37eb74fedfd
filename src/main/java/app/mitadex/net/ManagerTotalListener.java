package app.mitadex.net;

import com.example.pooshak.omde.ActivityManager.ChartListener;

public class ManagerTotalListener implements d.i.a.h.e_2 {

    public final ChartListener owner;

    public ManagerTotalListener(ChartListener listener) {
        this.owner = listener;
    }

    @Override
    public void a(d.i.a.h.f_2 chartEntry, d.i.a.h.c_2 chartHighlight) {
        // b() is truncated to int for the seen count. a() indexes dates, so it must lie within the
        // dates list.
        owner.manager.seenCountText.setText(String.valueOf(Integer.valueOf((int) chartHighlight.b())));
        owner.manager.dateText.setText(String.valueOf(owner.manager.dates.get((int) chartHighlight.a())));
    }
}
