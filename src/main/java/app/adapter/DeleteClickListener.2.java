package app.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data.model.ProductItem;
import com.example.pooshak.R;

public class DeleteClickListener implements View.OnClickListener {
     public final OrderAdapter adapter;
     public final ProductItem product;
     public final int position;

    public DeleteClickListener(OrderAdapter adapter, ProductItem product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        final Dialog dialog = new Dialog(adapter.activity);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogwarning);
        Button ok = dialog.findViewById(R.id.ButtonOk);
        Button cancel = dialog.findViewById(R.id.ButtonCancel);
        TextView textView = dialog.findViewById(R.id.TextViewWarning);
        textView.setText("آیا از حذف این محصول مطمئن هستید ؟");
        dialog.show();

        ok.setOnClickListener(new ConfirmDeleteListener(this,dialog));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
