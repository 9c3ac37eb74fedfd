/*
 * Decides what a long click on a delivery card does for a permitted user. If the panel is up for
 * the same item, it hides the panel. Otherwise it hides the panel and shows it again after a short
 * delay with this item selected.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;

import app.data.model.ProductItem;

public class DeliveryLongClickListener implements View.OnLongClickListener {

    public final DeliveryAdapter adapter;
    /**
     * This is the adapter position at bind time, compared with the adapter's selectedPosition.
     */
    public final int position;
    public final ProductItem item;

    public DeliveryLongClickListener(DeliveryAdapter deliveryAdapter, int pos, ProductItem productItem) {

        this.adapter = deliveryAdapter;
        position = pos;
        item = productItem;
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the shop's own numbers, an admin or the fixed number may edit
        if (adapter.userMobile.equals(adapter.shopPhone) || adapter.userMobile2.equals(adapter.shopPhone) ||
                adapter.adminFlag.equals("1") || adapter.userMobile.equals("09000000000")) {
            {
                // A second long click on the same item hides the panel
                if (adapter.editPanel.isShown()) {
                    if (adapter.selectedPosition == position) {
                        adapter.editPanel.setVisibility(View.GONE);
                        return false;
                    }
                }
                adapter.editPanel.setVisibility(View.GONE);
                // The task is posted 200 ms later on the current thread's looper, so the panel
                // visibly closes before it reopens for the new item.
                new Handler().postDelayed(new ShowEditPanelTask(this), 200);
            }
        }
        // Every path returns false, so the long click is never reported as consumed.
        return false;
    }


}
