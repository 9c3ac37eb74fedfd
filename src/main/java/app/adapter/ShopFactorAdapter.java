/*
 * Lists shops with their invoice counts and opens ActivitySale for the shop the user taps. A row
 * shows the shop's image through Glide and, when the image field is "0", also the first two
 * letters of its name. A tap copies the shop's details into the "shared preferences" file through
 * an editor that each holder stores in the adapter. It then starts the activity with a FACTOR_SHOP
 * extra. SaleDetailAdapter reads its logo from the IMAGE key of that same file.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityFactorShop;
import com.example.pooshak.omde.ActivitySale;

import app.data.model.ProductItem;
import app.helper.AppHelper;

import java.util.List;

public class ShopFactorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public List<ProductItem> productItems;
    public SharedPreferences preferences;
    /**
     * Each holder's constructor creates a new editor, so this holds the latest one, and every
     * click writes through it.
     */
    public SharedPreferences.Editor editor;
    public ActivityFactorShop activity;
    public int screenHeight = 0;

    public ShopFactorAdapter(List<ProductItem> productItems, ActivityFactorShop activity) {
        this.productItems = productItems;
        this.activity = activity;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = app.util.AppUtils.inflate(parent, R.layout.cardviewshopfactor,parent,false);
        return new ShopFactorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        final ProductItem item = productItems.get(position);
        ShopFactorViewHolder shopHolder = (ShopFactorViewHolder) holder;
        shopHolder.shopName.setText(item.shopName);
        shopHolder.description.setText(item.description);
        shopHolder.orderCount.setText(item.orderCount + " فاکتور");

        // When image is exactly "0" the initials view is made visible; any other value hides it. A
        // null image throws.
        if (item.image.equals("0"))
        {
            final String shopName = item.shopName;
            final char[] chars = shopName.toCharArray();
            final String firstLetter,secondLetter;
            shopHolder.horof.setVisibility(View.VISIBLE);
            // Takes up to two leading chars: "AB Shop" gives "A B", a one-letter name gives "A "
            // and an empty name a single space. A NUL first char counts as empty, and a null
            // shopName throws.
            if (chars.length > 0 && chars[0] != 0)
            {
                firstLetter = String.valueOf(chars[0]);
            }
            else
            {
                firstLetter = "";
            }

            if (chars.length > 1)
            {
                secondLetter = String.valueOf(chars[1]);
            }
            else
            {
                secondLetter = "";
            }
            shopHolder.horof.setText(firstLetter+" "+secondLetter);
        }
        else
        {
            shopHolder.horof.setVisibility(View.GONE);
        }
        // The image URL is loaded in both cases, including base plus "0". The primary colour is
        // the placeholder while it loads.
        com.bumptech.glide.Glide.with(activity)
                .load(app.util.AppUtils.builderOf("https://server.example/images/").append(item.image).toString())
                .placeholder(R.color.colorPrimary).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(shopHolder.image);


        shopHolder.colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, ActivitySale.class);
                intent.putExtra("FACTOR_SHOP","FACTOR_SHOP");
                editor.putString("MOBILE_SHOP", item.mobileShop);
                editor.putString("SHOPNAME", item.shopName);
                editor.putString("IMAGE", item.image);
                editor.putString("DESCRIPTION", item.description);
                editor.putString("MEMBER", item.member);
                editor.putString("PID", item.pid);
                // putString with null removes the SHOMAREHESAB key and PRICEFACTOR is reset to
                // "0", so values left by an earlier shop do not carry over.
                editor.putString("SHOMAREHESAB", null);
                editor.putString("SHOPTYPE", item.shopType);
                editor.putString("PRICEFACTOR", "0");
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the started activity already sees these values.
                editor.apply();

                activity.startActivity(intent);
                AppHelper.afterStartActivity(activity);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so the cast to ShopFactorViewHolder in onBindViewHolder
        // always holds.
        return 0;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    public class ShopFactorViewHolder extends RecyclerView.ViewHolder
    {
        public Typeface appFont = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        public TextView shopName,description,orderCount,horof;
        public LinearLayout colorLayout,lineLayout,rowAll;
        public RelativeLayout root;
        public ImageView image;
        public CardView smallCard;

        @SuppressLint("WrongViewCast")
        public ShopFactorViewHolder(View itemView)
        {
            super(itemView);

            preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            editor = preferences.edit();

            root = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout);
            colorLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutColor);
            rowAll = (LinearLayout) itemView.findViewById(R.id.LinearLayoutALL);
            shopName = (TextView) itemView.findViewById(R.id.TextViewName);
            horof = (TextView) itemView.findViewById(R.id.TextViewHorof);
            description = (TextView) itemView.findViewById(R.id.TextViewDescription);
            orderCount = (TextView) itemView.findViewById(R.id.TextViewOrderCount);
            image = (ImageView) itemView.findViewById(R.id.ImageView);
            smallCard = itemView.findViewById(R.id.CardView);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutLine);

            description.setTypeface(appFont);
            orderCount.setTypeface(appFont);

            screenHeight = app.util.AppUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay()).heightPixels;

            rowAll.getLayoutParams().height = ((screenHeight/12));


            smallCard.getLayoutParams().height = ((screenHeight/12)-10);
            smallCard.getLayoutParams().width = ((screenHeight/12)-10);


            smallCard.setRadius((screenHeight/12) / 2);
            lineLayout.getLayoutParams().width = ((screenHeight/12));



            // Replaces the root's layout params from the XML with full width, wrapped height and
            // no margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0,0,0,0);
            root.setLayoutParams(layoutParams);


        }
    }
}
