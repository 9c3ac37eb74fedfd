/*
 * Confirms deleting a cart line. It removes the line from the order store by product id and shop
 * mobile, drops it from the adapter's list at the stored position and closes the dialog. It then
 * recomputes the total from a list that no longer holds the line.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

public class OrderDeleteConfirmListener implements View.OnClickListener {
    public final OrderDeleteClickListener listener;
    public final Dialog dialog;

    public OrderDeleteConfirmListener(OrderDeleteClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Get reference to the adapter
        OrderAdapter adapter = listener.adapter;
        
        // Delete the order from the store
        adapter.cartStore.deleteOrder(listener.product.id, adapter.shopMobile);
        
        // Update the adapter's data
        adapter.items.remove(listener.position);
        adapter.notifyItemRemoved(listener.position);
        adapter.notifyDataSetChanged();
        
        // Close the dialog
        dialog.dismiss();
        
        // Recalculate totals
        adapter.calculateTotal();
    }
}
