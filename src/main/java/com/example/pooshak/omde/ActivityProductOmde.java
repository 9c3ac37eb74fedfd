/*
 * Shows one shop's products in a grid that is filled from a server reply. The user can switch
 * between two and three columns, search by name, pick a sort order, rate the shop and open related
 * screens. loadProducts is the only path that fills the list. Its request reads the shared fields
 * function, status, searchText and shopMobile when it is sent, and its reply replaces products and
 * builds a fresh adapter chosen by gridColumns and function. onActivityResult changes the same
 * list after edit screens return, using values those screens leave in SharedPreferences. The order
 * badge is counted from the local OrderStore on create and on every resume.
 */
package com.example.pooshak.omde;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.adapter.ProductAdapter;
import app.adapter.ProductListAdapter;
import app.mitadex.net.ProductAdminResponseListener;
import app.mitadex.net.ProductErrorListener;
import app.mitadex.net.ProductManagerRequest;
import app.mitadex.net.ProductOrderResponseListener;
import app.mitadex.net.ProductStatusErrorListener;
import app.mitadex.net.ProductStatusRequest;
import app.data.db.OrderStore;
import app.data.model.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityProductOmde extends AppCompatActivity {

    public TextView TextViewWarning,TextViewName, TextViewMember, TextViewOrderCount, TextViewNotification;
    public ProgressBar ProgressBar;
    public ImageView ImageViewLogo,ImageViewNamayesh,ImageViewBack,ImageViewNotification;
    public CardView CardViewStar;
    public LinearLayout LinearLayoutOrder,LinearLayoutAddProduct,LinearLayoutFactor,LinearLayoutNamayesh;
    public LinearLayout LinearLayoutShopSetting,LinearLayoutDelivery,LinearLayoutMoratab;
    public RelativeLayout RelativeLayoutSearch;
    public LinearLayout LinearLayoutSearch,LinearLayoutCloseSearch;
    public TextView TextViewNamayesh;
    public EditText EditTextName;
    public String searchText;
    public RecyclerView RecyclerView;
    public ProductListAdapter adapter3Column;
    public ProductAdapter adapter2Column;
    public List<ProductItem> products;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * status is sent as STATUS only while function is SHOW. It starts at NEW and changes only when
     * the sort dialog's OK button is pressed, which sets it to LOW, NEW or HIGH.
     */
    public String mobile, mobile2, shopName, shopMobile, image, member, productId, status = "NEW";
    /**
     * function is either SHOW or SEARCH. It decides which extra parameter getParams adds and which
     * adapter the list reply builds. verifyPhone is overwritten by every loadStarRating reply.
     */
    public String invoiceNumber, function = "SHOW", name, sumWallet,notification,verifyPhone = "1";
    /**
     * Running sum for the order badge. updateOrderCount resets it to zero before each count, so
     * repeated calls never pile up.
     */
    public int totalMount = 0;
    public RatingBar ratingBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the mode that the next tap on the layout toggle switches to, not the mode on screen.
     * It starts true, so the first tap goes to three columns, and it is flipped at the end of
     * every tap.
     */
    public Boolean threeColumnMode ;
    /**
     * Column count actually on screen. It starts at 2 to match the layout manager set in onCreate,
     * and loadProducts and onActivityResult read it to choose which adapter to build or notify.
     */
    public int gridColumns = 2;
    /**
     * Loaded once in onCreate and replayed after every adapter swap and every column toggle.
     */
    public LayoutAnimationController layoutAnimation = null;
    public Typeface typeface;
    public OrderStore cartStore;
    /**
     * products is created here so the size checks in the column toggle work before the first list
     * reply arrives.
     */
    public ActivityProductOmde() {
        products = new ArrayList<>();
        threeColumnMode = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // A RESULT_INSERT of "1" refetches the whole list from the server instead of
                // adding the new item locally.
                if (data.getStringExtra("RESULT_INSERT") != null) {
                    if (data.getStringExtra("RESULT_INSERT").equals("1")) {
                        AppHelper.showMessage("محصول شما با موفقیت ایجاد شد",ActivityProductOmde.this);
                        loadProducts();
                    }
                }
                if (data.getStringExtra("RESULT_UPDATE") != null) {
                    if (data.getStringExtra("RESULT_UPDATE").equals("1")) {
                        AppHelper.showMessage("محصول شما با موفقیت ویرایش شد",ActivityProductOmde.this);
                        // POSITION_EDIT is stored as a string and parsed here. A non-numeric value
                        // throws NumberFormatException, which the catch below takes, so the
                        // MARK_ALL branch is skipped too. The position must index the current
                        // products list.
                        if(preferences.getString("POSITION_EDIT", null)!=null) {
                            int position = Integer.valueOf(preferences.getString("POSITION_EDIT", null));
                            ProductItem productItem = new ProductItem();
                            // Only the name key is tested. Any other *_UPDATE_OMDE key that is
                            // missing leaves that field null in the rebuilt item.
                            if (preferences.getString("NAME_UPDATE_OMDE", null) != null) {
                                productItem.id = preferences.getString("ID_UPDATE_OMDE", null);
                                productItem.name = preferences.getString("NAME_UPDATE_OMDE", null);
                                productItem.price = preferences.getString("PRICE_UPDATE_OMDE", null);
                                productItem.off = preferences.getString("OFF_UPDATE_OMDE", null);
                                productItem.finalPrice = preferences.getString("FINAL_PRICE_UPDATE_OMDE", null);
                                productItem.size = preferences.getString("SIZE_UPDATE_OMDE", null);
                                productItem.material = preferences.getString("MATERIAL_UPDATE_OMDE", null);
                                productItem.count = preferences.getString("COUNT_UPDATE_OMDE", null);
                                productItem.countInJin = preferences.getString("COUNT_IN_JIN_UPDATE_OMDE", null);
                                productItem.description = preferences.getString("DESCRIPTION_UPDATE_OMDE", null);
                                productItem.image1 = preferences.getString("IMAGE1_UPDATE_OMDE", null);
                                productItem.image2 = preferences.getString("IMAGE2_UPDATE_OMDE", null);
                                productItem.image3 = preferences.getString("IMAGE3_UPDATE_OMDE", null);
                                productItem.image4 = preferences.getString("IMAGE4_UPDATE_OMDE", null);
                                productItem.image5 = preferences.getString("IMAGE5_UPDATE_OMDE", null);
                                // Replaces the item in the same list object the current adapter
                                // was built over, so a notify is enough and no new adapter is
                                // needed. Only the adapter that matches gridColumns is notified.
                                products.set(position,productItem);
                                if (gridColumns == 3) {
                                    adapter3Column.notifyDataSetChanged();
                                }
                                if (gridColumns == 2) {
                                    adapter2Column.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                // RESULT_UPDATE_MARK_ALL rebuilds the adapter for the current column count over
                // the existing list. It refetches from the server only if PRODUCT_POSITION_EDIT
                // was written after onCreate cleared it.
                if (data.getStringExtra("RESULT_UPDATE_MARK_ALL") != null) {
                    if (data.getStringExtra("RESULT_UPDATE_MARK_ALL").equals("1")) {
                        AppHelper.showMessage("محصول شما با موفقیت ویرایش شد",ActivityProductOmde.this);
                        if (gridColumns == 3) {
                            adapter3Column = new ProductListAdapter(products,ActivityProductOmde.this);
                            RecyclerView.setAdapter(adapter3Column);
                        }
                        if (gridColumns == 2) {
                            adapter2Column = new ProductAdapter(products,ActivityProductOmde.this);
                            RecyclerView.setAdapter(adapter2Column);
                        }
                        if(preferences.getString("PRODUCT_POSITION_EDIT", null)!=null){
                            loadProducts();
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try, so an exception at any step prints its stack trace and
        // skips every later step. Listeners after the failing line are never attached.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_product_omde);
            getSupportActionBar().hide();
            cartStore = new OrderStore(this);
            // Typeface applied to the header labels further down.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            preferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
            preferencesEditor = preferences.edit();

            // A non-empty saved search starts the screen in SEARCH mode, so the first loadProducts
            // sends NAME instead of STATUS.
            searchText = preferences.getString("SEARCH", null);
            if (!searchText.equals("")) {
                function = "SEARCH";
            } else {
                function = "SHOW";
            }
            // apply() updates the in-memory values at once, so the ADMIN test further down in
            // onCreate reads "0" from this point on.
            preferencesEditor.putString("ADMIN", "0");
            preferencesEditor.putString("UPDATEIMAGE", "0");
            preferencesEditor.apply();

            // امکان ویرایش محصولات
            preferences.edit().remove("PRODUCT_POSITION_EDIT").apply();
            preferences.edit().remove("PRODUCT_ID_EDIT").apply();
            preferences.edit().remove("NAME_UPDATE").apply();
            preferences.edit().remove("SIZE_UPDATE").apply();
            preferences.edit().remove("COUNT_UPDATE").apply();
            preferences.edit().remove("MATERIAL_UPDATE").apply();
            preferences.edit().remove("PRICE_UPDATE").apply();
            preferences.edit().remove("OFF_UPDATE").apply();
            preferences.edit().remove("FINAL_PRICE_UPDATE").apply();
            preferences.edit().remove("DESCRIPTION_UPDATE").apply();
            preferences.edit().remove("COUNT_IN_JIN_UPDATE").apply();

            // The field is declared lower in the class. The pull-to-refresh handler hides this
            // view.
            linearLayoutEdit = (LinearLayout) findViewById(R.id.LinearLayoutEdit);
            ImageViewLogo = (ImageView) findViewById(R.id.ImageViewLogo);
            ImageViewNotification = (ImageView) findViewById(R.id.ImageViewNotification);
            TextViewWarning = (TextView) findViewById(R.id.TextViewWarning);
            TextViewWarning.setVisibility(View.GONE);

            TextViewName = (TextView) findViewById(R.id.TextViewName);
            TextViewName.setSelected(true);
            TextViewMember = (TextView) findViewById(R.id.TextViewMember);
            TextViewOrderCount = (TextView) findViewById(R.id.TextViewOrderCount);
            TextViewNotification = (TextView) findViewById(R.id.TextViewNotification);
            ProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
            linearLayoutNotification = (LinearLayout) findViewById(R.id.LinearLayoutNotification);
            LinearLayoutSearch = (LinearLayout) findViewById(R.id.LinearLayoutSearch);
            LinearLayoutSearch.setVisibility(View.GONE);
            LinearLayoutCloseSearch = (LinearLayout) findViewById(R.id.LinearLayoutCloseSearch);
            // Closing the search bar only hides the panel and the keyboard. function and
            // searchText stay as they were, so the list stays filtered until the text is cleared.
            LinearLayoutCloseSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayoutSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            });
            EditTextName = (EditText) findViewById(R.id.EditTextName);
            EditTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Every change to the text sends a full list request. Clearing the text to
                    // empty switches back to SHOW, which sends STATUS instead of NAME and restores
                    // the sorted full list.
                    function = s.length() > 0 ? "SEARCH" : "SHOW";
                    searchText = EditTextName.getText().toString();
                    loadProducts();

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            RelativeLayoutSearch = (RelativeLayout) findViewById(R.id.RelativeLayoutSearch);
            RelativeLayoutSearch.setVisibility(View.VISIBLE);
            // Opening search focuses the field, forces the soft keyboard up and shows the panel
            // that holds the field.
            RelativeLayoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditTextName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    LinearLayoutSearch.setVisibility(View.VISIBLE);
                }
            });
            // 2 ستونی
            RecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
            // Two columns at start, matching gridColumns = 2, so the first reply builds the
            // two-column adapter.
            RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            layoutAnimation = AnimationUtils.loadLayoutAnimation(RecyclerView.getContext(), R.anim.layout_slide_from_bottom);

            // Session values saved by earlier screens. shopMobile is sent with every request here
            // and also selects the shop's orders in the local cart.
            mobile = preferences.getString("MOBILE", null);
            mobile2 = preferences.getString("MOBILE2", null);
            shopMobile = preferences.getString("MOBILE_SHOP", null);
            image = preferences.getString("IMAGE", null);
            shopName = preferences.getString("SHOPNAME", null);
            member = preferences.getString("MEMBER", null);
            productId = preferences.getString("PID", null);
            name = preferences.getString("NAME", null);
            sumWallet = preferences.getString("SUMWALLET", null);
            TextViewName.setText(shopName);
            TextViewName.setTypeface(typeface);


            TextViewOrderCount.setTypeface(typeface);
            TextViewOrderCount.setVisibility(View.INVISIBLE);
            TextViewMember.setTypeface(typeface);
            TextViewNotification.setTypeface(typeface);
            // The member count is shown as stored, followed by a label text.
            TextViewMember.setText(member + " مشترک");

            // The shop logo is fetched by the stored image name. The app logo stays as a
            // placeholder until the image arrives, and all variants are cached on disk.
            Glide.with(this).load("https://store.example/images/" + image)
                    .placeholder(R.mipmap.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ImageViewLogo);
            // The banner is shown only when NOTIFICATION is present and non-empty. Otherwise the
            // container keeps its layout default.
            if (preferences.getString("NOTIFICATION", null) != null) {
                if (!preferences.getString("NOTIFICATION", null).equals("")) {
                    notification = preferences.getString("NOTIFICATION", null);
                    TextViewNotification.setText(notification);
                    linearLayoutNotification.setVisibility(View.VISIBLE);
                    Glide.with(this).load("https://store.example/images/" + image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ImageViewNotification);
                }
            }
            ImageViewBack = (ImageView) findViewById(R.id.ImageViewBack);
            // The back icon returns RESULT_OK with REGISTER "1" to the caller. onBackPressed
            // finishes without setting a result, so the caller gets RESULT_CANCELED in that case.
            ImageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("REGISTER", "1");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    AppHelper.afterFinishActivity(ActivityProductOmde.this);
                }
            });
            LinearLayoutDelivery = (LinearLayout) findViewById(R.id.LinearLayoutDelivery);
            LinearLayoutDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityProductOmde.this, ActivityDelivery.class);
                    startActivity(intent);
                    AppHelper.afterStartActivity(ActivityProductOmde.this);
                }
            });

            ImageViewNamayesh = (ImageView) findViewById(R.id.ImageViewNamayesh);
            TextViewNamayesh = (TextView) findViewById(R.id.TextViewNamayesh);
            LinearLayoutNamayesh = (LinearLayout) findViewById(R.id.LinearLayoutNamayesh);
            // Two ifs are used, but threeColumnMode is flipped only at the end of the tap, so
            // exactly one of them runs. For example, the first tap sees true, sets 3 columns and
            // the label for going back, and leaves the flag false. The second tap then returns to
            // 2 columns.
            LinearLayoutNamayesh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (threeColumnMode) {
                        gridColumns = 3;
                        LinearLayoutSearch.setVisibility(View.GONE);
                        RecyclerView.setLayoutManager(new GridLayoutManager(ActivityProductOmde.this, 3));
                        TextViewNamayesh.setText("دو ردیف");
                        ImageViewNamayesh.setRotation(90);
                        // The grid is hidden during the swap. With an empty list, loadProducts
                        // shows it again in its reply. Otherwise a new adapter is built over the
                        // list already held, with no network call.
                        RecyclerView.setVisibility(View.INVISIBLE);
                        if (products.size() < 1) {
                            loadProducts();
                        } else {
                            RecyclerView.setVisibility(View.VISIBLE);
                            adapter3Column = new ProductListAdapter(products, ActivityProductOmde.this);
                            RecyclerView.setAdapter(adapter3Column);
                        }

                    }
                    if (!threeColumnMode) {
                        gridColumns = 2;
                        LinearLayoutSearch.setVisibility(View.GONE);
                        RecyclerView.setLayoutManager(new GridLayoutManager(ActivityProductOmde.this, 2));
                        TextViewNamayesh.setText("سه ردیف");
                        ImageViewNamayesh.setRotation(0);
                        RecyclerView.setVisibility(View.INVISIBLE);
                        if (products.size() < 1) {
                            loadProducts();
                        } else {
                            RecyclerView.setVisibility(View.VISIBLE);
                            adapter2Column = new ProductAdapter(products, ActivityProductOmde.this);
                            RecyclerView.setAdapter(adapter2Column);
                        }
                    }
                    // The animation is replayed on whichever adapter is now set, or skipped when
                    // no reply has built one yet.
                    RecyclerView.setLayoutAnimation(layoutAnimation);
                    // Before the first list reply, or after it failed, there is no adapter yet.
                    if (RecyclerView.getAdapter() != null) {
                        RecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    RecyclerView.scheduleLayoutAnimation();
                    threeColumnMode = !threeColumnMode;
                }
            });
            LinearLayoutOrder = (LinearLayout) findViewById(R.id.LinearLayoutOrder);
            LinearLayoutOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // لیست سفارشات
                    Intent intent = new Intent(ActivityProductOmde.this, ActivityOrderList.class);
                    // Request code 1 routes any result to onActivityResult.
                    startActivityForResult(intent, 1);
                    AppHelper.afterStartActivity(ActivityProductOmde.this);

                }
            });
            LinearLayoutAddProduct = (LinearLayout) findViewById(R.id.LinearLayoutAddProduct);
            // The add button stays hidden unless the check further down matches the current user.
            LinearLayoutAddProduct.setVisibility(View.GONE);
            LinearLayoutAddProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityProductOmde.this, ActivityInsertProductOmde.class);
                    // The insert screen reports back through RESULT_INSERT under request code 1.
                    // Unlike the other buttons, no transition helper is called here.
                    startActivityForResult(intent, 1);
                }
            });
            LinearLayoutFactor = (LinearLayout) findViewById(R.id.LinearLayoutFactor);
            LinearLayoutFactor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityProductOmde.this, ActivitySale.class);
                    // The sale screen gets FACTOR_SHOP set to "0".
                    intent.putExtra("FACTOR_SHOP", "0");
                    startActivityForResult(intent, 1);
                    AppHelper.afterStartActivity(ActivityProductOmde.this);
                }
            });
            LinearLayoutShopSetting = (LinearLayout) findViewById(R.id.LinearLayoutShopSetting);
            LinearLayoutShopSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityProductOmde.this, ActivitySettingShop.class);
                    startActivity(intent);
                    AppHelper.afterStartActivity(ActivityProductOmde.this);
                }
            });
            // اگر فروشگاه لاگین کننده باشد کاربر میتواند محصول وارد کند
            if (shopMobile.equals(mobile) || preferences.getString("ADMIN", null).equals("1") || shopMobile.equals(mobile2) || mobile.equals("09000000000")) {
                LinearLayoutAddProduct.setVisibility(View.VISIBLE);
            }
            LinearLayoutMoratab = (LinearLayout) findViewById(R.id.LinearLayoutMoratab);
            LinearLayoutMoratab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sort dialog preselects the radio that matches the current status. Cancel
                    // leaves status and the list unchanged.
                    final Dialog dialog = new Dialog(ActivityProductOmde.this);
                    dialog.setContentView(R.layout.dialogmoratab);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    Button ButtonOk = (Button) dialog.findViewById(R.id.ButtonOk);
                    Button ButtonCancel = (Button) dialog.findViewById(R.id.ButtonCancel);
                    final RadioButton RadioButtonLow = (RadioButton) dialog.findViewById(R.id.RadioButtonLow);
                    final RadioButton RadioButtonNew = (RadioButton) dialog.findViewById(R.id.RadioButtonNew);
                    final RadioButton RadioButtonHigh = (RadioButton) dialog.findViewById(R.id.RadioButtonHigh);
                    if(status.equals("LOW")){
                        RadioButtonLow.setChecked(true);
                        RadioButtonNew.setChecked(false);
                        RadioButtonHigh.setChecked(false);
                    }
                    if(status.equals("NEW")){
                        RadioButtonLow.setChecked(false);
                        RadioButtonNew.setChecked(true);
                        RadioButtonHigh.setChecked(false);
                    }
                    if(status.equals("HIGH")){
                        RadioButtonLow.setChecked(false);
                        RadioButtonNew.setChecked(false);
                        RadioButtonHigh.setChecked(true);
                    }
                    ButtonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If no radio is checked, status keeps its old value, but the list is
                            // still refetched.
                            if (RadioButtonLow.isChecked()) {
                                status = "LOW";
                            }
                            if (RadioButtonNew.isChecked()) {
                                status = "NEW";
                            }
                            if (RadioButtonHigh.isChecked()) {
                                status = "HIGH";
                            }

                            loadProducts();
                            dialog.dismiss();
                        }
                    });
                    ButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                        // Each radio, when checked, unchecks the other two, so at most one stays
                        // selected. An uncheck calls its listener with false, which does nothing,
                        // so these calls never loop.
                        RadioButtonLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    RadioButtonNew.setChecked(false);
                                }
                                if (b) {
                                    RadioButtonHigh.setChecked(false);
                                }

                            }
                        });
                        RadioButtonNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    RadioButtonLow.setChecked(false);
                                }
                                if (b) {
                                    RadioButtonHigh.setChecked(false);
                                }
                            }
                        });
                        RadioButtonHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    RadioButtonNew.setChecked(false);
                                }

                                if (b) {
                                    RadioButtonLow.setChecked(false);
                                }
                            }
                        });
                    }
                });

            // سویپ ویو
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.Swip);
            // Pull-to-refresh hides the grid and the edit bar, then reloads the products and the
            // rating. The spinner is stopped in both the success and the error callbacks of
            // loadProducts.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    RecyclerView.setVisibility(View.INVISIBLE);
                    linearLayoutEdit.setVisibility(View.GONE);
                    loadProducts();

                    loadStarRating();
                }
            });
            CardViewStar = (CardView) findViewById(R.id.CardViewStar);
            CardViewStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rating dialog posts an INSERT with the chosen stars. Success shows a
                    // message and reloads the shop's rating, and failure shows a connection error.
                    final Dialog dialog = new Dialog(ActivityProductOmde.this);
                    dialog.setContentView(R.layout.dialogstar);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    Button ButtonOk = (Button) dialog.findViewById(R.id.ButtonOk);
                    Button ButtonCancel = (Button) dialog.findViewById(R.id.ButtonCancel);
                    final RatingBar RatingBarDialog = (RatingBar) dialog.findViewById(R.id.RatingBarDialog);
                    ButtonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringRequest request = new StringRequest(1,
                                    "https://store.example/showstar.php",
                                    new Response.Listener() {
                                        @SuppressLint("RestrictedApi")
                                        @Override
                                        public void onResponse(Object response) {

                                            AppHelper.showMessage("امتیاز شما ثبت شد",ActivityProductOmde.this);
                                            loadStarRating();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            AppHelper.showMessage("خطا در ارتباط با سرور",ActivityProductOmde.this);
                                        }
                                    }) {

                                @Override
                                public Map<String, String> getParams() {
                                    Map<String, String> param = new HashMap<String, String>();
                                    param.put("FUNCTION", "INSERT");
                                    // getParams runs when the request body is built, after the
                                    // dialog is dismissed, but the RatingBar object still holds
                                    // the chosen value. A float of 4 is sent as "4.0" and 3.5 as
                                    // "3.5".
                                    String star = String.valueOf(RatingBarDialog.getRating());
                                    param.put("STAR", star);
                                    param.put("MOBILE_SHOP", shopMobile);
                                    param.put("MOBILE", mobile);
                                    return param;
                                }
                            };
                            AppHelper.getRequestQueue(ActivityProductOmde.this).add(request);
                            dialog.dismiss();
                        }
                    });
                    ButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // The first load uses the function chosen from the SEARCH preference above.
            loadProducts();

            // Method 1 is a POST. The listener objects get this activity so they can update it
            // when the reply arrives.
            ProductManagerRequest adminRequest = new ProductManagerRequest(this,
                    1,
                    "https://store.example/showadmin2.php",
                    new ProductAdminResponseListener(this),
                    new ProductErrorListener(this));
            AppHelper.getRequestQueue(this).add(adminRequest);
            // Badge from local cart data, with no network call.
            updateOrderCount();

            loadStarRating();

            ratingBar = (RatingBar) findViewById(R.id.RatingBar);
            // This RatingBar is assigned after loadStarRating was queued. Volley delivers replies
            // on the main thread only after onCreate returns, so it is set in time. A step of 0.1
            // lets averages such as 3.7 show partial stars.
            ratingBar.setStepSize(.1f);
            ratingBar.setMax(5);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Edit bar, assigned in onCreate and hidden on pull-to-refresh.
     */
    public LinearLayout linearLayoutEdit;

    @Override
    public void onResume() {
        // Preferences are read again because other screens may have changed them. When an
        // INVOICENUMBER is stored, an order status request is sent for it.
        super.onResume();
        preferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        try {

            if (preferences.getString("INVOICENUMBER", null) != null) {
                invoiceNumber = preferences.getString("INVOICENUMBER", null);
                ProductStatusRequest orderRequest = new ProductStatusRequest(this,
                        1,
                        "https://store.example/orderfinal2.php",
                        new ProductOrderResponseListener(this),
                        new ProductStatusErrorListener(this));
                AppHelper.getRequestQueue(this).add(orderRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the badge is refreshed on every return to this screen even if the
        // status request setup failed.
        updateOrderCount();

    }

    /**
     * Notification banner container. It is shown only when a non-empty NOTIFICATION is stored.
     */
    public LinearLayout linearLayoutNotification;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before the activity uses it, so its font
        // handling applies to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        // Finishes with no result set, then runs the shared exit transition.
        finish();
         AppHelper.afterFinishActivity(ActivityProductOmde.this);
    }

    /**
     * Sums PRODUCT_MOUNT over the orders stored locally for shopMobile. For example, orders with
     * "2" and "3" show "5". No orders hides the badge. A non-numeric amount throws
     * NumberFormatException, which the outer catch takes, so the badge is left visible with its
     * previous text.
     */
    public void updateOrderCount() {
        try {
            totalMount = 0;

            JSONArray   orders = cartStore.getOrders(shopMobile);
            if (orders.length() == 0) {
                TextViewOrderCount.setVisibility(View.INVISIBLE);
            } else {
                TextViewOrderCount.setVisibility(View.VISIBLE);
                String mount;
                JSONObject jsonObject;
                try {
                    for (int i = 0; i < orders.length(); i++) {
                        jsonObject = orders.getJSONObject(i);
                        mount = jsonObject.getString("PRODUCT_MOUNT");
                        totalMount = totalMount + Integer.valueOf(mount);

                    }
                    TextViewOrderCount.setText(String.valueOf(totalMount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs the product query for shopMobile. Parameters are read from function, status and
     * searchText when the request is sent, not when it is created. Every reply builds a new list
     * and a new adapter, so earlier adapters never see later data.
     */
    public void loadProducts() {
        StringRequest request = new StringRequest(1,
                "https://store.example/showproductomde.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The warning is shown first and hidden again only if the reply has items.
                        // An empty array therefore leaves it visible.
                        RecyclerView.setVisibility(View.VISIBLE);
                        TextViewWarning.setVisibility(View.VISIBLE);
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            JSONArray jsonArray = new JSONArray(response);
                            // The field gets a new list object. Any adapter built earlier still
                            // holds the old list, which is why an adapter is always rebuilt below.
                            products = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                ProgressBar.setVisibility(View.GONE);
                                TextViewWarning.setVisibility(View.INVISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ProductItem listItem = new ProductItem();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    listItem.id= jsonObject.getString("id");
                                    listItem.name= jsonObject.getString("name");
                                    listItem.price= jsonObject.getString("price");
                                    listItem.off= jsonObject.getString("off");
                                    listItem.finalPrice= jsonObject.getString("final_price");

                                    listItem.image1= jsonObject.getString("image1");
                                    listItem.image2= jsonObject.getString("image2");
                                    listItem.image3= jsonObject.getString("image3");
                                    listItem.image4= jsonObject.getString("image4");
                                    listItem.image5= jsonObject.getString("image5");

                                    listItem.size= jsonObject.getString("size");
                                    listItem.material= jsonObject.getString("material");
                                    listItem.count= jsonObject.getString("count");
                                    listItem.countInJin= jsonObject.getString("count_in_jin");
                                    listItem.description= jsonObject.getString("description");

                                    products.add(listItem);
                                }
                                // SHOW builds the adapter for the current column count. SEARCH
                                // always builds the two-column adapter, whatever gridColumns is.
                                if (function.equals("SHOW")) {
                                    if (gridColumns == 3) {
                                         adapter3Column = new ProductListAdapter(products, ActivityProductOmde.this);
                                        RecyclerView.setAdapter(adapter3Column);
                                    }
                                    if (gridColumns == 2) {
                                         adapter2Column = new ProductAdapter(products, ActivityProductOmde.this);
                                        RecyclerView.setAdapter(adapter2Column);
                                    }
                                }
                                if (function.equals("SEARCH")) {
                                    // 2 row
                                    adapter2Column = new ProductAdapter(products, ActivityProductOmde.this);
                                    RecyclerView.setAdapter(adapter2Column);
                                }
                                RecyclerView.setLayoutAnimation(layoutAnimation);
                                // Safe to dereference, because gridColumns is always 2 or 3 and
                                // function is always SHOW or SEARCH, so one branch above has set
                                // an adapter.
                                RecyclerView.getAdapter().notifyDataSetChanged();
                                RecyclerView.scheduleLayoutAnimation();
                            } else {
                                // Empty result: the spinner and the grid are removed and the
                                // warning stays visible.
                                ProgressBar.setVisibility(View.GONE);
                                RecyclerView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON leaves the spinner stopped, the grid visible and the
                            // previous adapter in place.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the spinner stops and a message is shown. The grid
                        // keeps its visibility, so after a pull-to-refresh it stays hidden.
                        swipeRefreshLayout.setRefreshing(false);
                        ProgressBar.setVisibility(View.GONE);
                        AppHelper.showMessage("خطا در ارتباط با سرور",ActivityProductOmde.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("MOBILE_SHOP", shopMobile);
                param.put("FUNCTION", function);

                if (function.equals("SHOW")) {

                    param.put("STATUS", status);
                }
                 if (function.equals("SEARCH")) {
                    param.put("NAME",searchText);
                }
                return param;
            }
        };
        AppHelper.getRequestQueue(this).add(request);
    }

    /**
     * POSTs a SHOW query for this shop and user, then reads star and verify_phone from the first
     * element of the reply. An empty array throws JSONException, which is caught and printed.
     * Network errors are ignored, so the bar keeps its last value.
     */
    public void loadStarRating() {
        StringRequest request = new StringRequest(1,
                "https://store.example/showstar.php",
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // star arrives as a string and is parsed as a float, for example "4.2"
                            // becomes 4.2f.
                            ratingBar.setRating(Float.valueOf(jsonObject.getString("star")));
                            verifyPhone = jsonObject.getString("verify_phone");
                            if(verifyPhone.equals("0")){
                                if(shopMobile.equals(mobile)||preferences.getString("ADMIN",null).equals("1") || shopMobile.equals(mobile2)) {

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("FUNCTION", "SHOW");
                param.put("MOBILE_SHOP", shopMobile);
                param.put("MOBILE", mobile);
                return param;
            }
        };
        AppHelper.getRequestQueue(this).add(request);
    }

}
