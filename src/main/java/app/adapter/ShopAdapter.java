/*
 * Lists shops as rows with a name, details and a round logo loaded from the server. Tapping a row
 * stores that shop as the current one in shared preferences and opens the order list screen. The
 * holder constructor sets the adapter's preferences and editor fields and sizes the row, the logo
 * card and the divider from the screen height. The click handler uses those adapter fields, which
 * RecyclerView guarantees exist because it constructs a holder before binding it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityOrderList;
import com.example.pooshak.omde.ActivityPishFactor;

import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ProductItem> items = new ArrayList<>();
    public ActivityPishFactor activity;
    public SharedPreferences prefs;
    /**
     * Every holder constructor replaces this with a new editor, so all rows write through the
     * latest one.
     */
    public SharedPreferences.Editor prefsEditor;
    public int screenHeight = 0;

    public ShopAdapter(List<ProductItem> items, ActivityPishFactor activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = app.util.AppUtils.inflate(parent, R.layout.cardviewcart, parent, false);
        return new ShopViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ProductItem item = items.get(position);

        ((ShopViewHolder) holder).nameView.setText(item.name);
        ((ShopViewHolder) holder).descriptionView.setText(item.details);

        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
        // The URL is the fixed images base followed by the item's imageUrl; Glide keeps both the
        // original and the resized copies on disk.
        com.bumptech.glide.RequestBuilder requestBuilder =
                ((com.bumptech.glide.RequestBuilder) app.util.AppUtils.appendAndLoad(app.util.AppUtils.builderOf("https://store.example/images/"), item.imageUrl, requestManager)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));

        requestBuilder.into(((ShopViewHolder) holder).image);

        ((ShopViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // These keys describe the chosen shop for the screen opened below.
                prefsEditor.putString("MOBILE_SHOP", item.mobileShop);
                prefsEditor.putString("SHOPNAME", item.name);
                prefsEditor.putString("IMAGE", item.imageUrl);
                prefsEditor.putString("DESCRIPTION", item.details);
                prefsEditor.putString("PID", item.productId);
                // The lookup tries a shop-specific minimum price first, under MIN_PRICE followed
                // by the shop's mobile, then the general MIN_PRICE, and otherwise gives null. For
                // mobile 0912 the first key tried is MIN_PRICE0912.
                prefsEditor.putString("MIN_PRICE", prefs.getString("MIN_PRICE" + item.mobileShop, prefs.getString("MIN_PRICE", null)));
                // apply updates the in-memory values at once and writes to disk in the background,
                // so the next screen already sees them.
                prefsEditor.apply();

                Intent intent = new Intent(activity, ActivityOrderList.class);
                activity.startActivity(intent);
                app.helper.AppHelper.afterStartActivity(activity);
            }
        });

    }


    public class ShopViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, descriptionView;
        public ImageView image;
        public CardView card;
        public RelativeLayout container;
        /**
         * This field initializer runs before the constructor body, loading the font from assets
         * once per holder.
         */
        public Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        public LinearLayout itemLayout, lineLayout;

        @SuppressLint("WrongViewCast")
        public ShopViewHolder(View view) {
            super(view);

            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            itemLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutALL);
            nameView = (TextView) view.findViewById(R.id.TextViewName);
            descriptionView = (TextView) view.findViewById(R.id.TextViewDescription);
            lineLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutLine);
            container = (RelativeLayout) view.findViewById(R.id.RelativeLayout);
            image = (ImageView) view.findViewById(R.id.ImageView);
            card = (CardView) view.findViewById(R.id.CardView);

            descriptionView.setTypeface(typeface);
            // Size the row and the round logo card relative to the screen height
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            screenHeight = app.util.AppUtils.getDisplayMetrics(display).heightPixels;
            // All sizes use integer division. With a 1920-pixel screen the row is 213 pixels tall,
            // the logo card 150 pixels square with a radius of 80, and the divider 174 pixels
            // wide.
            itemLayout.getLayoutParams().height = screenHeight / 9;
            card.getLayoutParams().height = screenHeight / 12 - 10;
            card.getLayoutParams().width = screenHeight / 12 - 10;
            card.setRadius(screenHeight / 12 / 2);
            lineLayout.getLayoutParams().width = screenHeight / 11;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 0);
            // The container's layout params are replaced with full width, wrapped height and zero
            // margins.
            container.setLayoutParams(params1);

        }

    }

}
