/*
 * Lists customers as rows showing the shop name, the mobile number and the customer name. A row is
 * marked when its number is found in the device contacts. Each bind queries the contacts provider
 * with the customer's mobile number and colours the shop-name background on a match. Tapping the
 * number opens the dialer with it. The holder constructor loads the font and preferences into
 * adapter fields and sizes each row from the screen height.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityCustomer;

import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This initial list is replaced by the one passed to the constructor, which the adapter keeps
     * by reference.
     */
    public List<ProductItem> items = new ArrayList<>();
    public ActivityCustomer activity;
    public Typeface typeface;
    public SharedPreferences prefs;
    /**
     * Every holder constructor overwrites this with the display height in pixels.
     */
    public int screenHeight = 0;

    public CustomerAdapter(List<ProductItem> items, ActivityCustomer activity) {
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
        View v = app.util.AppUtils.inflate(parent, R.layout.cardviewcustomer, parent, false);
        return new CustomerViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ProductItem item = items.get(position);

        // a row shown again for another customer loses the mark of the one before
        ((CustomerViewHolder) holder).shopNameView.setBackground(null);
        // The cursor is declared outside the try so it can be closed after a query. If the query
        // throws, it stays null.
        Cursor c = null;
        try {
            // Look the customer's number up in the phone's contacts
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(item.mobile));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            // The projection asks only for the display name, because only whether any row exists
            // matters here.
            c = activity.getContentResolver().query(uri, projection, null, null, null);
            if (c != null) {
                // This acts as a single check. moveToFirst is true only when at least one contact
                // matches, and the loop breaks after one pass.
                while (c.moveToFirst()) {
                    ((CustomerViewHolder) holder).shopNameView.setBackgroundColor(Color.parseColor("#FFAA00FF"));
                    break;
                }
                c.close();
            }
        } catch (Exception e) {
            // A failed lookup only leaves the row unmarked; the texts below are still set.
            e.printStackTrace();
        }

        ((CustomerViewHolder) holder).shopNameView.setText(item.name);
        ((CustomerViewHolder) holder).mobileView.setText(item.mobile);
        ((CustomerViewHolder) holder).nameView.setText(item.customerName);

        ((CustomerViewHolder) holder).mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the TextView at click time and prefixed with tel: to
                // form a dial URI. A recycled holder therefore dials whatever number it was last
                // bound to.
                Uri number = Uri.parse(app.util.AppUtils.builderOf("tel:").append(((CustomerViewHolder) holder).mobileView.getText()).toString());
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                activity.startActivity(callIntent);
            }
        });
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {

        public TextView shopNameView, mobileView, nameView;
        public LinearLayout layout;

        @SuppressLint("WrongViewCast")
        public CustomerViewHolder(View view) {
            super(view);

            // This runs for every new holder, so the font is loaded again and the adapter-wide
            // typeface and prefs fields are overwritten each time.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            shopNameView = (TextView) view.findViewById(R.id.TextViewNameShop);
            mobileView = (TextView) view.findViewById(R.id.TextViewMobileCustomer);
            nameView = (TextView) view.findViewById(R.id.TextViewNameCustomer);
            layout = (LinearLayout) view.findViewById(R.id.LinearLayoutALL);
            mobileView.setTypeface(typeface);
            nameView.setTypeface(typeface);
            shopNameView.setTypeface(typeface);
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            screenHeight = app.util.AppUtils.getDisplayMetrics(display).heightPixels;
            // Each row is a tenth of the screen height; for example, a 1920-pixel-high screen
            // gives rows of 192 pixels.
            layout.getLayoutParams().height = screenHeight / 10;
        }

    }

}
