/*
 * Starts product selection on a long press, but only for users whose stored numbers match the
 * shop's, who are flagged as admin in preferences, or who have one fixed number. A repeated long
 * press on the selected item while the edit bar is showing clears the selection. Any other allowed
 * press posts a DelayedSelectRunnable. Every path returns true, so the long press is always
 * consumed.
 */
package app.invoice.adapter;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LongClickListener implements View.OnLongClickListener {

    public final ProductListAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public LongClickListener(ProductListAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {

        adapter.admin = adapter.prefs.getString("ADMIN", "0");

        if (adapter.mobile.equals(adapter.mobileShop) || adapter.mobile2.equals(adapter.mobileShop) ||
                adapter.admin.equals("1") || adapter.mobile.equals("09120000000")) {

            adapter.longPressed = true;

            // A second long press on the same item cancels the selection
            if (adapter.editLayout.isShown() && adapter.selectedPosition == position) {

                adapter.selectedIds.clear();
                adapter.selectedPositions.clear();

                adapter.editLayout.setVisibility(View.GONE);

                ((ProductListAdapter.ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);
                return true;
            }

            // The 100 ms delay runs the selection step later on this thread's looper.
            new Handler().postDelayed(new DelayedSelectRunnable(this), 100);
            return true;

        } else {
            return true;
        }

    }

}
