/*
 * The delayed step of a long click. It copies the clicked item's position, image, description and
 * id into the adapter's selection, then shows the edit panel. The selection therefore changes only
 * when the panel reappears.
 */
package app.adapter;

import android.view.View;

public class ShowEditPanelTask implements Runnable {

    public final DeliveryLongClickListener listener;

    public ShowEditPanelTask(DeliveryLongClickListener delivery) {
        this.listener = delivery;
    }

    @Override
    public void run() {

        listener.adapter.selectedPosition = listener.position;
        listener.adapter.selectedImage = listener.item.image;
        listener.adapter.selectedDescription = listener.item.description;
        listener.adapter.selectedId = listener.item.id;

        listener.adapter.editPanel.setVisibility(View.VISIBLE);
    }
}
