/*
 * Rows come from products, and the activity's colors, sizes and counts lists hold the same entries
 * at the same indexes. A delete trims all four at one index and rewrites the stored lists from the
 * activity's copies. Each holder constructor sets the adapter-wide font and preferences, which the
 * delete listener then uses.
 */
package app.invoice.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ProductItem;

import com.example.pooshak.R;
import com.example.pooshak.tak.ActivityInsertProductTak;
import com.google.gson.Gson;

import java.util.List;

/**
 * The colour, size and count rows of a product not saved yet. They have no server id, so a delete
 * only drops the row here, from the activity's colors/sizes/counts (which Save sends) and from the
 * COLOR_PRODUCT, SIZE_PRODUCT and COUNT_PRODUCT lists the next added row is built on.
 */
public class ProductSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ProductItem> products;
    public ActivityInsertProductTak activity;
    public SharedPreferences preferences;
    public Gson gson = new Gson();
    public Typeface typeface;

    public class SizeHolder extends RecyclerView.ViewHolder {
        public TextView color, size, count;
        public ImageView delete;

        public SizeHolder(View view) {
            super(view);
            // Recreated for every holder, so all holders share the last one made.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            color = view.findViewById(R.id.TextViewColor);
            size = view.findViewById(R.id.TextViewSize);
            count = view.findViewById(R.id.TextViewCount);
            delete = view.findViewById(R.id.ImageViewDelete);
            size.setTypeface(typeface);
            count.setTypeface(typeface);
        }
    }

    public ProductSizeAdapter(List<ProductItem> products, ActivityInsertProductTak activity) {
        this.products = products;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SizeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewaddsize, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductItem productItem = products.get(position);
        SizeHolder sizeHolder = (SizeHolder) holder;
        sizeHolder.color.setText("رنگ: " + productItem.color);
        sizeHolder.size.setText("سایز: " + productItem.size);
        sizeHolder.count.setText("تعداد: " + productItem.count);

        sizeHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the same index from all three lists keeps them parallel. With colors
                // [red, blue, green], sizes [M, L, S] and counts [2, 1, 3], deleting row 1 leaves
                // [red, green], [M, S] and [2, 3], which are then stored as JSON.
                activity.colors.remove(position);
                activity.sizes.remove(position);
                activity.counts.remove(position);
                if (activity.colors.size() > 0) {
                    preferences.edit().putString("COLOR_PRODUCT", gson.toJson(activity.colors))
                            .putString("SIZE_PRODUCT", gson.toJson(activity.sizes))
                            .putString("COUNT_PRODUCT", gson.toJson(activity.counts)).apply();
                } else {
                    // With no rows left, the keys are removed rather than saved as empty arrays.
                    preferences.edit().remove("COLOR_PRODUCT").remove("SIZE_PRODUCT").remove("COUNT_PRODUCT").apply();
                }
                products.remove(position);
                // A full refresh rebinds the rows after the deleted one, so their listeners
                // capture their shifted positions. Removing a single item would not rebind them.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
