/*
 * Runs the retail product screen. onCreate reads the user and shop mobiles and any saved search
 * from shared preferences, wires the search, column, sort, cart, add and delivery controls, then
 * calls loadProducts, asks showadmin2.php about manager rights and fills the cart badge.
 * loadProducts posts a form built from function, status and searchText, replaces products with the
 * parsed reply and calls showProducts, which builds a fresh adapter for the current column count.
 * These fields are shared by the listeners and the request, so each must be set before
 * loadProducts is called. Results from the order, insert and edit screens come back through
 * onActivityResult with request code 1.
 */
package com.example.pooshak.tak;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.db.OrderStore;
import app.data.model.ProductItem;
import app.helper.AppHelper;
import app.invoice.ProductAdminErrorListener;
import app.invoice.ProductAdminResponseListener;
import app.invoice.adapter.ProductAdapter;
import app.invoice.adapter.ProductListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityDelivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A retail shop's products (showproducttak.php) in 2 or 3 columns, sorted or searched by name; the
 * cart badge counts the shop's tbl_order_tak rows. The owner, an admin or the fixed account can
 * add products and select cards for the edit panel (delete, forward, copy, edit).
 */
public class ActivityProductTak extends AppCompatActivity {

    public TextView TextViewWarning, TextViewName, TextViewOrderCount, TextViewNamayesh;
    public ProgressBar ProgressBar;
    public ImageView ImageViewLogo, ImageViewNamayesh, ImageViewBack;
    public LinearLayout LinearLayoutOrder, LinearLayoutNamayesh, LinearLayoutMoratab;
    public LinearLayout LinearLayoutSearch, LinearLayoutCloseSearch, linearLayoutEdit;
    public LinearLayout addProductLayout, deliveryLayout;
    public RelativeLayout RelativeLayoutSearch;
    public EditText EditTextName;
    public RecyclerView RecyclerView;
    public ProductAdapter adapter3Column;
    public ProductListAdapter adapter2Column;
    /**
     * A load replaces this list with a new one rather than clearing it, so an adapter built
     * earlier still holds the old list until showProducts runs again.
     */
    public List<ProductItem> products = new ArrayList<>();
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;
    /**
     * function is SHOW or SEARCH and decides whether loadProducts sends STATUS or NAME. status is
     * NEW, LOW or HIGH, set from the sort dialog. searchText is the NAME sent in SEARCH mode.
     */
    public String mobile, mobile2, shopMobile, searchText, status = "NEW", function = "SHOW";
    /**
     * Names the layout the next toggle tap switches to: true means the next tap goes to 3 columns.
     * It starts true while the grid starts at 2.
     */
    public Boolean threeColumnMode = true;
    /**
     * gridColumns picks the adapter in showProducts; totalMount is the badge sum rebuilt by
     * updateOrderCount.
     */
    public int gridColumns = 2, totalMount = 0;
    public Typeface typeface;
    /**
     * A local store of cart rows, read only to count pieces for the badge.
     */
    public OrderStore cartStore;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order and insert screens both use request code 1. Only RESULT_OK is handled, and
        // data is expected to be present whenever it comes back.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // An insert reloads the whole list from the server, so the new product appears in
                // the current sort or search.
                if ("1".equals(data.getStringExtra("RESULT_INSERT"))) {
                    AppHelper.showMessage("محصول شما با موفقیت ایجاد شد", ActivityProductTak.this);
                    loadProducts();
                }
                if ("1".equals(data.getStringExtra("RESULT_UPDATE"))) {
                    AppHelper.showMessage("محصول شما با موفقیت ویرایش شد", ActivityProductTak.this);
                    // An edit rebuilds the one product from values the edit screen saved in
                    // preferences, with no request. POSITION_EDIT_TAK holds its index as text, so
                    // "4" replaces products.get(4).
                    if (preferences.getString("POSITION_EDIT_TAK", null) != null) {
                        // A non-numeric position throws NumberFormatException, which is caught
                        // below, and the list is left unchanged.
                        int position = Integer.valueOf(preferences.getString("POSITION_EDIT_TAK", null));
                        ProductItem productItem = new ProductItem();
                        productItem.id = preferences.getString("ID_TAK", null);
                        productItem.name = preferences.getString("NAME_UPDATE_TAK", null);
                        productItem.price = preferences.getString("PRICE_UPDATE_TAK", null);
                        productItem.off = preferences.getString("OFF_UPDATE_TAK", null);
                        // offPercent mirrors off, as it does in loadProducts.
                        productItem.offPercent = productItem.off;
                        productItem.finalPrice = preferences.getString("FINAL_PRICE_UPDATE_TAK", null);
                        productItem.material = preferences.getString("MATERIAL_UPDATE_TAK", null);
                        productItem.count = preferences.getString("COUNT_TAK", null);
                        productItem.description = preferences.getString("DESCRIPTION_UPDATE_TAK", null);
                        productItem.image1 = preferences.getString("IMAGE1_TAK", null);
                        productItem.image2 = preferences.getString("IMAGE2_TAK", null);
                        productItem.image3 = preferences.getString("IMAGE3_TAK", null);
                        productItem.image4 = preferences.getString("IMAGE4_TAK", null);
                        productItem.image5 = preferences.getString("IMAGE5_TAK", null);
                        // The index must already exist in products; set replaces a row and never
                        // adds one.
                        products.set(position, productItem);
                        // Refreshes the attached adapter without sending a request.
                        RecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                // Redraws from the current list first. It reloads from the server only if the edit
                // flow saved PRODUCT_POSITION_EDIT, which onCreate clears on every open.
                if ("1".equals(data.getStringExtra("RESULT_UPDATE_MARK_ALL"))) {
                    AppHelper.showMessage("محصول شما با موفقیت ویرایش شد", ActivityProductTak.this);
                    showProducts();
                    if (preferences.getString("PRODUCT_POSITION_EDIT", null) != null) {
                        loadProducts();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tak);
        getSupportActionBar().hide();
        cartStore = new OrderStore(this);
        // This typeface is applied to the shop name and the badge text.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        preferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        prefsEditor = preferences.edit();

        // A search text saved by another screen starts this one in SEARCH mode; an empty or
        // missing value shows the full list.
        searchText = preferences.getString("SEARCH", "");
        function = searchText.equals("") ? "SHOW" : "SEARCH";
        // ADMIN and UPDATEIMAGE are reset to "0" every time the screen opens.
        prefsEditor.putString("ADMIN", "0");
        prefsEditor.putString("UPDATEIMAGE", "0");
        prefsEditor.apply();
        // Clears any product selection left from an earlier visit. This also stops the
        // RESULT_UPDATE_MARK_ALL reload until a new edit sets PRODUCT_POSITION_EDIT.
        preferences.edit().remove("PRODUCT_POSITION_EDIT").remove("PRODUCT_ID_EDIT").apply();

        // mobile and shopMobile are used later without null checks, so both must be saved before
        // this screen opens.
        mobile = preferences.getString("MOBILE", null);
        mobile2 = preferences.getString("MOBILE2", null);
        shopMobile = preferences.getString("MOBILE_SHOP", null);

        linearLayoutEdit = (LinearLayout) findViewById(R.id.LinearLayoutEdit);
        ImageViewLogo = (ImageView) findViewById(R.id.ImageViewLogo);
        TextViewWarning = (TextView) findViewById(R.id.TextViewWarning);
        // The warning stays hidden until a load returns an empty array.
        TextViewWarning.setVisibility(View.GONE);
        ProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        TextViewName = (TextView) findViewById(R.id.TextViewName);
        TextViewName.setSelected(true);
        TextViewName.setText(preferences.getString("SHOPNAME", null));
        TextViewName.setTypeface(typeface);
        TextViewOrderCount = (TextView) findViewById(R.id.TextViewOrderCount);
        TextViewOrderCount.setTypeface(typeface);
        // The logo loads from the saved IMAGE name and is cached on disk in both original and
        // transformed form. The placeholder shows until the image arrives.
        Glide.with(this).load("https://store.example/images/" + preferences.getString("IMAGE", null))
                .placeholder(R.mipmap.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ImageViewLogo);

        ImageViewBack = (ImageView) findViewById(R.id.ImageViewBack);
        ImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports REGISTER "1" to the caller, while the system back button
                // in onBackPressed finishes without a result.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("REGISTER", "1");
                setResult(RESULT_OK, returnIntent);
                finish();
                AppHelper.afterFinishActivity(ActivityProductTak.this);
            }
        });

