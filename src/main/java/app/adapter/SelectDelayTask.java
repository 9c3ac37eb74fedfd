/*
 * Second step of a long press, run on the main thread through a Handler. It adds or removes the
 * pressed card in the adapter's shared selection lists, then updates the card's badge, the counter
 * and the edit-bar buttons. With an empty selection it starts a new one from this card and copies
 * every field of its product into the adapter for edit or copy. Otherwise the card's id is
 * toggled, the same way a tap does in selection mode.
 */
package app.adapter;

import android.view.View;

public class SelectDelayTask implements Runnable {
    private final ProductLongClickListener listener;

    public SelectDelayTask(ProductLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // For example, a long press on position 4 with nothing selected gives selectedPositions
        // [4], selectedPosition 4 and a counter of "1". The bar then shows with single edit and
        // copy.
        if (listener.adapter.selectedIds.size() == 0) {
            ((ProductListAdapter.ProductViewHolder)this.listener.holder) .selectLayout.setVisibility(View.VISIBLE);
            listener.adapter.selectedPosition = listener.position;
            listener.adapter.singleEditLayout.setVisibility(View.VISIBLE);
            listener.adapter.copyLayout.setVisibility(View.VISIBLE);
            // Copying the fields here lets edit and copy work straight after the first press;
            // pickSelected later overwrites them from selectedPositions.
            listener.adapter.id = listener.adapter.products.get(listener.position).id;
            listener.adapter.name = listener.adapter.products.get(listener.position).name;
            listener.adapter.size = listener.adapter.products.get(listener.position).size;
            listener.adapter.image1 = listener.adapter.products.get(listener.position).image1;
            listener.adapter.image2 = listener.adapter.products.get(listener.position).image2;
            listener.adapter.image3 = listener.adapter.products.get(listener.position).image3;
            listener.adapter.image4 = listener.adapter.products.get(listener.position).image4;
            listener.adapter.image5 = listener.adapter.products.get(listener.position).image5;
            listener.adapter.count = listener.adapter.products.get(listener.position).count;
            listener.adapter.material = listener.adapter.products.get(listener.position).material;
            listener.adapter.price = listener.adapter.products.get(listener.position).price;
            listener.adapter.off = listener.adapter.products.get(listener.position).off;
            listener.adapter.finalPrice = listener.adapter.products.get(listener.position).finalPrice;
            listener.adapter.description = listener.adapter.products.get(listener.position).description;
            listener.adapter.countInJin = listener.adapter.products.get(listener.position).countInJin;
            listener.adapter.editLayout.setVisibility(View.VISIBLE);
            listener.adapter.selectedPositions.add(listener.position);
            listener.adapter.selectedIds.add(listener.adapter.products.get(listener.position) .id);
            listener.adapter.selectedCountView.setText(String.valueOf(listener.adapter.selectedIds.size()));
            if (listener.adapter.selectedIds.size() == 0) {
                listener.adapter.isLongPress = false;
            }
            ((ProductListAdapter.ProductViewHolder)listener.holder).selectView.setText(String.valueOf(listener.adapter.selectedIds.size()));
        } else {
            // An id that is not selected yet is appended to both lists and its badge is shown; a
            // selected one is hidden and removed.
            if (!listener.adapter.selectedIds.contains(listener.adapter.products.get(listener.position).id)) {
                ((ProductListAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.VISIBLE);
                listener.adapter.selectedIds.add(listener.adapter.products.get(listener.position).id);
                listener.adapter.selectedPositions.add(listener.position);
                listener.adapter.selectedCountView.setText(String.valueOf(listener.adapter.selectedIds.size()));
                if (listener.adapter.selectedIds.size() == 0) {
                    listener.adapter.isLongPress = false;
                }
                ((ProductListAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.VISIBLE);
            } else {
                ((ProductListAdapter.ProductViewHolder)listener.holder).selectLayout.setVisibility(View.GONE);
                // Removes the id and its position at the same index, so the two lists stay paired.
                for (int i = 0; i < listener.adapter.selectedIds.size(); i++) {
                    if (listener.adapter.selectedIds.get(i).equals(listener.adapter.products.get(listener.position).id)) {
                        listener.adapter.selectedIds.remove(i);
                        listener.adapter.selectedPositions.remove(i);
                    }
                }
                listener.adapter.selectedCountView.setText(String.valueOf(listener.adapter.selectedIds.size()));
                if (listener.adapter.selectedIds.size() == 0) {
                    listener.adapter.isLongPress = false;
                }
            }
            ((ProductListAdapter.ProductViewHolder)this.listener.holder) .selectView.setText(String.valueOf(listener.adapter.selectedIds.size()));
            // These are the same button rules as a tap in selection mode. For example, with two
            // products selected, a long press on one of them leaves a count of 1, so single edit
            // and copy reappear. A count of 0 hides the whole bar.
            if (listener.adapter.selectedIds.size() == 1) {
                listener.adapter.singleEditLayout.setVisibility(View.VISIBLE);
                listener.adapter.copyLayout.setVisibility(View.VISIBLE);
            }
            if (listener.adapter.selectedIds.size() == 0) {
                listener.adapter.editLayout.setVisibility(View.GONE);
            }
            if (listener.adapter.selectedIds.size() > 1) {
                listener.adapter.singleEditLayout.setVisibility(View.GONE);
                listener.adapter.copyLayout.setVisibility(View.GONE);
            }
        }
    }
}
