/*
 * Binds shop rows and handles three taps on each: the row itself, the pin label and the follow
 * label. Pin state comes from the item's selected flag, kept in step with the PIN preference.
 * Follow state comes from a count query on OrderStore at bind time. Every change calls
 * notifyDataSetChanged so that all labels are rebuilt from that state; the list order is never
 * changed here.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.MainActivity;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.tak.ActivityProductTak;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.data.db.OrderStore;
import app.data.model.ProductItem;
import app.helper.AppHelper;
import app.util.AppUtils;

/**
 * The main screen's shop list: one row a shop, with its latest product. A tap opens the shop
 * (a private one asks for membership first); a row can be pinned to the top (prefs PIN, a JSON
 * list of shop mobiles) and followed (table tbl_shop, which the Follow tab lists).
 */
public class MainShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ProductItem> shops;
    public MainActivity activity;
    public SharedPreferences prefs;
    public OrderStore orderStore;
    /**
     * The user's number, read once when the adapter is built, so a later change to MOBILE is not
     * seen here.
     */
    public String mobile;
    /**
     * Set to the tapped shop's mobile on every row tap, including taps on private shops that open
     * the dialog.
     */
    public String selectedShop;

    public MainShopAdapter(List<ProductItem> shops, MainActivity activity) {
        this.shops = shops;
        this.activity = activity;
        prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        mobile = prefs.getString("MOBILE", null);
        orderStore = new OrderStore(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(AppUtils.inflate(parent, R.layout.cardviewshop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ShopViewHolder holder = (ShopViewHolder) viewHolder;
        final ProductItem item = shops.get(position);
        holder.nameText.setText(item.name);
        holder.descriptionText.setText(item.description);
        holder.memberText.setText(item.member + " عضو");
        // An empty or missing product name clears the line, so a shop with no latest product shows
        // nothing rather than a bare price.
        holder.productText.setText(item.productName == null || item.productName.isEmpty() ? "" : item.productName + " - " + item.price + " تومان");
        holder.newText.setVisibility("1".equals(item.isNew) ? View.VISIBLE : View.GONE);
        holder.pinText.setText("1".equals(item.selected) ? "برداشتن سنجاق" : "سنجاق");
        // hasShop returns a count, and any value above zero means the shop is followed. It is
        // queried on every bind.
        holder.followText.setText(orderStore.hasShop(item.mobile) > 0 ? "لغو دنبال کردن" : "دنبال کردن");
        // The logo shows the app icon until its download finishes. The product image below has no
        // placeholder.
        Glide.with(activity).load("https://store.example/images/" + item.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.logo).into(holder.logo);
        Glide.with(activity).load("https://store.example/images/" + item.image1)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.productImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedShop = item.mobile;
                // A shopType of "1" marks a private shop. The user is asked whether to send a
                // membership request, and the early return skips saving the shop and opening its
                // screen.
                if ("1".equals(item.shopType)) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialogwarning);
                    ((TextView) dialog.findViewById(R.id.TextViewWarning)).setText("این فروشگاه خصوصی است. درخواست عضویت ارسال شود؟");
                    // ShopInfo carries this row's holder to both button listeners, which also
                    // receive the dialog.
                    ShopInfo shopInfo = new ShopInfo(holder);
                    ((Button) dialog.findViewById(R.id.ButtonOk)).setOnClickListener(new ShopRequestListener(shopInfo, dialog));
                    ((Button) dialog.findViewById(R.id.ButtonCancel)).setOnClickListener(new DialogDismissListener(shopInfo, dialog));
                    dialog.show();
                    return;
                }
                // Public shops are saved to preferences before the product screen starts. apply
                // updates the in-memory values at once, so reads in this process see them even
                // before the disk write ends.
                prefs.edit().putString("MOBILE_SHOP", item.mobile).putString("SHOPNAME", item.name)
                        .putString("IMAGE", item.image).putString("DESCRIPTION", item.description)
                        .putString("MEMBER", item.member).putString("PID", item.pid)
                        .putString("SHOPTYPE", item.shopType).putString("NOTIFICATION", item.notification)
                        .putString("MIN_PRICE", item.minPrice).apply();
                // SHOP_SELECT equal to "TAK" opens ActivityProductTak. Any other value, including
                // none, opens ActivityProductOmde.
                Intent intent = new Intent(activity, "TAK".equals(prefs.getString("SHOP_SELECT", null)) ? ActivityProductTak.class : ActivityProductOmde.class);
                activity.startActivityForResult(intent, 1);
                AppHelper.afterStartActivity(activity);
            }
        });

        holder.pinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                String pin = prefs.getString("PIN", null);
                // PIN holds a JSON array of shop mobiles; with no saved value the list starts
                // empty.
                ArrayList<String> pinned = pin == null ? new ArrayList<String>() : gson.<ArrayList<String>>fromJson(pin, activity.listType);
                // remove returns true when the mobile was already pinned, so one tap toggles. With
                // PIN [a, b], tapping shop b gives [a] and selected "0"; tapping shop c gives [a,
                // b, c] and selected "1".
                if (pinned.remove(item.mobile)) {
                    item.selected = "0";
                } else {
                    pinned.add(item.mobile);
                    item.selected = "1";
                }
                prefs.edit().putString("PIN", gson.toJson(pinned)).apply();
                // The item's selected flag was changed in memory, so the rebind shows the new pin
                // label without reading PIN again.
                notifyDataSetChanged();
            }
        });

        holder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow toggles a row of tbl_shop keyed by ID_SHOP. The hasShop check stops this
                // listener from inserting the same shop twice.
                if (orderStore.hasShop(item.mobile) > 0) {
                    orderStore.dbHelper.getWritableDatabase().delete("tbl_shop", "ID_SHOP =?", new String[]{item.mobile});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("ID_SHOP", item.mobile);
                    orderStore.dbHelper.getWritableDatabase().insert("tbl_shop", null, values);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that holds only a ShopViewHolder, such as a ShopInfo, reach this adapter.
         */
        public final MainShopAdapter adapter = MainShopAdapter.this;
        public TextView nameText, descriptionText, memberText, productText, newText, pinText, followText;
        public ImageView logo, productImage;

        public ShopViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.TextViewName);
            descriptionText = itemView.findViewById(R.id.TextViewDescription);
            memberText = itemView.findViewById(R.id.TextViewMember);
            productText = itemView.findViewById(R.id.TextViewProductName);
            newText = itemView.findViewById(R.id.TextViewNew);
            pinText = itemView.findViewById(R.id.TextViewPin);
            followText = itemView.findViewById(R.id.TextViewFollow);
            logo = itemView.findViewById(R.id.ImageView);
            productImage = itemView.findViewById(R.id.ImageViewProduct);
            // Only the name and description take the activity's font.
            nameText.setTypeface(activity.font);
            descriptionText.setTypeface(activity.font);
        }
    }
}
