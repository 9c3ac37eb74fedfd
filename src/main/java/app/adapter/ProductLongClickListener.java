/*
 * Long-press handler for one product card. For permitted users it sets isLongPress, and a repeat
 * long press on the chosen card cancels the selection. Otherwise it schedules SelectDelayTask 100
 * ms later to select or toggle this card.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProductLongClickListener implements View.OnLongClickListener {
    final ProductListAdapter adapter;
    final int position;
    final RecyclerView.ViewHolder holder;

    public ProductLongClickListener(ProductListAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {

        adapter.admin = adapter.preferences.getString("ADMIN", "0");

        // only the shop owner or an admin may select products
        if (adapter.mobile.equals(adapter.mobileShop) || adapter.mobile2.equals(adapter.mobileShop) || adapter.admin.equals("1") || adapter.mobile.equals("09120000000")) {

            adapter.isLongPress = true;
        } else {
            return true;
        }
        // Every branch returns true and consumes the press. A repeat press on the card at
        // selectedPosition while the edit bar shows clears both lists and hides the bar.
        if (adapter.editLayout.isShown() && adapter.selectedPosition == position) {

            adapter.selectedIds.clear();
            adapter.selectedPositions.clear();

            adapter.editLayout.setVisibility(View.GONE);

            ((ProductListAdapter.ProductViewHolder)holder).selectLayout.setVisibility(View.GONE);
            return true;

        }

        new Handler().postDelayed(new SelectDelayTask(this), 100);

        return true;
    }
}