        // search by name
        LinearLayoutSearch = (LinearLayout) findViewById(R.id.LinearLayoutSearch);
        // The search bar starts hidden and is opened by tapping RelativeLayoutSearch.
        LinearLayoutSearch.setVisibility(View.GONE);
        LinearLayoutCloseSearch = (LinearLayout) findViewById(R.id.LinearLayoutCloseSearch);
        LinearLayoutCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the bar and the keyboard but keeps the text and SEARCH mode, so
                // the filtered list stays on screen.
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
                // Every keystroke sends a new request. Emptying the box switches back to SHOW with
                // the current sort.
                function = s.length() > 0 ? "SEARCH" : "SHOW";
                searchText = s.toString();
                loadProducts();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RelativeLayoutSearch = (RelativeLayout) findViewById(R.id.RelativeLayoutSearch);
        RelativeLayoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard for the field that was just focused.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                LinearLayoutSearch.setVisibility(View.VISIBLE);
            }
        });

        // 2 columns first; the invoice ProductListAdapter draws 2 columns, ProductAdapter 3
        RecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        // Starts at 2 columns, matching gridColumns = 2 and threeColumnMode = true.
        RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ImageViewNamayesh = (ImageView) findViewById(R.id.ImageViewNamayesh);
        TextViewNamayesh = (TextView) findViewById(R.id.TextViewNamayesh);
        LinearLayoutNamayesh = (LinearLayout) findViewById(R.id.LinearLayoutNamayesh);
        LinearLayoutNamayesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the start state (true), a tap sets 3 columns, gives the label and icon the
                // opposite choice, and rotates the icon 90 degrees. It then flips the flag to
                // false, so the next tap returns to 2 columns.
                gridColumns = threeColumnMode ? 3 : 2;
                LinearLayoutSearch.setVisibility(View.GONE);
                RecyclerView.setLayoutManager(new GridLayoutManager(ActivityProductTak.this, gridColumns));
                TextViewNamayesh.setText(threeColumnMode ? "دو ردیف" : "سه ردیف");
                ImageViewNamayesh.setRotation(threeColumnMode ? 90 : 0);
                threeColumnMode = !threeColumnMode;
                // If nothing has loaded yet, the tap fetches the list. Otherwise the new adapter
                // reuses products without a request.
                if (products.size() < 1) {
                    loadProducts();
                } else {
                    showProducts();
                }
            }
        });

        LinearLayoutMoratab = (LinearLayout) findViewById(R.id.LinearLayoutMoratab);
        LinearLayoutMoratab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, with its buttons preset from status.
                final Dialog dialog = new Dialog(ActivityProductTak.this);
                dialog.setContentView(R.layout.dialogmoratab);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                final RadioButton RadioButtonLow = (RadioButton) dialog.findViewById(R.id.RadioButtonLow);
                final RadioButton RadioButtonNew = (RadioButton) dialog.findViewById(R.id.RadioButtonNew);
                final RadioButton RadioButtonHigh = (RadioButton) dialog.findViewById(R.id.RadioButtonHigh);
                RadioButtonLow.setChecked(status.equals("LOW"));
                RadioButtonNew.setChecked(status.equals("NEW"));
                RadioButtonHigh.setChecked(status.equals("HIGH"));
                // one choice at a time
                CompoundButton.OnCheckedChangeListener onlyOne = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        for (RadioButton other : new RadioButton[]{RadioButtonLow, RadioButtonNew, RadioButtonHigh}) {
                            if (checked && other != button) {
                                other.setChecked(false);
                            }
                        }
                    }
                };
                RadioButtonLow.setOnCheckedChangeListener(onlyOne);
                RadioButtonNew.setOnCheckedChangeListener(onlyOne);
                RadioButtonHigh.setOnCheckedChangeListener(onlyOne);
                ((Button) dialog.findViewById(R.id.ButtonOk)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If none is checked, NEW is used. Status reaches the server only in SHOW
                        // mode; during a search the reload sends NAME, and the new sort shows
                        // after the search is cleared.
                        status = RadioButtonLow.isChecked() ? "LOW" : RadioButtonHigh.isChecked() ? "HIGH" : "NEW";
                        loadProducts();
                        dialog.dismiss();
                    }
                });
                ((Button) dialog.findViewById(R.id.ButtonCancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        LinearLayoutOrder = (LinearLayout) findViewById(R.id.LinearLayoutOrder);
        LinearLayoutOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityProductTak.this, ActivityOrderListTak.class);
                // Request code 1 sends the order list's result through onActivityResult. The badge
                // is recounted in onResume when the user comes back.
                startActivityForResult(intent, 1);
                AppHelper.afterStartActivity(ActivityProductTak.this);
            }
        });
        addProductLayout = (LinearLayout) findViewById(R.id.LinearLayoutAddProduct);
        addProductLayout.setVisibility(View.GONE);
        addProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityProductTak.this, ActivityInsertProductTak.class);
                // Request code 1 lets a RESULT_INSERT reply reload the list.
                startActivityForResult(intent, 1);
            }
        });
        deliveryLayout = (LinearLayout) findViewById(R.id.LinearLayoutDelivery);
        deliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityProductTak.this, ActivityDelivery.class));
                AppHelper.afterStartActivity(ActivityProductTak.this);
            }
        });
        // the shop itself, an admin or the fixed account may add products
        if (shopMobile.equals(mobile) || shopMobile.equals(mobile2) || mobile.equals("09120000000")) {
            addProductLayout.setVisibility(View.VISIBLE);
        }

        // The first load uses function as set from the saved search, and status NEW.
        loadProducts();

        // Method 1 is POST in Volley's Request.Method. The reply and any error go to the admin
        // listeners, each given this activity.
        StringRequest adminRequest = new StringRequest(1, "https://store.example/showadmin2.php",
                new ProductAdminResponseListener(this), new ProductAdminErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FUNCTION", "MANAGER");
                params.put("MOBILE_SHOP", shopMobile);
                params.put("MOBILE", mobile);
                return params;
            }
        };
        AppHelper.getRequestQueue(this).add(adminRequest);
        // The badge is filled here and again in onResume, which also runs right after onCreate.
        updateOrderCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts after returning from the order or other screens, since cart rows can change
        // there.
        updateOrderCount();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Unlike the back arrow, this sets no result for the caller.
        finish();
        AppHelper.afterFinishActivity(ActivityProductTak.this);
    }

    /** The badge: how many pieces of this shop's products are in the retail cart. */
    public void updateOrderCount() {
        // Reset before summing, so repeated calls do not add up.
        totalMount = 0;
        JSONArray orders = cartStore.getOrdersTak(shopMobile);
        try {
            for (int i = 0; i < orders.length(); i++) {
                // PRODUCT_MOUNT is stored as text; rows with 2 and 3 give a badge of 5. A JSON
                // read error ends the sum with whatever was added so far.
                totalMount = totalMount + Integer.valueOf(orders.getJSONObject(i).getString("PRODUCT_MOUNT"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextViewOrderCount.setText(String.valueOf(totalMount));
        // The badge hides only when there are no rows; rows that add up to zero pieces still show
        // 0.
        TextViewOrderCount.setVisibility(orders.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /** A new adapter of the current column count over products. */
    public void showProducts() {
        // Any value other than 3 uses the 2-column adapter. A new adapter is created on every
        // call, over the current products list.
        if (gridColumns == 3) {
            adapter3Column = new ProductAdapter(products, ActivityProductTak.this);
            RecyclerView.setAdapter(adapter3Column);
        } else {
            adapter2Column = new ProductListAdapter(products, ActivityProductTak.this);
            RecyclerView.setAdapter(adapter2Column);
        }
    }

    /**
     * Posts the current mode and reads the reply into a fresh products list. function, status and
     * searchText are read when Volley builds the body, not when the request is created.
     */
    public void loadProducts() {
        StringRequest request = new StringRequest(1,
                "https://store.example/showproducttak.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress bar hides on any reply, even one that fails to parse.
                        ProgressBar.setVisibility(View.GONE);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // products is replaced before parsing. If a reply fails partway
                            // through, products is left partly filled and the shown adapter is not
                            // rebuilt.
                            products = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductItem listItem = new ProductItem();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                listItem.id = jsonObject.getString("id");
                                listItem.name = jsonObject.getString("name");
                                listItem.price = jsonObject.getString("price");
                                listItem.off = jsonObject.getString("off");
                                listItem.offPercent = listItem.off;
                                listItem.finalPrice = jsonObject.getString("final_price");
                                listItem.image1 = jsonObject.getString("image1");
                                listItem.image2 = jsonObject.getString("image2");
                                listItem.image3 = jsonObject.getString("image3");
                                listItem.image4 = jsonObject.getString("image4");
                                listItem.image5 = jsonObject.getString("image5");
                                listItem.material = jsonObject.getString("material");
                                listItem.count = jsonObject.getString("count");
                                listItem.description = jsonObject.getString("description");
                                products.add(listItem);
                            }
                            // INVISIBLE keeps the warning's space in the layout when products
                            // exist; an empty array shows the warning.
                            TextViewWarning.setVisibility(products.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                            showProducts();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request changes nothing on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("MOBILE_SHOP", shopMobile);
                param.put("FUNCTION", function);
                // SHOW sends STATUS for the sort, and SEARCH sends NAME with no STATUS. Sorting
                // HIGH with no search posts MOBILE_SHOP, FUNCTION=SHOW and STATUS=HIGH.
                if (function.equals("SHOW")) {
                    param.put("STATUS", status);
                } else {
                    param.put("NAME", searchText);
                }
                return param;
            }
        };
        // The request goes through the shared queue from AppHelper, and the reply arrives later on
        // the listener above.
        AppHelper.getRequestQueue(this).add(request);
    }
}
