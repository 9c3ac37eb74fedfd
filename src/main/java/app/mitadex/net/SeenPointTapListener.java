/*
 * When a GraphView point is tapped, fills the owner's seen-count and date texts. It reads the
 * manager fields at tap time, so the current dates list is used.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityManager.ChartListener;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

public class SeenPointTapListener implements OnDataPointTapListener {

    public final ChartListener owner;

    public SeenPointTapListener(ChartListener listener) {
        this.owner = listener;
    }

    @Override
    public void onTap(Series series, DataPointInterface dataPoint) {
        // getY() is truncated to int for the seen count. getX() indexes dates, so it must lie within the
        // dates list.
        owner.manager.seenCountText.setText(String.valueOf((int) dataPoint.getY()));
        // The date lookup uses the same truncation. A point at x = 2.7 shows dates.get(2), and an
        // x of 2.0 shows the same date.
        owner.manager.dateText.setText(String.valueOf(owner.manager.dates.get((int) dataPoint.getX())));
    }
}
