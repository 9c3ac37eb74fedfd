/*
 * Runs the selection step of a long press, after a short delay, against the list adapter's shared
 * selection state. The first selection records the pressed product's fields on the adapter and
 * opens the edit bar. Later runs toggle the pressed product in or out of the paired selectedIds
 * and selectedPositions lists, then update the count labels and choose which toolbar actions are
 * visible. Everything is reached through the listener that posted the runnable, so the adapter,
 * position and holder are the ones captured at that press. The second class repeats the pattern
 * for a different adapter whose stored fields and toolbar differ.
 */
package app.invoice.adapter;

import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

/**
 * Keeps no state beyond its listener. A run with the item already selected removes it, so every
 * run on the same press flips the item's membership.
 */
public class DelayedSelectRunnable implements Runnable {

    /**
     * Supplies the adapter, the bound position and the view holder. The holder is cast to
     * ProductListAdapter.ProductViewHolder, so it must come from that adapter.
     */
    private final LongClickListener listener;

    public DelayedSelectRunnable(LongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // An empty selection means this press starts selection mode. Otherwise the press toggles
        // this item's membership.
        if (listener.adapter.selectedIds.size() == 0) {

            ((ProductListAdapter.ProductViewHolder) listener.holder).selectLayout.setVisibility(View.VISIBLE);
            // LongClickListener compares selectedPosition with a new press to decide whether a
            // repeated long press on the same item cancels the selection.
            listener.adapter.selectedPosition = listener.position;
            // Mark-edit stays hidden while a single item is selected. The adapter's click handler
            // shows it again once more than one item is chosen.
            listener.adapter.markEditLayout.setVisibility(View.GONE);
            // These single-product fields are what the copy request posts. pickSelected overwrites
            // them from selectedPositions.get(0) just before that request is built.
            listener.adapter.name = listener.adapter.items.get(listener.position).name;
            listener.adapter.image1 = listener.adapter.items.get(listener.position).image1;
            listener.adapter.image2 = listener.adapter.items.get(listener.position).image2;
            listener.adapter.image3 = listener.adapter.items.get(listener.position).image3;
            listener.adapter.image4 = listener.adapter.items.get(listener.position).image4;
            listener.adapter.image5 = listener.adapter.items.get(listener.position).image5;
            listener.adapter.price = listener.adapter.items.get(listener.position).price;
            listener.adapter.off = listener.adapter.items.get(listener.position).off;
            listener.adapter.finalPrice = listener.adapter.items.get(listener.position).finalPrice;
            listener.adapter.description = listener.adapter.items.get(listener.position).description;
            listener.adapter.material = listener.adapter.items.get(listener.position).material;

            // The editLayout visibility also serves as the signal LongClickListener checks before
            // cancelling on a second press.
            listener.adapter.editLayout.setVisibility(View.VISIBLE);
            // Positions and ids are appended together, so index i in one list always pairs with
            // index i in the other. Removal depends on that pairing.
            listener.adapter.selectedPositions.add(listener.position);
            listener.adapter.selectedIds.add(listener.adapter.items.get(listener.position).id);
            // The list was empty before this add, so the toolbar count and the card badge both
            // show "1".
            listener.adapter.selectionCountText.setText(String.valueOf(listener.adapter.selectedIds.size()));

            if (listener.adapter.selectedIds.size() == 0) {
                listener.adapter.longPressed = false;
            }

            ((ProductListAdapter.ProductViewHolder) listener.holder).selectText.setText(String.valueOf(listener.adapter.selectedIds.size()));

        } else {

            // Membership is tested by product id. An id not yet present is added, and one already
            // present is removed.
            if (!listener.adapter.selectedIds.contains(listener.adapter.items.get(listener.position).id)) {

                ((ProductListAdapter.ProductViewHolder) listener.holder).selectLayout.setVisibility(View.VISIBLE);
                // Appending the id and the position in the same step keeps both lists the same
                // length.
                listener.adapter.selectedIds.add(listener.adapter.items.get(listener.position).id);
                listener.adapter.selectedPositions.add(listener.position);
                listener.adapter.selectionCountText.setText(String.valueOf(listener.adapter.selectedIds.size()));
                if (listener.adapter.selectedIds.size() == 0) {
                    listener.adapter.longPressed = false;
                }

                ((ProductListAdapter.ProductViewHolder) listener.holder).selectLayout.setVisibility(View.VISIBLE);

            } else {

                ((ProductListAdapter.ProductViewHolder) listener.holder).selectLayout.setVisibility(View.GONE);

                // Removes the entry at the same index from both lists. For example, ids [a,b,c]
                // with positions [0,3,5] and the pressed id b leave [a,c] and [0,5].
                for (int i = 0; i < listener.adapter.selectedIds.size(); i++) {
                    if (listener.adapter.selectedIds.get(i).equals(listener.adapter.items.get(listener.position).id)) {
                        listener.adapter.selectedIds.remove(i);
                        listener.adapter.selectedPositions.remove(i);
                    }
                }

                listener.adapter.selectionCountText.setText(String.valueOf(listener.adapter.selectedIds.size()));

                if (listener.adapter.selectedIds.size() == 0) {
                    listener.adapter.longPressed = false;
                }

            }

            ((ProductListAdapter.ProductViewHolder) listener.holder).selectText.setText(String.valueOf(listener.adapter.selectedIds.size()));

            // The toolbar follows the new count. With exactly one item, copy is shown and
            // mark-edit stays hidden; with none, the whole bar closes; with more than one, copy is
            // hidden, because pickSelected copies only the first selected position.
            if (listener.adapter.selectedIds.size() == 1) {
                listener.adapter.markEditLayout.setVisibility(View.GONE);
                listener.adapter.copyLayout.setVisibility(View.VISIBLE);
            }

            if (listener.adapter.selectedIds.size() == 0) {
                listener.adapter.editLayout.setVisibility(View.GONE);
            }

            if (listener.adapter.selectedIds.size() > 1) {
                listener.adapter.copyLayout.setVisibility(View.GONE);
            }

        }

    }



}

