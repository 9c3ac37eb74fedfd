/*
 * Shows delivery posts as image cards with a description and drives a single edit panel owned by
 * the activity. A permitted long click on a card records that item as the current selection and
 * shows the panel. The panel's edit button opens the add-delivery screen in update mode with that
 * selection, and its delete button starts the confirm-and-delete flow. The holder constructor
 * fills the user fields from preferences and looks up the panel views, so binding relies on a
 * holder having been created first.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityAddDelivery;
import com.example.pooshak.omde.ActivityDelivery;

import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ProductItem> items = new ArrayList<>();
    public ActivityDelivery activity;
    public Typeface typeface;
    public SharedPreferences prefs;
    /**
     * Each holder constructor loads these from preferences. MOBILE, MOBILE2 and MOBILE_SHOP
     * default to null, and ADMIN defaults to "0".
     */
    public String userMobile, userMobile2, shopPhone, adminFlag;
    public int screenHeight = 0;

    // Item chosen by the last long click, used by the edit panel
    public String selectedImage, selectedDescription;
    public int selectedPosition;
    public String selectedId;
    /**
     * These views are found in the activity and shared by every row; binding a row only replaces
     * their click listeners.
     */
    public LinearLayout editPanel, closePanel, editButton, deleteButton;
    public DeliveryAdapter(List<ProductItem> items, ActivityDelivery activity) {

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
        View v = app.util.AppUtils.inflate(parent, R.layout.cardviewdelivery, parent, false);
        return new DeliveryViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ProductItem item = items.get(position);

        ((DeliveryViewHolder) holder).descriptionView.setText(item.description);

        // Glide is tied to the activity, so image loads follow its lifecycle.
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
        // The image URL is the fixed images base followed by the item's image name.
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        com.bumptech.glide.RequestBuilder requestBuilder =
                ((com.bumptech.glide.RequestBuilder) app.util.AppUtils.appendAndLoad(app.util.AppUtils.builderOf("https://store.example/images/"), item.image, requestManager)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));


        requestBuilder.into(((DeliveryViewHolder) holder).image);


        ((DeliveryViewHolder) holder).card.setOnLongClickListener(new DeliveryLongClickListener(this, position, item));

        // Every bind replaces this listener. It reads the selected fields at click time, so it
        // acts on the long-clicked item, not the row bound last.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPanel.setVisibility(View.GONE);
                Intent intent = new Intent(activity, ActivityAddDelivery.class);
                intent.putExtra("FUNCTION", "UPDATE");
                intent.putExtra("IMAGE", selectedImage);
                intent.putExtra("DESCRIPTION", selectedDescription);
                intent.putExtra("ID", selectedId);
                // Request code 1 lets the activity tell this result apart when the update screen
                // returns.
                activity.startActivityForResult(intent, 1);
                app.helper.AppHelper.afterStartActivity(activity);
            }
        });
        // This listener holds the item of the row bound last, but the delete request sends the
        // selected fields set by the long click.
        deleteButton.setOnClickListener(new DeleteClickListener(this, item));
        closePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editPanel.setVisibility(View.GONE);
            }
        });

    }


    public class DeliveryViewHolder extends RecyclerView.ViewHolder {


        public TextView descriptionView, shopNameView;
        public ImageView image;
        public CardView card;
        public LinearLayout itemLayout, logoLayout;

        @SuppressLint("WrongViewCast")
        public DeliveryViewHolder(View view) {
            super(view);

            // This runs for each new holder and overwrites the adapter-wide font, preferences and
            // user fields.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            userMobile = prefs.getString("MOBILE", null);
            userMobile2 = prefs.getString("MOBILE2", null);
            adminFlag = prefs.getString("ADMIN", "0");
            shopPhone = prefs.getString("MOBILE_SHOP", null);
            itemLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutALL);
            descriptionView = (TextView) view.findViewById(R.id.TextViewDescription);
            shopNameView = (TextView) view.findViewById(R.id.TextViewShopName);
            // The shop name and the logo are hidden in this list.
            shopNameView.setVisibility(View.GONE);
            // The edit panel belongs to the activity, not to the row
            editPanel = (LinearLayout) activity.findViewById(R.id.LinearLayoutEdit);
            closePanel = (LinearLayout) activity.findViewById(R.id.LinearLayoutClose);
            editButton = (LinearLayout) activity.findViewById(R.id.LinearLayoutEdit1);
            deleteButton = (LinearLayout) activity.findViewById(R.id.LinearLayoutDelete);
            logoLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutLogo);
            logoLayout.setVisibility(View.GONE);
            image = (ImageView) view.findViewById(R.id.ImageView);
            card = (CardView) view.findViewById(R.id.CardView);

            descriptionView.setTypeface(typeface);
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            screenHeight = app.util.AppUtils.getDisplayMetrics(display).heightPixels;
            // Each card is half the screen height, for example 960 pixels on a 1920-pixel screen.
            itemLayout.getLayoutParams().height = screenHeight / 2;
        }


    }
}
