/*
 * Shows delivery shops in a RecyclerView, each row a card with a name, a description, a large
 * image and a round logo, both images loaded over the network with Glide. The adapter keeps the
 * list and the owning activity. Every ViewHolder constructor reloads the font and preferences into
 * adapter fields and sizes the card from the current screen height, so row and logo size follow
 * the display rather than the layout file. Binding only fills the text and starts the two image
 * loads.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityDeliveryAll;

import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Replaced by the constructor's list. The adapter keeps that same list object, so the caller's
     * later changes to it show after a notify call.
     */
    public List<ProductItem>productItems = new ArrayList<>();
    public SharedPreferences preferences;
    public Typeface appFont;
    public ActivityDeliveryAll activity;
    /**
     * Every holder constructor writes the display height in pixels here. It stays zero until the
     * first holder is made.
     */
    public int screenHeight = 0;

    public DeliveryAllAdapter(List<ProductItem> productItems, ActivityDeliveryAll activity) {
        this.productItems = productItems;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = app.util.AppUtils.inflate(parent, R.layout.cardviewdelivery,parent,false);
        return new DeliveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        final ProductItem item = productItems.get(position);
        DeliveryViewHolder deliveryHolder = (DeliveryViewHolder) holder;
        deliveryHolder.shopNameView.setText(item.name);
        deliveryHolder.description.setText(item.description);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
        // The card image URL is the fixed base plus item.image, and the logo below is built the
        // same way from item.logo. DiskCacheStrategy.ALL keeps both the downloaded and the resized
        // image on disk, so rebinding a recycled row reads from cache.
        com.bumptech.glide.RequestBuilder imageRequest = app.util.AppUtils.appendAndLoad(app.util.AppUtils.builderOf("https://server.example/images/"), item.image, requestManager);
        com.bumptech.glide.load.engine.DiskCacheStrategy diskCache = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
        ((com.bumptech.glide.RequestBuilder) imageRequest.diskCacheStrategy(diskCache)).into(deliveryHolder.image);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(app.util.AppUtils.builderOf("https://server.example/images/").append(item.logo).toString())
                .diskCacheStrategy(diskCache)).into(deliveryHolder.logo);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same card layout, so there is one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    public class DeliveryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView shopNameView;
        public TextView description;
        public ImageView image;
        public ImageView logo;
        public LinearLayout itemLayout,logoLayout;
        public CardView logoCardView;

        @SuppressLint("WrongViewCast")
        public DeliveryViewHolder(View itemView)
        {
            super(itemView);
            appFont = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutALL);
            description = (TextView) itemView.findViewById(R.id.TextViewDescription);
            shopNameView = (TextView) itemView.findViewById(R.id.TextViewShopName);
            logo = (ImageView) itemView.findViewById(R.id.ImageViewLogo);
            image = (ImageView) itemView.findViewById(R.id.ImageView);
            logoCardView = (CardView) itemView.findViewById(R.id.CardViewLogo);
            logoLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutLogo);
            // The logo area is made visible on every new holder, whatever the layout file sets.
            logoLayout.setVisibility(View.VISIBLE);

            description.setTypeface(appFont);

            screenHeight = app.util.AppUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay()).heightPixels;

            // Sizes follow the screen height. With 1920 pixels the row is 960 high and the logo
            // card is 150 by 150 (1920/12 = 160, minus 10). Its corner radius is 80, half of the
            // unreduced 160, which makes the card round.
            itemLayout.getLayoutParams().height = ((screenHeight/2));
            logoCardView.getLayoutParams().height = ((screenHeight/12)-10);
            logoCardView.getLayoutParams().width = ((screenHeight/12)-10);
            logoCardView.setRadius(((screenHeight/12) / 2));
        }
    }
}