/**
 * The 3-column list's twin of DelayedSelectRunnable, started by ProductLongClickListener.
 */
class ProductDelayedSelectRunnable implements Runnable {
    /**
     * Plays the same role as the first class's listener field, but it must carry a ProductAdapter
     * holder.
     */
    public final ProductLongClickListener listener;

    public ProductDelayedSelectRunnable(ProductLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.adapter.selectedIds.size() == 0) {
            // First selection: remember the product for the edit and copy actions
            ((ProductAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.VISIBLE);
            listener.adapter.selectedPosition = listener.position;
            // Unlike the first class, this one shows the single-item edit bar on the first
            // selection instead of hiding mark-edit.
            listener.adapter.editOneLayout.setVisibility(View.VISIBLE);
            // The product id is stored on this adapter as well; the other adapter keeps no id for
            // the copy fields.
            listener.adapter.productId = listener.adapter.products.get(listener.position).id;
            listener.adapter.productName = listener.adapter.products.get(listener.position).name;
            listener.adapter.productImage1 = listener.adapter.products.get(listener.position).image1;
            listener.adapter.productImage2 = listener.adapter.products.get(listener.position).image2;
            listener.adapter.productImage3 = listener.adapter.products.get(listener.position).image3;
            listener.adapter.productImage4 = listener.adapter.products.get(listener.position).image4;
            listener.adapter.productImage5 = listener.adapter.products.get(listener.position).image5;
            listener.adapter.material = listener.adapter.products.get(listener.position).material;
            listener.adapter.price = listener.adapter.products.get(listener.position).price;
            listener.adapter.offPercent = listener.adapter.products.get(listener.position).offPercent;
            listener.adapter.finalPrice = listener.adapter.products.get(listener.position).finalPrice;
            listener.adapter.description = listener.adapter.products.get(listener.position).description;
            listener.adapter.editLayout.setVisibility(View.VISIBLE);
            listener.adapter.selectedPositions.add(listener.position);
            listener.adapter.selectedIds.add(listener.adapter.products.get(listener.position).id);
            // Both count views are given the same id list through AppUtils.setSizeText, so the
            // toolbar count and the card badge come from one source.
            TextView countView = listener.adapter.numberText;
            AppUtils.setSizeText(listener.adapter.selectedIds, countView);
            if(listener.adapter.selectedIds.size()==0)listener.adapter.longPressed=false;
            TextView selectView = ((ProductAdapter.ProductViewHolder)listener.holder).selectText;
            AppUtils.setSizeText(listener.adapter.selectedIds, selectView);
        } else {

            // Same membership test as the first class: the id decides between adding and removing.
            if (!listener.adapter.selectedIds.contains(listener.adapter.products.get(listener.position).id)) {
                ((ProductAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.VISIBLE);
                listener.adapter.selectedIds.add(listener.adapter.products.get(listener.position).id);
                listener.adapter.selectedPositions.add(listener.position);
                TextView countView = listener.adapter.numberText;
                AppUtils.setSizeText(listener.adapter.selectedIds, countView);
                if(listener.adapter.selectedIds.size()==0)listener.adapter.longPressed=false;
                ((ProductAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.VISIBLE);
            }else {

                ((ProductAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.GONE);
                // Index-paired removal, exactly as in the first class, keeps ids and positions
                // aligned.
                for (int i = 0; i < listener.adapter.selectedIds.size(); i++) {

                    if (listener.adapter.selectedIds.get(i).equals(listener.adapter.products.get(listener.position).id)) {
                        listener.adapter.selectedIds.remove(i);
                        listener.adapter.selectedPositions.remove(i);
                    }
                }
                TextView countView = listener.adapter.numberText;
                AppUtils.setSizeText(listener.adapter.selectedIds, countView);
                if(listener.adapter.selectedIds.size()==0)listener.adapter.longPressed=false;
            }

            TextView selectView = ((ProductAdapter.ProductViewHolder)listener.holder).selectText;
            AppUtils.setSizeText(listener.adapter.selectedIds, selectView);
            // Here a single selection shows both the single-item edit bar and copy, and any count
            // above one hides both.
            if(listener.adapter.selectedIds.size()==1){
                listener.adapter.editOneLayout.setVisibility(View.VISIBLE);
                listener.adapter.copyLayout.setVisibility(View.VISIBLE);
            }
            if(listener.adapter.selectedIds.size()==0)listener.adapter.editLayout.setVisibility(View.GONE);
            if(listener.adapter.selectedIds.size()>1) {
                listener.adapter.editOneLayout.setVisibility(View.GONE);
                listener.adapter.copyLayout.setVisibility(View.GONE);
            }
        }
    }
}
