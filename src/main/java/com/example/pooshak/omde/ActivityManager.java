/*
 * Shows a monthly line chart of shop visits, counted by the Persian calendar. onCreate reads the
 * signed-in mobile and shop id from shared preferences, sets the year and month from today's
 * Persian date, and wires the month and year steppers, swipe refresh and back actions, which all
 * end in loadChart. loadChart clears the graph and posts the chosen year and month to the server.
 * ChartListener turns the JSON array reply into points, fills the summary texts from the last
 * entry and adds one or two series. The month and year fields and their text views are shared
 * state that every stepper click updates together.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jjoe64.graphview.series.LineGraphSeries;
import app.mitadex.net.SumSeenPointTapListener;
import app.mitadex.net.SeenPointTapListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityManager extends AppCompatActivity {

    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout addYearLayout,decYearLayout,addMonthLayout,decMonthLayout;
    public GraphView graph;
    public LineGraphSeries<DataPoint> seenSeries;
    public LineGraphSeries<DataPoint> sumSeenSeries;
    public ImageView backImage;
    public TextView seenCountText,sumSeenText,dateText,yearText,monthText;
    /**
     * Holds one date string per point in reply order, so index i here matches the x value i of
     * both series.
     */
    public ArrayList<String> dates;
    /**
     * Persian month (1 to 12) and year now selected; the steppers change these and the request
     * reads them back through the matching text views.
     */
    public int month=0,year=0;
    public LinearLayout allShopLayout;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String mobile, mobileShop;
    public Typeface typeface;
    public CardView orderCard;
    public CardView customerCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

        // The same preferences file holds the login mobile and the current shop id; prefsEditor is
        // kept to write the shop choice when the order card is tapped.
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        mobile = prefs.getString("MOBILE", null);

        PersianCalendar pdate=new PersianCalendar();

        addYearLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutAddYear);
        decYearLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutDecYear);
        addMonthLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutAddMounth);
        decMonthLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutDecMounth);
        allShopLayout = (LinearLayout)findViewById(R.id.LinearLayoutAllShop);
        orderCard = (CardView)findViewById(R.id.CardViewOrder);
        customerCard = (CardView)findViewById(R.id.CardViewCustomer);

        customerCard.setVisibility(View.INVISIBLE);
        orderCard.setVisibility(View.INVISIBLE);

        orderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the shop selection that the sale screen reads. mobileShop of this screen
                // was already read in onCreate, so this write does not change the chart here.
                prefsEditor.putString("MOBILE_SHOP","MAINSHOP");
                prefsEditor.putString("SHOPNAME","تمام فاکتورها");
                prefsEditor.apply();

                Intent intent = new Intent(ActivityManager.this, ActivitySale.class);
                intent.putExtra("FACTOR_SHOP","0");
                startActivity(intent);
                AppHelper.afterStartActivity(ActivityManager.this);
            }
        });

        // The order and customer cards are only shown to this account
        if(mobile.equals("09000000000")){
            customerCard.setVisibility(View.VISIBLE);

            orderCard.setVisibility(View.VISIBLE);
        }


        customerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivityManager.this, ActivityCustomer.class);
                startActivity(intent);
                AppHelper.afterStartActivity(ActivityManager.this);


            }
        });


        yearText =(TextView) findViewById(R.id.TextViewYear);
        yearText.setTypeface(typeface);
        // ICU's PersianCalendar returns the Persian year, for example 1402 rather than a Gregorian
        // year.
        yearText.setText(String.valueOf(pdate.get(Calendar.YEAR)));

        monthText =(TextView) findViewById(R.id.TextViewMounth);
        monthText.setTypeface(typeface);
        // ICU Calendar.MONTH is zero-based, so 1 is added to show and store months as 1 to 12.
        monthText.setText(String.valueOf(pdate.get(Calendar.MONTH) + 1));

        month=pdate.get(Calendar.MONTH) + 1;
        year=pdate.get(Calendar.YEAR);

        addMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since month stays within 1 to 12, it is always incremented here; 12 becomes 13
                // and the next check wraps it to 1.
                if (month < 13)
                    month++;

                if(month==13)
                    month=1;

                monthText.setText(String.valueOf(month));
                loadChart();
            }
        });

        decMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the add step: 1 becomes 0, which the next check turns into 12.
                if (month > 0)
                    month--;

                if(month==0)
                    month=12;

                monthText.setText(String.valueOf(month));
                loadChart();
            }
        });

        // Years cycle within 1399..1410
        addYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from 1410 the year becomes 1411 and is wrapped back to 1399.
                if (year < 1411)
                    year++;

                if(year==1411)
                    year=1399;

                yearText.setText(String.valueOf(year));
                loadChart();
            }
        });

        decYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 1399 the year becomes 1398, which wraps to 1410.
                if (year > 1398)
                    year--;

                if(year==1398)
                    year=1410;

                yearText.setText(String.valueOf(year));
                loadChart();
            }
        });

        backImage = (ImageView)findViewById(R.id.ImageViewBack);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActivityManager.this.finish();
                AppHelper.afterFinishActivity(ActivityManager.this);

            }
        });

        // Sent with every chart request and compared with "mainshop" in the reply handler to
        // decide whether the all-shops series is drawn.
        mobileShop = prefs.getString("MOBILE_SHOP", null);

        seenCountText = (TextView)findViewById(R.id.TextViewSeenCount);
        sumSeenText = (TextView)findViewById(R.id.TextViewSumSeen);
        dateText = (TextView)findViewById(R.id.TextViewDate);

        seenCountText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        sumSeenText.setTypeface(typeface);

        dates = new ArrayList<>();
        graph = (GraphView) findViewById(R.id.graph);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.Swip);
        // A pull reloads the same month; the spinner is stopped by ChartListener when a reply
        // arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChart();
            }
        });



        loadChart();

    }

    public void loadChart(){

        // Remove all series from the graph and redraw
        graph.getSeries().clear();

        // Redraws straight away, so the old month's lines disappear even if the request fails or
        // returns no rows.
        graph.onDataChanged(false,false);

        // Method 1 is POST in Volley, so getParams is sent as the form body; the reply goes to a
        // new ChartListener.
        StringRequest request = new StringRequest(1, "https://api.shop.example/showshop5.php", new ChartListener(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public Map<String, String> getParams() {


                Map<String, String> params = new HashMap<>();
                // Built from the text views, giving for example "1402/5/" with the month not
                // zero-padded and a trailing slash.
                params.put("DATE", yearText.getText().toString()+"/"+monthText.getText().toString()+"/");
                params.put("FUNCTION", "SEENCHART");
                params.put("MOBILE_SHOP",mobileShop);

                return params;

            }

        };

        // Queued on the shared queue from AppHelper; the reply is handled on the main thread,
        // where the views are updated.
        AppHelper.getRequestQueue(ActivityManager.this).add(request);

    }

    /** The SEENCHART reply: the visits of the chosen month as a line (and, for the site manager, the visits of all shops). */
    public class ChartListener implements Response.Listener {

        /**
         * Exposes the enclosing activity to any holder of this listener, such as the tap listeners
         * it is passed to.
         */
        public ActivityManager manager = ActivityManager.this;

        @Override
        public void onResponse(Object result) {
            String response = (String) result;

            try {
                // Stopped before parsing, so the refresh spinner ends even when the reply is not
                // valid JSON.
                swipeRefresh.setRefreshing(false);


                JSONArray jsonArray = new JSONArray(response);
                DataPoint[] pointsSeen = new DataPoint[jsonArray.length()];
                DataPoint[] pointsSumSeen = new DataPoint[jsonArray.length()];
                JSONObject jsonObject;

                if (jsonArray.length() > 0) {


                    // Cleared only when rows exist; an empty reply keeps the previous dates while
                    // the graph stays cleared.
                    dates.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        Integer valueSeen = Integer.valueOf(jsonObject.getString("seen"));
                        Integer valueSumSeen = Integer.valueOf(jsonObject.getString("sumseen"));
                        dates.add(jsonObject.getString("date"));
                        // x is the row index, not the day, so points are placed by reply order;
                        // rows at index 0, 1, 2 become x 0, 1, 2.
                        pointsSeen[i] = new DataPoint(i, valueSeen);
                        pointsSumSeen[i] = new DataPoint(i, valueSumSeen);

                        // The last row's values fill the summary texts, so they show the latest
                        // entry of the month.
                        if (i == jsonArray.length() - 1) {

                            seenCountText.setText(jsonObject.getString("seen"));
                            sumSeenText.setText(jsonObject.getString("sumseen"));
                            dateText.setText(jsonObject.getString("date"));

                        }
                    }


                    seenSeries = new LineGraphSeries<>(pointsSeen);
                    // The listener is given this ChartListener, through which it can reach the
                    // activity and the dates list.
                    seenSeries.setOnDataPointTapListener(new SeenPointTapListener(this));
                    seenSeries.setDrawDataPoints(true);
                    seenSeries.setDataPointsRadius(10);


                    // Fixes the x range with a maximum of 30 and 15 labels, so a short month still
                    // draws on the same scale.
                    graph.getViewport().setXAxisBoundsManual(true);
                    graph.getViewport().setXAxisBoundsStatus(Viewport.AxisBoundsStatus.FIX);
                    graph.getGridLabelRenderer().setNumHorizontalLabels(15);
                    graph.getViewport().setMaxX(30);

                    // Attach the series to the graph and redraw
                    graph.addSeries(seenSeries);



                    // Only when the stored shop id is exactly "mainshop" is the sum series added
                    // and the all-shops layout shown; every other id hides that layout.
                    if (mobileShop.equals("mainshop")) {
                        allShopLayout.setVisibility(View.VISIBLE);
                        sumSeenSeries = new LineGraphSeries<>(pointsSumSeen);

                        sumSeenSeries.setOnDataPointTapListener(new SumSeenPointTapListener(this));

                        sumSeenSeries.setDrawDataPoints(true);
                        sumSeenSeries.setDataPointsRadius(10);

                        graph.getViewport().setXAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsStatus(Viewport.AxisBoundsStatus.FIX);
                        graph.getGridLabelRenderer().setNumHorizontalLabels(15);
                        graph.getViewport().setMaxX(30);

                        graph.addSeries(sumSeenSeries);

                    }

                    else{
                        allShopLayout.setVisibility(View.GONE);

                    }



                }

                else
                {
                    // With no rows the graph stays empty and a message names the year/month that
                    // was requested.
                    AppHelper.showMessage("بازدیدی برای تاریخ "+yearText.getText().toString()+"/"+monthText.getText().toString()+" وجود ندارد",ActivityManager.this);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Closes the screen the same way as the back image, including the AppHelper transition
        // step.
        ActivityManager.this.finish();
        AppHelper.afterFinishActivity(ActivityManager.this);

    }

}
