/*
 * Shows a customer's wallet: `loadWallets` posts the current `mobile` with a SHOW function, parses
 * the JSON array into `ProductItem` rows and binds them to a one-column grid. A separate sum
 * request is sent once at startup, and `priceText` shows zero until something else updates it.
 * When the stored mobile equals one fixed number, the search box and add button appear. Typing in
 * the search box swaps `mobile` and reloads. The add button opens a dialog that keeps the price
 * input comma-grouped and posts an insert request. `mobile` comes from preferences first, and
 * intent extras override it.
 */
package com.example.pooshak.omde;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.pooshak.R;

import app.adapter.WalletListAdapter;
import app.mitadex.net.WalletSumRequest;
import app.mitadex.net.WalletResponseListener;
import app.mitadex.net.WalletErrorListener;
import app.mitadex.net.WalletInsertRequest;
import app.mitadex.net.WalletSumListener;
import app.mitadex.net.WalletSumErrorListener;
import app.data.model.ProductItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityWallet extends AppCompatActivity {

    /**
     * Loaded once in `onCreate` and reapplied to the list after every successful load, so the rows
     * slide in again on each refresh or search.
     */
    public LayoutAnimationController layoutAnimation;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public CardView priceFactorCard;

    public EditText searchEditText;

    public LinearLayout searchLayout;

    public RecyclerView walletRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public ImageView backButton,addWalletButton;

    public Typeface typeface;

    public ProgressBar progressBar;

    public TextView warningText,priceText;

    /**
     * Replaced with a new list on every successful response, so rows from an earlier query never
     * mix with a new one.
     */
    public List<ProductItem> walletItems;

    /**
     * Shared state for both requests: `mobile` selects whose wallet is shown, and
     * `price`/`description` are written by the dialog before an insert is queued rather than
     * passed to the request.
     */
    public String mobile,name,price, formattedPrice, description, invoiceNumber,pid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wallet);
        this.getSupportActionBar().hide();


        this.typeface = Typeface.createFromAsset(this.getAssets(),"fonts/IRANYekanRegular(FaNum).ttf");

        // The editor is created here, but nothing in this class writes through it.
        this.preferences = this.getSharedPreferences("shared preferences", MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();

        // Null when no mobile was ever saved; the intent extra read below can still replace it.
        this.mobile = this.preferences.getString("MOBILE", null);

        this.backButton = (ImageView) this.findViewById(R.id.ImageViewBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityWallet.this.finish();
                AppHelper.afterFinishActivity(ActivityWallet.this);
            }

        });


        this.addWalletButton = (ImageView) this.findViewById(R.id.ImageViewAddWallet);
        this.addWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(ActivityWallet.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialogaddwallet);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);



                final Button okButton, cancelButton;
                final EditText priceEditText, descriptionEditText;

                okButton = (Button) dialog.findViewById(R.id.ButtonOk);
                priceEditText = (EditText) dialog.findViewById(R.id.EditTextPrice);
                descriptionEditText = (EditText) dialog.findViewById(R.id.EditTextDescription);
                cancelButton = (Button) dialog.findViewById(R.id.ButtonCancel);

                final TextView invoiceNumberText = (TextView) dialog.findViewById(R.id.TextViewInvoiceNumber);
                // If the activity started without extras, `invoiceNumber` is null and Java string
                // concatenation shows the text "null" here.
                invoiceNumberText.setText("شماره فاکتور : " + invoiceNumber);

                invoiceNumberText.setTypeface(typeface);
                priceEditText.setTypeface(typeface);
                descriptionEditText.setTypeface(typeface);

                // Reformats the amount on every keystroke, keeping digit groups separated by
                // commas while the user types.
                priceEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {

                            // Gravity is chosen from the trimmed text, so an empty field and one
                            // holding only spaces both align right.
                            if (priceEditText.getText().toString().trim().length() > 0) {
                                priceEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            } else {
                                priceEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            }

                            // The watcher detaches itself before calling `setText`, because each
                            // `setText` would fire `onTextChanged` again and recurse without end.
                            // It is reattached at the end, and also in the catch block so one
                            // failure does not leave the field unformatted.
                            priceEditText.removeTextChangedListener(this);

                            price = priceEditText.getText().toString();

                            if (price != null && !price.equals("")) {

                                // Typing ".5" as the first input gives the text "." on the first
                                // keystroke, which is replaced with "0.".
                                if (price.startsWith(".")) {
                                    priceEditText.setText("0.");
                                }
                                // A leading zero that is not part of "0." clears the field, so
                                // "05" or "0" becomes empty.
                                if (price.startsWith("0") && !price.startsWith("0.")) {
                                    priceEditText.setText("");
                                }

                                // Existing commas are stripped before regrouping, so "1,2345" is
                                // turned back into "12345" and then formatted again.
                                formattedPrice = priceEditText.getText().toString()
                                        .replaceAll(",", "");

                                if (!price.equals("")) {
                                    priceEditText.setText(ActivityUpdateProductOmde.addCommas(formattedPrice));
                                }

                                // The cursor is moved to the end because `setText` would otherwise
                                // reset it, and the next typed digit would land at the start.
                                priceEditText.setSelection(priceEditText.getText()
                                        .toString().length());
                            }

                            priceEditText.addTextChangedListener(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                            priceEditText.addTextChangedListener(this);
                        }
                    }
                });

                dialog.show();

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The raw field text is stored, so `price` still contains the grouping
                        // commas at the moment the insert is queued.
                        price = priceEditText.getText().toString();
                        description = descriptionEditText.getText().toString();

                        // The listeners receive this activity, so any reaction to the insert
                        // happens through them. The list is not reloaded here.
                        WalletInsertRequest insertRequest = new WalletInsertRequest(ActivityWallet.this,Request.Method.POST,"https://wallet.store.example/showwallet.php",
                                new WalletResponseListener(ActivityWallet.this),new WalletErrorListener(ActivityWallet.this));

                        AppHelper.getRequestQueue(ActivityWallet.this).add(insertRequest);

                        dialog.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        this.priceText = (TextView) this.findViewById(R.id.TextViewPriceWallet);

        // Starts at zero, formatted with the default locale's integer grouping, until a value
        // arrives from elsewhere.
        priceText.setText(NumberFormat.getIntegerInstance().format(0) + " تومان");

        this.warningText = (TextView) this.findViewById(R.id.TextViewWarning);
        this.priceFactorCard = (CardView) this.findViewById(R.id.CardViewPriceFactor);

        this.warningText.setVisibility(View.INVISIBLE);

        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        this.searchEditText = (EditText) this.findViewById(R.id.EditTextSearch);
        this.searchLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutSearch);

        // Only that exact stored number gets the search and add controls. For every other user,
        // both views are removed from the layout.
        if ("09000000000".equals(this.mobile)) {
            this.searchLayout.setVisibility(View.VISIBLE);
            this.addWalletButton.setVisibility(View.VISIBLE);
        } else {
            this.searchLayout.setVisibility(View.GONE);
            this.addWalletButton.setVisibility(View.GONE);
        }

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke replaces the wallet owner and sends a new request.
                // `walletRecyclerView` is assigned later in `onCreate`, but this listener can only
                // fire after `onCreate` returns. Quick typing queues several requests, and
                // whichever response arrives last fills the list.
                mobile = searchEditText.getText().toString();
                walletRecyclerView.setVisibility(View.VISIBLE);
                loadWallets();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        this.walletRecyclerView = (RecyclerView) this.findViewById(R.id.RecyclerView);
        this.walletRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // drawer start has no extras: the admin's INSERT still needs a NAME
        this.name = "";
        // Extras override the mobile read from preferences. If the bundle lacks a key, `getString`
        // returns null and that field becomes null, including `name`.
        if (this.getIntent().getExtras() != null) {

            this.name = this.getIntent().getExtras().getString("NAME");
            this.mobile = this.getIntent().getExtras().getString("MOBILE_WALLET");
            this.invoiceNumber = this.getIntent().getExtras().getString("INVOICE_NUMBER");
            this.pid = this.getIntent().getExtras().getString("PID");
        }

        this.layoutAnimation = AnimationUtils.loadLayoutAnimation(walletRecyclerView.getContext(), R.anim.layout_slide_from_bottom);

        // Hidden again only inside the response or error callbacks of `loadWallets`. A swipe
        // refresh does not show it again.
        this.progressBar.setVisibility(View.VISIBLE);

        this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.Swip);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadWallets();
            }

        });

        // Uses the `mobile` resolved above from preferences, extras or null.
        this.loadWallets();


        // Sent only once per activity start. Neither swipe refresh nor search repeats it.
        final WalletSumRequest walletSumRequest = new WalletSumRequest(this,Request.Method.POST, "https://wallet.store.example/showwallet.php",
                new WalletSumListener(this),new WalletSumErrorListener(this));

        AppHelper.getRequestQueue(this).add(walletSumRequest);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its configured fonts to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // `super.onBackPressed()` is not called; finishing here and then calling the helper
        // matches the back button's click path exactly.
        this.finish();
        AppHelper.afterFinishActivity(ActivityWallet.this);
    }

    /**
     * Queues one POST on the app-wide queue returned by `AppHelper.getRequestQueue`. The response
     * handler takes the screen to an empty state, then fills it only if the JSON array has
     * elements.
     */
    public void loadWallets() {

        StringRequest apiRequest = new StringRequest(Request.Method.POST, "https://wallet.store.example/showwallet.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Every view is first set as if the result were empty: warning shown, list hidden.
                // These steps run before parsing, so an empty array or malformed JSON leaves that
                // state on screen, with the price card still visible.
                ActivityWallet.this.swipeRefreshLayout.setRefreshing(false);

                ActivityWallet.this.warningText.setVisibility(View.VISIBLE);

                ActivityWallet.this.progressBar.setVisibility(View.GONE);

                ActivityWallet.this.priceFactorCard.setVisibility(View.GONE);

                ActivityWallet.this.walletRecyclerView.setVisibility(View.GONE);
                try {

                    ActivityWallet.this.priceFactorCard.setVisibility(View.VISIBLE);

                    JSONArray jsonArray = new JSONArray(response);

                    ActivityWallet.this.walletItems = new ArrayList<>();

                    // With an empty array, the previous adapter stays attached but the list stays
                    // hidden, so the warning is the only feedback.
                    if (jsonArray.length() > 0) {

                        ActivityWallet.this.walletRecyclerView.setVisibility(View.VISIBLE);

                        ActivityWallet.this.warningText.setVisibility(View.INVISIBLE);

                        for (int i = 0; i < jsonArray.length(); ++i) {

                            ProductItem item = new ProductItem();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // `getString` throws `JSONException` for a missing key. One incomplete
                            // row abandons the whole response, and no adapter is set. The server's
                            // "price" field is stored as `amount`.
                            item.id = jsonObject.getString("id");
                            item.name = jsonObject.getString("name");
                            item.mobile = jsonObject.getString("mobile");
                            item.amount = jsonObject.getString("price");
                            item.invoiceNumber = jsonObject.getString("invoice_num");
                            item.status = jsonObject.getString("status");
                            item.description = jsonObject.getString("description");
                            item.date = jsonObject.getString("date");
                            item.time = jsonObject.getString("time");

                            ActivityWallet.this.walletItems.add(item);
                        }

                        // A new adapter is built on each load instead of updating the old one.
                        // `notifyDataSetChanged` below only triggers a redraw before the animation
                        // is scheduled.
                        final WalletListAdapter adapter = new WalletListAdapter(ActivityWallet.this.walletItems,ActivityWallet.this);

                        ActivityWallet.this.walletRecyclerView.setAdapter(adapter);

                        walletRecyclerView.setLayoutAnimation(layoutAnimation);
                        walletRecyclerView.getAdapter().notifyDataSetChanged();
                        walletRecyclerView.scheduleLayoutAnimation();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinners are stopped here. The list and warning keep whatever state the
                // previous load left.
                ActivityWallet.this.progressBar.setVisibility(View.GONE);
                ActivityWallet.this.swipeRefreshLayout.setRefreshing(false);
                AppHelper.showMessage("خطا در ارتباط با سرور", ActivityWallet.this);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                final HashMap<String, String> param = new HashMap<>();
                // Sent as form parameters. `mobile` is whatever was resolved or last typed in the
                // search box, and it may be null.
                param.put("MOBILE", ActivityWallet.this.mobile);
                param.put("FUNCTION", "SHOW");
                return param;
            }

        };

        AppHelper.getRequestQueue(this).add(apiRequest);
    }
}
