/*
 * Handles a long press on a product card, but only for users whose stored numbers or admin flag
 * pass the check. It then either schedules ProductDelayedSelectRunnable after 100 ms or, on a
 * repeated long press of the current product, leaves selection mode. It always consumes the long
 * press.
 */
package app.invoice.adapter;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProductLongClickListener implements View.OnLongClickListener {
    public final ProductAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ProductLongClickListener(ProductAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {

        // The admin flag is re-read on each long press, defaulting to "0", so a change made after
        // the holder was created takes effect.
        adapter.admin = adapter.preferences.getString("ADMIN", "0");
        // Only the shop owner, an admin or the fixed account may select products
        if (adapter.mobile.equals(adapter.mobileShop) || adapter.mobile2.equals(adapter.mobileShop) || adapter.admin.equals("1") || adapter.mobile.equals("09120000000")) {
            adapter.longPressed = true;
            // Only when the edit bar is showing and this position equals selectedPosition does the
            // long press clear the selection instead of selecting.
            if (!adapter.editLayout.isShown() || adapter.selectedPosition != position) {
                new Handler().postDelayed(new ProductDelayedSelectRunnable(this), 100);
            } else {
                adapter.selectedIds.clear();
                adapter.selectedPositions.clear();
                adapter.editLayout.setVisibility(View.GONE);
                ((ProductAdapter.ProductViewHolder)holder).selectLayout.setVisibility(View.GONE);
            }
        }
        return true;
    }
}
