/*
 * When a GraphView point is tapped, fills the owner's total-seen and date texts, using the manager
 * fields as they are at tap time.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityManager.ChartListener;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

public class SumSeenPointTapListener implements OnDataPointTapListener {
    public final ChartListener owner;

    public SumSeenPointTapListener(ChartListener listener) {
        this.owner = listener;
    }

    @Override
    public void onTap(Series series, DataPointInterface dataPoint) {
        // getY() is truncated to int for the sum text. getX() indexes dates, so it must lie within the
        // dates list.
        owner.manager.sumSeenText.setText(String.valueOf((int) dataPoint.getY()));
        // The date comes from dates at the truncated X. A point at x = 4.9 shows dates.get(4).
        owner.manager.dateText.setText(String.valueOf(owner.manager.dates.get((int) dataPoint.getX())));
    }
}
