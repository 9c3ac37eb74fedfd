/*
 * Shows a shop's sales invoices in a list, fetched from a server by a POST request and filtered by
 * payment status, a Persian calendar date, or a name search. onCreate reads the user's and shop's
 * mobile numbers from shared preferences to choose a role, wires the status cards, date switches,
 * date step buttons, search box and pull-to-refresh, and then makes the first request. Every
 * control changes the shared fields statusFilter, filterMode and the date values before calling
 * loadSales, which reads those fields when the request parameters are built. Each response
 * rebuilds the adapter from scratch, and the sum of paid invoice prices is saved to preferences
 * under PRICEFACTOR.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.SaleAdapter;
import app.data.model.ProductItem;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;
import com.suke.widget.SwitchButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen state lives in public fields that the listeners change and loadSales reads. Volley calls
 * getParams when it builds the request body, not when loadSales runs, so the parameters reflect
 * the field values at send time.
 */
public class ActivitySale extends AppCompatActivity {

    public ImageView logoView;
    /**
     * userRole starts empty and is set to CUSTOMER or ADMIN in onCreate. statusFilter is sent as
     * STATUS: the paid card sets "1", the not-paid card sets "0", and every date change resets it
     * to "2". filterMode is sent as ORDER and is one of DATE, ALL or SEARCHFACTOR. It stays null
     * until onCreate sets it to DATE just before the first request.
     */
    public String mobile,shopName,imageName,isAdmin ,mobile2,shopMobile,userRole = "",statusFilter = "2",filterMode ;
    public ProgressBar progressBar;
    public TextView warningText, shopNameText,dayText,monthText,yearText;
    /**
     * sales is replaced with a new list on every non-empty response, and adapter is recreated over
     * it rather than updated.
     */
    public List<ProductItem> sales;public SaleAdapter adapter;
    public RecyclerView recyclerView;public LayoutAnimationController layoutAnimation;
    public SwipeRefreshLayout swipeRefresh;public SharedPreferences prefs;public SharedPreferences.Editor prefsEditor;
    public ImageView backButton;public LinearLayout paidLayout,notPaidLayout,searchLayout,closeSearchLayout;
    public EditText searchInput;public ImageView searchButton;
    public CardView notPaidCard,paidCard,allCard;
    public SwitchButton monthSwitch,daySwitch;
    /**
     * dayValue, monthValue and yearValue hold the selected Persian date and are kept in step with
     * dayText, monthText and yearText, which are what the request actually reads. totalPrice is
     * the sum of paid prices from the last non-empty response.
     */
    public int dayValue = 0,monthValue = 0,yearValue = 0,totalPrice = 0;
    public Typeface typeface;public RelativeLayout addYearButton,decYearButton,addMonthButton,decMonthButton,addDayButton,decDayButton;
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity pick up
        // that library's font settings.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity without calling super, then passes it to
        // AppHelper.afterFinishActivity. The back image button repeats the same two calls.
        this.finish();
        AppHelper.afterFinishActivity(this);
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume; the list refreshes only through the controls or
        // pull-to-refresh.
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        getSupportActionBar().hide();

        // The typeface is loaded from assets once and applied by hand to the shop name and the
        // three date texts.
        typeface = Typeface.createFromAsset(getAssets(),  "fonts/IRANYekanRegular(FaNum).ttf");




        // All the login details read below come from this preferences file, and the same editor
        // later stores PRICEFACTOR.
        prefs = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Starts at the device's current date in the Persian calendar. Its day, month and year
        // seed the date pickers further down.
        PersianCalendar today = new PersianCalendar();


