/*
 * Opens a confirmation dialog when a row's delete icon is tapped. It holds the adapter, the bound
 * item and the row position, which ConfirmDeleteListener reads from it to perform the deletion;
 * the cancel button only closes the dialog.
 */
package app.invoice.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.pooshak.R;

import app.data.model.ProductItem;

public class DeleteListener implements View.OnClickListener {

    public final OrderAdapter adapter;
    public final ProductItem item;
    /**
     * Adapter position at bind time, used as the index into adapter.items when the delete is
     * confirmed.
     */
    public final int position;

    public DeleteListener(OrderAdapter adapter, ProductItem item, int i) {
        this.adapter = adapter;
        this.item = item;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every tap, with the adapter's activity as its context.
        Dialog dialog = new Dialog(adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogwarning);
        Button okButton = dialog.findViewById(R.id.ButtonOk);
        Button cancelButton = dialog.findViewById(R.id.ButtonCancel);
        TextView textview = dialog.findViewById(R.id.TextViewWarning);
        textview.setText("آیا از حذف این محصول مطمئن هستید ؟");
        dialog.show();

        okButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
