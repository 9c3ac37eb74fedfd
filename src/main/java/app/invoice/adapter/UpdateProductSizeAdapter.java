/*
 * Deleting an entry both asks the server to drop it and edits the stored lists at once, without
 * waiting for the answer. The click listener rebuilds color, size and count from preferences,
 * removes the row's index from each and from products, then writes them back. The server's answer
 * only triggers a reload in the activity.
 */
package app.invoice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ProductItem;

import app.helper.AppHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.R;
import com.example.pooshak.tak.ActivityUpdateProductTak;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists one product's color, size and count entries. The stored COLOR_PRODUCT, SIZE_PRODUCT and
 * COUNT_PRODUCT JSON lists run parallel, with index i matching adapter position i.
 */
public class UpdateProductSizeAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    public List<ProductItem> products;
    public SharedPreferences preferences;
    /**
     * Made in each holder constructor and reused by later deletes for the write-back.
     */
    public SharedPreferences.Editor preferencesEditor;
    public Gson gson;
    public Type listType;
    /**
     * Scratch lists that each delete click replaces with freshly parsed lists.
     */
    public ArrayList<String> color = new ArrayList<>(), size = new ArrayList<>()
            , count = new ArrayList<>();
    /**
     * The raw JSON text read on the latest delete.
     */
    public String colorJson, sizeJson, countJson;
    public Typeface typeface;
    public ActivityUpdateProductTak activity;

    public class SizeHolder extends RecyclerView.ViewHolder {
        /**
         * These names shadow the adapter's color, size and count lists. Inside SizeHolder they
         * refer to the TextViews, while the delete listener, defined in the adapter, refers to the
         * lists.
         */
        public TextView color, size, count;
        public ImageView delete;

        @SuppressLint("WrongViewCast")
        public SizeHolder(View view) {
            super(view);
            // The holder constructor sets the adapter-wide typeface, preferences, editor, gson and
            // listType. The delete listener uses them, so they stay unset until a holder has been
            // created.
            typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/IRANYekanRegular(FaNum).ttf");
            // for share preference
            preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            //for get and set
            gson = new Gson();
            //for  ArrayList<String>
            listType = new TypeToken<ArrayList<String>>(){}.getType();
            // The stored values are JSON arrays of strings, so they parse as ArrayList<String>.

            color = view.findViewById(R.id.TextViewColor);
            size = view.findViewById(R.id.TextViewSize);
            count = view.findViewById(R.id.TextViewCount);
            delete = view.findViewById(R.id.ImageViewDelete);

            // Only size and count take the custom font; color keeps the layout's font.
            size.setTypeface(typeface);
            count.setTypeface(typeface);
        }
    }

    /**
     * Keeps the caller's list object, so rows deleted here also disappear from it.
     */
    public UpdateProductSizeAdapter(List<ProductItem> products, ActivityUpdateProductTak activity) {
        this.activity = activity;
        this.products = products;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewaddsize, parent, false);


        return new SizeHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

            // There is only one row layout, so every position has the same view type.
            return 0;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The click listener keeps this bind-time position and uses it to index both products and
        // the three stored lists.
        final ProductItem productItem = products.get(position);
        SizeHolder sizeHolder = (SizeHolder) holder;

        // Each line is a fixed label followed by the item's raw value; a null value prints as
        // null.
        sizeHolder.color.setText("رنگ: " + productItem.color);
        sizeHolder.size.setText("سایز: " + productItem.size);
        sizeHolder.count.setText("تعداد: " + productItem.count);

        sizeHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://api.example/showproducttak.php";

                // Empties the lists left by the previous click; the parsed lists below then
                // replace these objects.
                color.clear();
                size.clear();
                count.clear();

                // getString returns null for an absent key.
                colorJson = preferences.getString("COLOR_PRODUCT", null);
                sizeJson = preferences.getString("SIZE_PRODUCT", null);
                countJson = preferences.getString("COUNT_PRODUCT", null);

                // The keys are removed before parsing. They are written back below only if entries
                // remain.
                preferences.edit().remove("COLOR_PRODUCT").apply();
                preferences.edit().remove("SIZE_PRODUCT").apply();
                preferences.edit().remove("COUNT_PRODUCT").apply();

                // Each parse assigns a new list object to the field.
                color = gson.fromJson(colorJson, listType);
                size = gson.fromJson(sizeJson, listType);
                count = gson.fromJson(countJson, listType);
                // delete this size and color on the server
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        activity.loadSizeColors();
                    }
                }, new Response.ErrorListener() {
                    // A failed request is ignored, with no message and no retry. The local removal
                    // below has already run by the time the error arrives.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        // Volley calls this when it builds the body, and productItem is the item
                        // captured at bind time.
                        Map<String, String> params = new HashMap<>();
                        // The server identifies the entry by the item id alone. A successful
                        // response makes the activity reload its products, and the local removal
                        // below runs whatever the response.
                        params.put("FUNCTION", "DELETE-SIZE-COLOR");
                        params.put("ID", productItem.id);
                        return params;
                    }
                };
                // The request is only queued here, so the lines below run before any answer comes
                // back.
                AppHelper.getRequestQueue(activity).add(request);

                // Removing the same index from all three lists keeps them aligned. For example,
                // removing 1 from [red, blue, green] leaves [red, green].
                color.remove(position);
                size.remove(position);
                count.remove(position);


                // When no entries remain, nothing is written back, so the keys stay absent.
                if (color.size() > 0) {
                    preferencesEditor.putString("COLOR_PRODUCT", gson.toJson(color));
                    preferencesEditor.putString("SIZE_PRODUCT", gson.toJson(size));
                    preferencesEditor.putString("COUNT_PRODUCT", gson.toJson(count));
                    // One apply commits all three lists together.
                    preferencesEditor.apply();
                }

                // The products list must stay index-aligned with the stored lists for later
                // deletes to hit the right entry.
                products.remove(position);
                // A full refresh follows notifyItemRemoved and rebinds the remaining rows, so
                // their delete listeners capture their new positions.
                notifyItemRemoved(position);
                notifyDataSetChanged();
                // Once the adapter is empty, the keys are cleared again.
                if (products.size() == 0) {
                    preferences.edit().remove("COLOR_PRODUCT").apply();
                    preferences.edit().remove("SIZE_PRODUCT").apply();
                    preferences.edit().remove("COUNT_PRODUCT").apply();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
