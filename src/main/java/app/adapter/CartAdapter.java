/*
 * Shows a list of OrderOption entries in two row layouts, chosen by each entry's position field. A
 * value of 0 gives a header row with a title, and 1 gives an item row with an icon and two texts.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all switch on that same field, so the
 * holder built for a row is always the kind the bind step casts it to. Each row's container gets a
 * click listener that shows a short toast.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;

import app.data.db.OrderOption;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, not copied, so changes to it reach the screen only after a
     * notify call or a rebind.
     */
    public List<OrderOption> itemList;

    public CartAdapter(List<OrderOption> items) {
        this.itemList = items;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the value getItemViewType returned for the row: 1 selects the item layout
        // and 0 the header layout.
        switch (viewType) {
            case 1:
                View v = app.util.AppUtils.inflate(parent, R.layout.layout_two, parent, false);
                return new CartItemHolder(v);
            case 0:
                View v1 = app.util.AppUtils.inflate(parent, R.layout.layout_one, parent, false);
                return new CartHeaderHolder(v1);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's position field is a row kind, not its index in the list, and only 0 and 1
        // map to layouts.
        switch (itemList.get(position).position) {
            case 1:
                return 1;
            case 0:
                return 0;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This switches on the same field as getItemViewType, so each cast below matches the
        // holder type that onCreateViewHolder built for this row.
        switch (itemList.get(position).position) {
            case 0:
                final String text = itemList.get(position).text;
                ((CartHeaderHolder) holder).title.setText(text);

                ((CartHeaderHolder) holder).container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(v.getContext(), "Hello from Layout One!", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 1:
                // The entry's quantity value goes to setImageResource, so it is read as a drawable
                // resource id.
                final int imageIcon = itemList.get(position).quantity;
                final String label = itemList.get(position).label;
                final String code = itemList.get(position).code;
                ((CartItemHolder) holder).icon.setImageResource(imageIcon);
                ((CartItemHolder) holder).labelText.setText(label);
                ((CartItemHolder) holder).codeText.setText(code);

                ((CartItemHolder) holder).layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(v.getContext(), "Hello from Layout Two!", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

    public class CartItemHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per holder and reused each time RecyclerView rebinds the
         * holder to another entry.
         */
        public TextView labelText, codeText;
        public ImageView icon;
        public LinearLayout layout;

        public CartItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            labelText = (TextView) itemView.findViewById(R.id.text_one);
            codeText = (TextView) itemView.findViewById(R.id.text_two);
            layout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
        }


    }

    public class CartHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * These are filled once in the constructor; bind only sets the text and the click
         * listener.
         */
        public TextView title;
        public LinearLayout container;

        public CartHeaderHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text);
            container = (LinearLayout) view.findViewById(R.id.linearlayout);
        }
    }
}