       mobile2 = prefs.getString("MOBILE2", null);
       mobile = prefs.getString("MOBILE", null);
          shopMobile = prefs.getString("MOBILE_SHOP", null);
           isAdmin = prefs.getString("ADMIN", "0");
        // The user counts as ADMIN when either stored mobile matches the shop's mobile, the ADMIN
        // flag is "1", or mobile equals one fixed number; anyone else is a CUSTOMER. The role is
        // sent as USER on every request.
        if (!(mobile.equals(shopMobile)) && !(mobile2.equals(shopMobile)) && !(isAdmin.equals("1")) && !(mobile.equals("09120000000"))) {
            userRole = "CUSTOMER";
        } else {
            userRole = "ADMIN";
        }
        imageName = prefs.getString("IMAGE", null);
        shopName = prefs.getString("SHOPNAME", null);
              shopNameText = findViewById(R.id.TextViewName);
       notPaidLayout = findViewById(R.id.LinearLayoutNotPay);
        paidLayout = findViewById(R.id.LinearLayoutPay);
        paidCard = findViewById(R.id.CardViewPay);

        // The paid card sends STATUS "1", turns the paid strip green and greys the other.
        // filterMode is left as it was, so the status applies on top of the current date, all or
        // search mode.
        paidCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = "1";loadSales();
                paidLayout.setBackgroundColor(Color.parseColor("#00897B"));
                notPaidLayout.setBackgroundColor(Color.parseColor("#a1a1a1"));
            }
        });
        notPaidCard = findViewById(R.id.CardViewNotPay);
        // Mirrors the paid card: STATUS "0", with the not-paid strip turned red and the paid strip
        // greyed.
        notPaidCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = "0";loadSales();
                paidLayout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                notPaidLayout.setBackgroundColor(Color.parseColor("#c62828"));
            }
        });

        // The strips start in the same colours that the paid card sets.
        paidLayout.setBackgroundColor(Color.parseColor("#00897B"));
        notPaidLayout.setBackgroundColor(Color.parseColor("#a1a1a1"));
        allCard = findViewById(R.id.CardViewAll);
        allCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ALL mode adds no DATE parameter, and statusFilter keeps its last value.
                filterMode = "ALL";loadSales();
            }
        });
        monthSwitch = findViewById(R.id.SwitchMounth);
        daySwitch = findViewById(R.id.SwitchDay);
        // Toggling the day switch either way restarts a date query with status "2". Whether the
        // day is actually sent depends on both switches, as built in getParams.
        daySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                statusFilter = "2";
                filterMode = "DATE";
                loadSales();
            }
        });

        monthSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {

                } else {
                    // Turning the month switch off also turns the day switch off, because
                    // getParams sends a day only together with a month. Turning it on leaves the
                    // day switch as it is.
                    daySwitch.setChecked(false);
                }
                statusFilter = "2";
                filterMode = "DATE";
                loadSales();
            }
        });


        // FACTOR_SHOP must be present in the intent extras. When its value is the literal string
        // FACTOR_SHOP, both date switches start off, so the first query covers the whole current
        // year, and the not-paid card is hidden.
        String factorShop = getIntent().getExtras().getString("FACTOR_SHOP");
        if ((factorShop).equals("FACTOR_SHOP")) {
            daySwitch.setChecked(false);
            monthSwitch.setChecked(false);
            notPaidCard.setVisibility(View.GONE);
        }

        shopNameText.setText(shopName);shopNameText.setTypeface(typeface);
        logoView = findViewById(R.id.ImageViewLogo);

        // A shop mobile of ALBASE shows the bundled logo. Any other shop's logo is fetched by
        // Glide from the image name stored in preferences, with all disk caching enabled.
        if (!shopMobile.equals("ALBASE")) {
            RequestManager requestManager = Glide.with(ActivitySale.this);
            RequestBuilder logoRequest = AppUtils.appendAndLoad(AppUtils.builderOf("https://clothing-store.example/images/") ,imageName,requestManager)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            logoRequest.into(logoView);


        } else {
            logoView.setImageResource(R.mipmap.logo);
        }
        progressBar = findViewById(R.id.progressBar);

        warningText = findViewById(R.id.TextViewWarning);

        recyclerView = findViewById(R.id.RecyclerView);

        // A one-column grid lays the invoices out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
         backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivitySale.this);
            }
        });
         // The search bar starts hidden and is opened by the search icon.
         searchLayout = findViewById(R.id.LinearLayoutSearch); searchLayout.setVisibility(View.GONE);
        searchInput = findViewById(R.id.EditTextSearch);
         searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                 // Every text change queues a new request. Clearing the text returns to DATE mode;
                 // any other text switches to SEARCHFACTOR, where getParams sends the text as NAME
                 // and adds no DATE.
                 if (searchInput.getText().toString().equals("")) {filterMode = "DATE";}else {filterMode = "SEARCHFACTOR";}
                    loadSales();
                }

        });
         closeSearchLayout = findViewById(R.id.LinearLayoutCloseSearch);
        closeSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the bar and the keyboard. The text and filterMode stay, so
                // results remain filtered by the last search until the text is cleared.
                searchLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
         searchButton = findViewById(R.id.ImageViewSearch);
         searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // Focus is requested before the keyboard is forced open, so typing lands in the
                // search field.
                searchInput.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        warningText.setVisibility(View.GONE);

        // The slide-in animation is loaded once and reattached to the list after each non-empty
        // response.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_slide_from_bottom);
        // The spinner shows only until the first response or error; later loads never set it
        // visible again.
        progressBar.setVisibility(View.VISIBLE);
         swipeRefresh = findViewById(R.id.Swip);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the current query with unchanged filters. The refresh indicator is
                // stopped in both the success and the error callback.
                loadSales();
            }
        });
        addYearButton = findViewById(R.id.RelativeLayoutAddYear);
        decYearButton = findViewById(R.id.RelativeLayoutDecYear);
        addMonthButton = findViewById(R.id.RelativeLayoutAddMounth);
        decMonthButton = findViewById(R.id.RelativeLayoutDecMounth);
        addDayButton = findViewById(R.id.RelativeLayoutAddDay);
        decDayButton = findViewById(R.id.RelativeLayoutDecDay);

        dayText = findViewById(R.id.TextViewDay);
        monthText = findViewById(R.id.TextViewMounth);
        yearText = findViewById(R.id.TextViewYear);
        dayText.setTypeface(typeface);
        monthText.setTypeface(typeface);
        yearText.setTypeface(typeface);
        // ICU's MONTH field is zero-based, hence the + 1, so the text and monthValue run from 1 to
        // 12.
        dayText.setText(String.valueOf(today.get(Calendar.DAY_OF_MONTH)));monthText.setText(String.valueOf(today.get(Calendar.MONTH) + 1));yearText.setText(String.valueOf(today.get(Calendar.YEAR)));
        dayValue = today.get(Calendar.DAY_OF_MONTH);monthValue = today.get(Calendar.MONTH) + 1;yearValue = today.get(Calendar.YEAR);

        // months 1-6 have 31 days, months 7-12 have 30; the day wraps around at the ends
        addDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example for month 3: day 31 becomes 32, then the wrap line sets it to 1. For
                // month 9, day 30 becomes 31, then it is reset to 1. Every step then queues a DATE
                // request with status "2".
                if (monthValue > 0 && monthValue < 7) {if (dayValue< 32) { dayValue++; }}
                if (monthValue > 6 && monthValue < 13) {if (dayValue< 31) {dayValue++;}}
                if (monthValue > 0 && monthValue < 7) {if (dayValue == 32) { dayValue =1; }}
                if (monthValue > 6 && monthValue < 13) {if (dayValue== 31) {dayValue =1;}}
                dayText.setText(String.valueOf(dayValue));
                statusFilter = "2";
                filterMode = "DATE";
                loadSales();

            }
        });
        decDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrementing mirrors this: day 1 becomes 0 and is then replaced by 31 in months
                // 1-6 or by 30 in months 7-12.
                if (monthValue > 0 && monthValue < 7) {if (dayValue > 0) { dayValue--; }}
                if (monthValue > 6 && monthValue < 13) {if (dayValue > 0) {dayValue--;}}
                if (monthValue > 0 && monthValue < 7) {if (dayValue== 0) { dayValue =31; }}
                if (monthValue > 6 && monthValue < 13) {if (dayValue  == 0) {dayValue =30;}}
                dayText.setText(String.valueOf(dayValue));
                statusFilter = "2";
                filterMode = "DATE";
                loadSales();
            }
        });
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month 12 becomes 13 and is then set to 1. Each step queues a DATE request.
                if (monthValue < 13) { monthValue++; }if (monthValue == 13) { monthValue = 1; }
                monthText.setText(String.valueOf(monthValue));
                statusFilter = "2";
                filterMode = "DATE";
                loadSales();
            }
        });
        decMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month 1 becomes 0 and is then set to 12.
                if (monthValue > 0) { monthValue--; }if (monthValue == 0) { monthValue = 12; }
                monthText.setText(String.valueOf(monthValue));
                statusFilter = "2";
                filterMode = "DATE";
                loadSales();
            }
        });
        // the year cycles between 1399 and 1410
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1410 becomes 1411 and is then set back to 1399.
                if (yearValue < 1411) { yearValue++; }if (yearValue == 1411) {yearValue = 1399;}

                statusFilter = "2";
                filterMode = "DATE";
                yearText.setText(String.valueOf(yearValue));
                loadSales();

            }
        });
        decYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1399 becomes 1398 and is then set to 1410.
                if (yearValue > 1398) { yearValue--; }if (yearValue == 1398) {yearValue = 1410;}
                statusFilter = "2";
                filterMode = "DATE";
                yearText.setText(String.valueOf(yearValue));
                loadSales();
            }
        });

        // The first load is a DATE query for the shown date, at the precision the switches select,
        // with statusFilter at its initial "2".
        filterMode = "DATE";
        loadSales();

    }

    /**
     * Queues one POST per call. Earlier requests are neither cancelled nor merged, so rapid
     * changes each send their own request, and each response redraws the list.
     */
    public void loadSales() {


        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The screen is reset to its empty state before parsing: spinner off, warning
                // shown, list cleared and hidden, price text zeroed. An empty array therefore
                // leaves only the warning visible.
                progressBar.setVisibility(View.GONE);
                warningText.setVisibility(View.VISIBLE);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.TextViewPriceFactor)).setText("0 تومان");
                try {
                    // Refreshing is stopped before parsing, so it also ends when the body is not a
                    // valid JSON array.
                    swipeRefresh.setRefreshing(false);
                    JSONArray jsonArray = new JSONArray(response);
                    sales = new java.util.ArrayList<>();

                    if (jsonArray.length() > 0) {

                        // totalPrice is reset only for a non-empty array, so an empty result
                        // neither changes it nor writes PRICEFACTOR.
                        totalPrice = 0;
                        warningText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProductItem item = new ProductItem();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // only paid invoices count towards the total
                            if (jsonObject.getString("status").equals("1")) {
                                // Example: price "120000" with status "1" and price "50000" with
                                // status "0" give a total of 120000.
                                totalPrice = totalPrice + Integer.valueOf((jsonObject.getString("price")));
                            }
                            // Every key is read with getString, which throws JSONException when a
                            // key is absent. The catch below then abandons the whole response
                            // without setting an adapter.
                            item.id = jsonObject.getString("id");
                            item.name = jsonObject.getString("name");
                            item.mobile = jsonObject.getString("mobile");
                            item.invoiceNum = jsonObject.getString("invoice_num");
                            item.price = jsonObject.getString("price");
                            item.ostan = jsonObject.getString("ostan");
                            item.shahr = jsonObject.getString("shahr");
                            item.address = jsonObject.getString("address");
                            item.status = jsonObject.getString("status");
                            item.date = jsonObject.getString("date");
                            item.image = jsonObject.getString("image");
                            item.shopImage = jsonObject.getString("shop_image");
                            item.time = jsonObject.getString("time");
                            item.statusPaygiri = jsonObject.getString("status_paygiri");
                            item.manual = jsonObject.getString("manual");
                            item.postway = jsonObject.getString("postway");
                            item.postprice = jsonObject.getString("postprice");
                            item.shopName= jsonObject.getString("shop_name");
                            item.pid = jsonObject.getString("pid");

                            sales.add(item);
                        }
                        // The total is only stored in preferences under PRICEFACTOR; the on-screen
                        // price text keeps the zero set above.
                        prefsEditor.putString("PRICEFACTOR", String.valueOf(totalPrice));prefsEditor.apply();
                        // A fresh adapter is built for each response and receives both the list
                        // and this activity.
                        adapter = new SaleAdapter(sales, ActivitySale.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutAnimation(layoutAnimation);
                        // notify the adapter's observers that the data changed
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // Runs the animation set just above on the new rows.
                        recyclerView.scheduleLayoutAnimation();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the previous list and warning are left as they
                // were. Only the spinner and the refresh indicator stop, and a fixed message is
                // shown.
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                AppHelper.showMessage("خطا در ارتباط با سرور", ActivitySale.this);
            }
        };

        // The parameters always include MOBILE_SHOP, MOBILE, USER, ORDER, STATUS and FACTOR_SHOP.
        // DATE and FUNCTION, or NAME, are added depending on filterMode.
        StringRequest salesRequest = new StringRequest(Request.Method.POST, "https://clothing-store.example/showsale.php", stringListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("MOBILE_SHOP", shopMobile);
                params.put("MOBILE", mobile);
                params.put("USER",userRole );

               params.put("ORDER",filterMode ) ;
                params.put("STATUS",statusFilter ) ;
                // Both branches send the extra's own value, so FACTOR_SHOP always matches what the
                // intent carried.
                if (!(getIntent().getExtras().getString("FACTOR_SHOP").equals("0"))) {
                    String factorShop = getIntent().getExtras().getString("FACTOR_SHOP");
                    params.put("FACTOR_SHOP",factorShop ) ;
                } else {
                    params.put("FACTOR_SHOP","0" ) ;
                }


                // With both switches on, FUNCTION is DAY and DATE is year/month/day as shown, e.g.
                // 1402/5/9. There is no zero padding, since the date is built from the text views.
                if (filterMode.equals("DATE") && daySwitch.isChecked() && monthSwitch.isChecked()) {
                    params.put("FUNCTION","DAY" ) ;
                    params.put("DATE",yearText.getText().toString()+"/"+monthText.getText().toString()+"/"+dayText.getText().toString());
                }



                // Month only: DATE ends with a slash after the month, e.g. 1402/5/, and no
                // FUNCTION is sent.
                if (filterMode.equals("DATE") && !daySwitch.isChecked() && monthSwitch.isChecked()) {
                    params.put("DATE",  yearText.getText().toString()+"/"+monthText.getText().toString()+"/");
                }
                // With the month switch off, the whole year is requested, e.g. 1402/, whatever the
                // day switch says.
                if (filterMode.equals("DATE") && !monthSwitch.isChecked()) {
                    params.put("DATE",  yearText.getText().toString()+"/");
                }
                if (filterMode.equals("SEARCHFACTOR")) {
                    // AppUtils.putText is given the search field, the map and the key NAME; no
                    // DATE is added in this mode.
                    AppUtils.putText(searchInput,params,"NAME");

                }
                return params;
            }
        };

        // The request goes onto the queue obtained from AppHelper, and its results arrive through
        // the two listeners above.
        AppHelper.getRequestQueue(this).add(salesRequest);

    }

}
