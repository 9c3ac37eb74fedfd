/*
 * Shows a shop's profile screen. The name, description, logo and link come from values cached in
 * the "shared preferences" file, while the admin count, member count and link are refreshed from
 * the server by showItems. onCreate reads the cached strings, binds views and wires click
 * handlers. Owner-only controls start hidden and are revealed only when the cached phone numbers
 * match. showItems runs on create, on every resume and on swipe-to-refresh. The edit icon fetches
 * full shop details and hands them to ActivityCreateShop as intent extras.
 */
package com.example.pooshak.omde;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitySettingShop extends AppCompatActivity {
    public ImageView backIcon,editIcon,logoImage,seenChartIcon;
    public TextView nameText,descriptionText,adminCountText,memberCountText,linkText,contactText;
    /**
     * These cached strings are read once in onCreate. mobileShop is also sent in every request
     * body, so it must be set before showItems or the edit request runs.
     */
    public String shopName,shopDescription,mobileShop,image,mobile,mobile2,link;
    public SharedPreferences prefs;
    public LinearLayout memberLayout,adminLayout,linkLayout;
    public Typeface typeface;
    public CardView managerCard,reportCard,contactCard;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from ActivityManager and ActivityCreateShop, both started with request code 1,
        // are not inspected here. The counters are refreshed by onResume when this screen returns
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed () {
        // The back icon repeats this same finish-then-afterFinishActivity pair, so both ways out
        // of the screen behave alike.
        finish();
        AppHelper.afterFinishActivity(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_shop);
        getSupportActionBar().hide();
        // The font is loaded from assets and applied below to the member count, admin count,
        // contact and description views only.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        // This is the same preferences file ActivitySplash writes to, so values stored there and
        // elsewhere in the app are visible here.
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        logoImage=(ImageView) findViewById(R.id.ImageViewLogo);
        linkLayout=(LinearLayout) findViewById(R.id.LinearLayoutLink);

        // Each missing key yields null. mobileShop and mobile are dereferenced in the owner check
        // below, so both must already be stored before this screen opens.
        mobileShop= prefs.getString("MOBILE_SHOP", null);
        image= prefs.getString("IMAGE", null);
        shopName= prefs.getString("SHOPNAME", null);
        shopDescription= prefs.getString("DESCRIPTION", null);
        mobile= prefs.getString("MOBILE", null);
        mobile2= prefs.getString("MOBILE2", null);
        link=prefs.getString("LINK",null);


        // Shop logo from the images folder, with the app logo on error
        RequestManager requestManager = Glide.with(this);
        // The image name is appended to the images base URL. DiskCacheStrategy.ALL keeps both the
        // source and the resized copy on disk, and the placeholder shows R.mipmap.logo until the
        // load finishes.
        AppUtils.appendAndLoad(AppUtils.builderOf("https://api.shop.example/images/"), image, requestManager)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.logo)
                .into(logoImage);

        managerCard = (CardView) findViewById(R.id.CardViewManager);
        // INVISIBLE keeps the card's layout space, unlike the edit and chart icons, which use
        // GONE. All three become visible only through the owner check below.
        managerCard.setVisibility(View.INVISIBLE);
        reportCard = (CardView) findViewById(R.id.CardViewReport);
        reportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. It has no title and a transparent window
                // background so the layout's own shape shows, and it is stretched to full width.
                Dialog dialog = new Dialog(ActivitySettingShop.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialogreport);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
                Button ok = (Button) dialog.findViewById(R.id.ButtonOk);
                Button cancel = (Button) dialog.findViewById(R.id.ButtonCancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHelper.showMessage("گزارش تخلف ارسال شد",ActivitySettingShop.this);
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        linkText=(TextView) findViewById(R.id.TextViewLink);
        // The cached link is shown first. showItems later replaces it with "@" plus the link
        // returned by the server.
        linkText.setText(link);
        nameText =(TextView) findViewById(R.id.TextViewName);
        descriptionText =(TextView) findViewById(R.id.TextViewDescription);
        adminCountText =(TextView) findViewById(R.id.TextViewAdminCount);
        memberCountText =(TextView) findViewById(R.id.TextViewMemberCount);
        contactCard = (CardView) findViewById(R.id.CardViewContact);
        contactCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed. The contact text below shows the same
                // number.
                Uri phoneUri = Uri.parse("tel:09120000000");
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, phoneUri);
                startActivity(dialIntent);
            }
        });
        memberCountText.setTypeface(typeface);
        contactText=(TextView) findViewById(R.id.TextViewContact);
        contactText.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        adminCountText.setTypeface(typeface);
        descriptionText.setText(shopDescription);
        nameText.setText(shopName);
        contactText.setText("تماس با فروشگاه : 09120000000");
        backIcon=(ImageView) findViewById(R.id.ImageViewBack);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivitySettingShop.this);
            }
        });

        seenChartIcon=(ImageView) findViewById(R.id.ImageViewSeenChart);
        // The chart and edit icons are removed from layout with GONE until the owner check shows
        // them.
        seenChartIcon.setVisibility(View.GONE);
        seenChartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySettingShop.this, ActivityManager.class);
                // Request code 1 is shared with the edit flow; onActivityResult does not tell the
                // two apart.
                startActivityForResult(intent, 1);
                AppHelper.afterStartActivity(ActivitySettingShop.this);
            }
        });

        editIcon=(ImageView) findViewById(R.id.ImageViewEdit);
        editIcon.setVisibility(View.GONE);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Method 1 is Volley's POST. Only the first object of the returned array is read.
                // If any key is missing, getString throws JSONException, which is caught, and no
                // screen opens.
                StringRequest shopRequest = new StringRequest(1, "https://api.shop.example/showshop5.php", new Response.Listener() {
                    @Override
                    public void onResponse(Object response)
                    {
                        String res = (String) response;

                        try {
                            JSONArray array = new JSONArray(res);
                            JSONObject object = array.getJSONObject(0);
                            String name = object.getString("name");
                            String description = object.getString("description");
                            String shomarehesab = object.getString("shomarehesab");
                            String image = object.getString("image");
                            String shoptype = object.getString("shoptype");
                            String woman = object.getString("woman");
                            String man = object.getString("man");
                            String child = object.getString("child");

                            Intent intent = new Intent(ActivitySettingShop.this, ActivityCreateShop.class);
                            // Every field travels under its own extra key alongside
                            // FUNCTION=UPDATE_1, and the activity is started for a result with
                            // code 1.
                            intent.putExtra("FUNCTION","UPDATE_1");
                            intent.putExtra("NAME_SHOP",name);
                            intent.putExtra("DESCRIPTION",description);
                            intent.putExtra("SHOMAREHESAB",shomarehesab);
                            intent.putExtra("IMAGE",image);
                            intent.putExtra("SHOPTYPE",shoptype);
                            intent.putExtra("WOMAN",woman);
                            intent.putExtra("MAN",man);
                            intent.putExtra("CHILD",child);

                            startActivityForResult(intent, 1);
                            AppHelper.afterStartActivity(ActivitySettingShop.this);



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        // Volley calls getParams when it builds the POST body. The map returned by
                        // mapOf must accept the extra put of the shop number.
                        Map<String, String> params =AppUtils.mapOf("FUNCTION","VERIFY");
                        params.put("MOBILE_SHOP", mobileShop);
                        return params;
                    }
                };
                AppHelper.getRequestQueue(ActivitySettingShop.this).add(shopRequest);
            }
        });
        // Owner tools are shown when the user's number matches one of the shop's numbers or the support number
        if(mobileShop.equals(mobile)||mobileShop.equals(mobile2)||mobile.equals("09120000000"))
        {
            editIcon.setVisibility(View.VISIBLE);
            seenChartIcon.setVisibility(View.VISIBLE);
            managerCard.setVisibility(View.VISIBLE);
        }
        memberLayout = (LinearLayout) findViewById(R.id.LinearLayoutMember);
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivitySettingShop.this, ActivityFolower.class);
                // The follower list is opened with REQUSET set to SECOND. Unlike the edit path,
                // this is a plain start with no result expected.
                intent.putExtra("REQUSET","SECOND");
                startActivity(intent);
                AppHelper.afterStartActivity(ActivitySettingShop.this);
            }
        });

        adminLayout = (LinearLayout) findViewById(R.id.LinearLayoutAdmin);
        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySettingShop.this, ActivityAddAdmin.class);
                // The shop number is forwarded so the admin screen acts on the same shop shown
                // here.
                intent.putExtra("MOBILE_SHOP",mobileShop);
                startActivity(intent);
                AppHelper.afterStartActivity(ActivitySettingShop.this);

            }
        });
        linkLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The copy dialog takes linkText's current text at click time. After showItems has
                // run, the copied text includes the "@" prefix.
                Dialog dialog = new Dialog(ActivitySettingShop.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialogcopy);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                CardView copy = (CardView) dialog.findViewById(R.id.CardViewCopy);
                dialog.show();

                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("TextViewLink", linkText.getText());
                        clipboard.setPrimaryClip(clip);
                        AppHelper.showMessage("متن در حافظه موقت کپی شد",ActivitySettingShop.this);
                        dialog.dismiss();
                    }
                });

                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.Swip);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both the success and error listeners in showItems clear the refresh spinner, so
                // every pull ends the animation.
                showItems();
            }
        });
        // onResume also calls showItems and runs right after onCreate, so the first opening sends
        // two identical requests.
        showItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        showItems();
    }

    public void showItems(){
        // This posts FUNCTION=ADMINCOUNT with the shop number and reads admin_count, member_count
        // and link from the first object of the JSON array reply.
        StringRequest adminCountRequest = new StringRequest(1, "https://api.shop.example/showadmin2.php", new Response.Listener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(Object response)
            {
                String res = (String) response;
                // The spinner is stopped before parsing, so a malformed reply still ends the
                // refresh animation.
                swipeRefresh.setRefreshing(false);
                try {
                    JSONArray array = new JSONArray(res);
                    JSONObject object = array.getJSONObject(0);
                    String admincount = object.getString("admin_count");
                    String membercount = object.getString("member_count");
                    String linkshop = object.getString("link");

                    adminCountText.setText(admincount);
                    memberCountText.setText(membercount);
                    // For example, a link value of shop1 is displayed as @shop1.
                    linkText.setText("@" + linkshop);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the counters and link keep their previous text and
                // only a message is shown.
                swipeRefresh.setRefreshing(false);
                AppHelper.showMessage("خطا در ارتباط با سرور", ActivitySettingShop.this);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params =AppUtils.mapOf("FUNCTION","ADMINCOUNT");
                params.put("MOBILE_SHOP", mobileShop);
                return params;
            }
        };
        AppHelper.getRequestQueue(ActivitySettingShop.this).add(adminCountRequest);
    }
}
