/*
 * Handles the confirm button of the delete dialog built by DeleteListener: it removes the chosen
 * product from the order store and from the adapter's list, closes the dialog, then recomputes the
 * totals.
 */
package app.invoice.adapter;

import android.app.Dialog;
import android.view.View;

public class ConfirmDeleteListener implements View.OnClickListener {

    public final DeleteListener deleteListener;
    public final Dialog dialog;

    public ConfirmDeleteListener(DeleteListener deleteListener, Dialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The store row is removed first, so updateTotals, which sums the store rather than the
        // list, no longer counts it.
        deleteListener.adapter.database.deleteOrderTak(deleteListener.item.id, deleteListener.adapter.shopMobile);
        deleteListener.adapter.items.remove(deleteListener.position);
        // Notify the list about the removed row, then refresh it.
        deleteListener.adapter.notifyItemRemoved(deleteListener.position);
        deleteListener.adapter.notifyDataSetChanged();
        dialog.dismiss();
        deleteListener.adapter.updateTotals();
    }
}
