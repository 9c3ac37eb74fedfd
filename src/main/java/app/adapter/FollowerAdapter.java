/*
 * Lists a shop's followers, one row per ProductItem, showing the phone number, a name from the
 * device contacts and a switch for the follower state. Each toggle writes the row's number and the
 * new state ("1" or "0") into adapter fields, then adds a FollowerRequest to the app's request
 * queue. That request reads those fields together with the shop's own mobile, which every view
 * holder loads from preferences when it is created. The request's listeners do nothing with the
 * reply.
 */
package app.adapter;

import com.android.volley.Request;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityFolower;
import com.suke.widget.SwitchButton;

import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class FollowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<ProductItem> productItems = new ArrayList<>();
    public SharedPreferences preferences;
    /**
     * Read by FollowerRequest.getParams. mobile is the shop's number from preferences.
     * followerMobile and followerState hold the last toggled row and stay null until a switch is
     * toggled.
     */
    public String mobile, followerState, followerMobile;
    public ActivityFolower activity;
    public int screenHeight = 0;

    public FollowerAdapter(List<ProductItem> productItems, ActivityFolower activity) {
        this.productItems = productItems;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = app.util.AppUtils.inflate(parent, R.layout.cardviewfolower,parent,false);
        return new FollowerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        final ProductItem item = productItems.get(position);
        FollowerAdapter.FollowerViewHolder followerHolder = (FollowerAdapter.FollowerViewHolder) holder;
        followerHolder.mobile.setText(item.mobile);

        try
        {
            // Looks up the row's number in the contacts provider. The number is URI-encoded so
            // characters such as '+' survive as one path segment. Without READ_CONTACTS the query
            // throws a SecurityException, which the catch below swallows.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(item.mobile));

            String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor contactCursor = activity.getContentResolver().query(uri, projection, null, null, null);

            if (contactCursor != null)
            {
                // A contact match wins; with no match the server-supplied item.name is shown. A
                // null cursor sets neither.
                if (contactCursor.moveToFirst())
                {
                    followerHolder.name.setText(contactCursor.getString(0));
                }
                else
                {
                    followerHolder.name.setText(item.name);
                }
                contactCursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only the exact string "1" turns the switch on. A null follower throws here, outside the
        // try.
        if (item.follower.equals("1"))
        {
            followerHolder.folowerSwitchButton.setChecked(true);
        }
        else
        {
            followerHolder.folowerSwitchButton.setChecked(false);
        }

        followerHolder.folowerSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                if (isChecked)
                {
                    followerState = "1";
                }
                else
                {
                    followerState = "0";
                }
                // Volley reads these fields in FollowerRequest.getParams when it builds the POST
                // body, so they must be set before the request is queued.
                followerMobile = item.mobile;
                FollowerRequest req = new FollowerRequest(FollowerAdapter.this, Request.Method.POST, "https://server.example/showshop5.php",
                        new FollowerResponseListener(FollowerAdapter.this), new FollowerErrorListener(FollowerAdapter.this));
                app.helper.AppHelper.getRequestQueue(activity).add(req);
            }
        });

    }

    /**
     * There is a single view type, so every holder is a FollowerViewHolder and the cast in
     * onBindViewHolder holds.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder
    {
        public Typeface appFont = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        public TextView mobile,name;
        public LinearLayout lineLayout;
        public LinearLayout layoutAll;
        public CardView mainCard;
        public SwitchButton folowerSwitchButton;

        @SuppressLint("WrongViewCast")
        public FollowerViewHolder(View itemView)
        {
            super(itemView);

            // Each holder re-reads the shop mobile into the adapter field, so it is set once the
            // first row exists, before any switch can be toggled.
            preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            FollowerAdapter.this.mobile = preferences.getString("MOBILE", null);

            name = (TextView) itemView.findViewById(R.id.TextViewName);
            mobile = (TextView) itemView.findViewById(R.id.TextViewMobile);
            layoutAll = (LinearLayout) itemView.findViewById(R.id.LinearLayoutALL);
            mainCard = itemView.findViewById(R.id.CardView);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayoutLine);
            folowerSwitchButton = (SwitchButton) itemView.findViewById(R.id.SwitchButtonFolower);
            mobile.setTypeface(appFont);




            // Sizes scale with screen height in pixels. On a 1920 px screen the row is 192 px
            // tall, the card is 137 − 12 = 125 px square with radius 68, and the line is 137 px
            // wide.
            screenHeight = app.util.AppUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay()).heightPixels;

            layoutAll.getLayoutParams().height = ((screenHeight/10));



            mainCard.getLayoutParams().height = ((screenHeight/14)-12);
            mainCard.getLayoutParams().width = ((screenHeight/14)-12);

            lineLayout.getLayoutParams().width = ((screenHeight/14));
            mainCard.setRadius((screenHeight/14) / 2);

            // Asks for READ_CONTACTS whenever a holder is created while
            // shouldShowRequestPermissionRationale returns false. It also returns false before the
            // first request. Code 79 comes back in the activity's permission result.
            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                androidx.core.app.ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        79);
            }

            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                androidx.core.app.ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        79);
            }
        }
    }


}
