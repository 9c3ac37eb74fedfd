/*
 * Shows one sale invoice. The customer name, mobile, address and total come from the launching
 * intent, and the invoice's product rows are fetched by a POST to showsale.php and listed in a
 * one-column RecyclerView through InvoiceAdapter. The SHOP_SELECT preference decides which loader
 * runs: loadOmdeDetails for "OMDE" or loadTakDetails for "TAK". Both loaders send ORDER=DETAIL
 * with the invoice number and rebuild the products list from the JSON reply. A MOVE flag is
 * written to the same preferences on start and on each tap of the move layout, and each tap then
 * reloads the rows. Long-pressing a customer field opens a small dialog whose card copies that
 * field's value to the clipboard.
 */
package com.example.pooshak.omde;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InvoiceAdapter;
import app.data.model.ProductItem;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.util.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitySaleDetail extends AppCompatActivity {

    public TextView nameView, mobileView, priceView, addressView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RelativeLayout moveLayout;

    /**
     * Rebuilt as a new list on each successful response and handed to a new InvoiceAdapter, so
     * rows from an earlier load are never merged with new ones.
     */
    public List<ProductItem> products;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Read once in onCreate from SHOP_SELECT; only "OMDE" and "TAK" start a load, and any other
     * non-null value leaves the list empty.
     */
    public String shopSelect;
    public String invoiceNumber;
    public String customerName;
    public String mobile;
    public String address;
    public String price;

    public Typeface typeface;

    /**
     * Mirrors the MOVE preference as the string "true" or "false"; it starts true and each tap of
     * the move layout flips it.
     */
    public Boolean move = true;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font handling to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        // The same finish-then-AppHelper sequence is used by the header's back button, so both
        // exits behave alike.
        AppHelper.afterFinishActivity(ActivitySaleDetail.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        getSupportActionBar().hide();

        // Applied below to the mobile, price and address views only; the name view keeps the font
        // from its layout.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        prefs = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Written as "true" on every start, so a value left by an earlier visit is reset before
        // any load runs.
        editor.putString("MOVE", String.valueOf(move));
        editor.apply();

        // The launching intent must carry extras; this invoice number is sent with every detail
        // request through getParams.
        invoiceNumber = getIntent().getExtras().getString("INVOICE_NUMBER");
        // No default is given, so SHOP_SELECT must already be set: equals is called on it in
        // onCreate and on every move tap.
        shopSelect = prefs.getString("SHOP_SELECT", null);

        progressBar = findViewById(R.id.progressBar);

        moveLayout = findViewById(R.id.RelativeLayoutMove);
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag. Whichever value results, the two blocks below both save it to
                // MOVE and reload the rows for the current shop, so each tap means one preference
                // write and one request.
                if (!move) {
                    move = true;
                } else {
                    move = false;
                }
                if (move) {
                    editor.putString("MOVE", String.valueOf(move));
                    editor.apply();
                    if (shopSelect.equals("OMDE")) {
                        loadOmdeDetails();
                    }
                    if (shopSelect.equals("TAK")) {
                        loadTakDetails();
                    }
                }
                if (!move) {
                    editor.putString("MOVE", String.valueOf(move));
                    editor.apply();
                    if (shopSelect.equals("OMDE")) {
                        loadOmdeDetails();
                    }
                    if (shopSelect.equals("TAK")) {
                        loadTakDetails();
                    }
                }
            }
        });
        recyclerView = findViewById(R.id.RecyclerView);
        // A span count of 1 gives a single vertical column, laid out like a linear list.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppHelper.afterFinishActivity(ActivitySaleDetail.this);
            }
        });

        addressView = findViewById(R.id.TextViewAddress);
        nameView = findViewById(R.id.TextViewNameCustomer);
        mobileView = findViewById(R.id.TextViewMobile);
        priceView = findViewById(R.id.TextViewPriceFinal);

        // These extras are shown as they arrive; PRICE must also parse as an int for the total
        // below.
        customerName = getIntent().getExtras().getString("NAMECUSTOMER");
        mobile = getIntent().getExtras().getString("MOBILECUSTOMER");
        address = getIntent().getExtras().getString("ADDRESSCUSTOMER");
        price = getIntent().getExtras().getString("PRICE");

        // AppUtils.builderOf builds each label prefix, and appendAndSetText puts the intent value
        // after it in the view.
        AppUtils.appendAndSetText(AppUtils.builderOf("\u0622\u062f\u0631\u0633: "), address, addressView);
        AppUtils.appendAndSetText(AppUtils.builderOf("\u0645\u0648\u0628\u0627\u06cc\u0644: "), mobile, mobileView);
        AppUtils.appendAndSetText(AppUtils.builderOf("\u062e\u0631\u06cc\u062f\u0627\u0631: "), customerName, nameView);

        // Integer.valueOf needs PRICE to be a decimal integer within int range, or
        // NumberFormatException ends onCreate. Digits are grouped by the default locale, so in an
        // English locale "1250000" is shown as "1,250,000".
        String formattedPrice = NumberFormat.getIntegerInstance().format(Integer.valueOf(price));

        // A fixed suffix follows the grouped number after one space.
        priceView.setText(formattedPrice + " \u062a\u0648\u0645\u0627\u0646");

        mobileView.setTypeface(typeface);
        priceView.setTypeface(typeface);
        addressView.setTypeface(typeface);

        // One dialog serves all three long-press handlers. Each handler rebinds the copy card's
        // click listener before the card can be tapped, so the copied text is the value of the
        // field last long-pressed.
        final Dialog dialog = new Dialog(ActivitySaleDetail.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own card shape show; the width is
        // then stretched to the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogcopy);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final CardView copyCard = dialog.findViewById(R.id.CardViewCopy);

        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        addressView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialog.show();
                copyCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip carries the raw address extra, not the label-prefixed text
                        // shown on screen.
                        ClipData clip = ClipData.newPlainText("TextViewLink", address);
                        clipboard.setPrimaryClip(clip);
                        AppHelper.showMessage("\u0645\u062a\u0646 \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0642\u062a \u06a9\u067e\u06cc \u0634\u062f", ActivitySaleDetail.this);
                        dialog.dismiss();
                    }
                });
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        mobileView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialog.show();
                copyCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipData clip = ClipData.newPlainText("TextViewLink", mobile);
                        clipboard.setPrimaryClip(clip);
                        AppHelper.showMessage("\u0645\u062a\u0646 \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0642\u062a \u06a9\u067e\u06cc \u0634\u062f", ActivitySaleDetail.this);
                        dialog.dismiss();
                    }
                });
                return false;
            }
        });
        nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialog.show();
                copyCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipData clip = ClipData.newPlainText("TextViewLink", customerName);
                        clipboard.setPrimaryClip(clip);
                        AppHelper.showMessage("\u0645\u062a\u0646 \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0642\u062a \u06a9\u067e\u06cc \u0634\u062f", ActivitySaleDetail.this);
                        dialog.dismiss();
                    }
                });
                return false;
            }
        });

        // Hidden again when a response or an error arrives.
        progressBar.setVisibility(View.VISIBLE);

        // A loader runs only when SHOP_SELECT is "OMDE" or "TAK"; for any other value no callback
        // arrives, so the spinner shown above stays visible.
        if (shopSelect.equals("OMDE")) {
            loadOmdeDetails();
        }
        if (shopSelect.equals("TAK")) {
            loadTakDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts ORDER=DETAIL and INVOICE_NUMBER to showsale.php and expects a JSON array of product
     * objects in reply.
     */
    public void loadOmdeDetails() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/showsale.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the spinner disappears even when the reply is not
                // valid JSON.
                progressBar.setVisibility(View.GONE);
                try {
                    // A reply that is not a JSON array, or an element missing any of the seven
                    // keys read below, throws JSONException. The exception is only printed, and
                    // any rows from an earlier load stay on screen.
                    JSONArray array = new JSONArray(response);
                    products = new ArrayList<>();
                    // On an empty array, products is still replaced but the adapter is not, so the
                    // RecyclerView keeps showing what it had.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            ProductItem item = new ProductItem();
                            JSONObject object = array.getJSONObject(i);

                            item.id = object.getString("id");
                            item.invoiceNumber = object.getString("invoice_num");
                            item.productName = object.getString("product_name");
                            item.productPrice = object.getString("product_price");
                            item.productImage = object.getString("product_image");
                            item.productMount = object.getString("product_mount");
                            item.productCountJin = object.getString("product_count_jin");

                            products.add(item);
                        }
                        // A fresh adapter is set on every non-empty reply rather than updating the
                        // old adapter's data.
                        InvoiceAdapter adapter = new InvoiceAdapter(products, ActivitySaleDetail.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutAnimation(null);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Any Volley failure, such as a timeout or a non-2xx status, only hides the
                // spinner and shows a message; products is left unchanged.
                AppHelper.showMessage("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", ActivitySaleDetail.this);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The body is the map from AppUtils.mapOf plus INVOICE_NUMBER taken from the launching
                // intent.
                HashMap<String, String> map = AppUtils.mapOf("ORDER", "DETAIL");

                map.put("INVOICE_NUMBER", invoiceNumber);
                return map;
            }
        };
        AppHelper.getRequestQueue(ActivitySaleDetail.this)
                .add(request);
    }

    /**
     * Matches loadOmdeDetails in URL, parameters and parsing, so a change to one must be copied to
     * the other to keep both shops in step.
     */
    public void loadTakDetails() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/showsale.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray array = new JSONArray(response);
                    products = new ArrayList<>();

                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            ProductItem item = new ProductItem();
                            JSONObject object = array.getJSONObject(i);

                            item.id = object.getString("id");
                            item.invoiceNumber = object.getString("invoice_num");
                            item.productName = object.getString("product_name");
                            item.productPrice = object.getString("product_price");
                            item.productImage = object.getString("product_image");
                            item.productMount = object.getString("product_mount");
                            item.productCountJin = object.getString("product_count_jin");

                            products.add(item);
                        }
                        InvoiceAdapter adapter = new InvoiceAdapter(products, ActivitySaleDetail.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutAnimation(null);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                AppHelper.showMessage("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", ActivitySaleDetail.this);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = AppUtils.mapOf("ORDER", "DETAIL");
                // The invoice number is read when Volley builds the request body, so the value
                // sent is the one held at send time.
                map.put("INVOICE_NUMBER", invoiceNumber);
                return map;
            }
        };
        AppHelper.getRequestQueue(ActivitySaleDetail.this)
                .add(request);
    }
}
