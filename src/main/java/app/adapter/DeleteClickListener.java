/*
 * Shows a confirmation dialog before a product is deleted. The dialog takes the owning adapter's
 * activity as its context and uses the shared warning layout. Its OK button hands control to a
 * confirm listener that sends the delete, and its cancel button only dismisses the dialog. Two
 * listeners follow the same steps, one for the delivery adapter and one for the order adapter.
 */
package app.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.pooshak.R;

import app.data.model.ProductItem;

public class DeleteClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the dialog's context and, through the confirm step, the selection that
     * the delete request sends.
     */
    public final DeliveryAdapter adapter;
    public final ProductItem item;

    public DeleteClickListener(DeliveryAdapter deliveryAdapter, ProductItem p) {

        item = p;
        adapter = deliveryAdapter;
    }

    @Override
    public void onClick(View arg0) {
        // custom dialog
        final Dialog dialog = new Dialog(adapter.activity);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogwarning);

        Button dialogButton = (Button) dialog.findViewById(R.id.ButtonOk);
        Button dialogCancel = (Button) dialog.findViewById(R.id.ButtonCancel);
        TextView warning = (TextView) dialog.findViewById(R.id.TextViewWarning);
        warning.setText("آیا از حذف این محصول مطمئن هستید ؟");

        // The listeners are attached after show; clicks arrive later on the same thread, so none
        // are missed.
        dialog.show();

        // This listener and the dialog are passed on, so the confirm step can reach the adapter
        // and dismiss the dialog once the server confirms.
        dialogButton.setOnClickListener(new DeleteConfirmListener(this, dialog));

        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });

    }
}

class OrderDeleteClickListener implements View.OnClickListener {
     public final OrderAdapter adapter;
     public final ProductItem product;
     /**
      * This is the row position captured when the listener was built.
      */
     public final int position;

    public OrderDeleteClickListener(OrderAdapter adapter, ProductItem product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        final Dialog dialog = new Dialog(adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogwarning);
        Button ok = dialog.findViewById(R.id.ButtonOk);
        Button cancel = dialog.findViewById(R.id.ButtonCancel);
        TextView textView = dialog.findViewById(R.id.TextViewWarning);
        textView.setText("آیا از حذف این محصول مطمئن هستید ؟");
        dialog.show();

        // The same flow as the delivery listener, handing off to the order adapter's confirm
        // listener.
        ok.setOnClickListener(new OrderDeleteConfirmListener(this,dialog));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
