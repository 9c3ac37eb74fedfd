/*
 * Lists the shops that have orders stored on the device. loadOrders runs a grouped query on the
 * local order table and turns each row into a JSON object. Each object then becomes a ProductItem
 * holding the shop mobile, name, image, description and product id, and the rebuilt list goes to a
 * new ShopAdapter. onCreate sets up the views and calls loadOrders once, and each swipe-to-refresh
 * calls it again.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.adapter.ShopAdapter;
import app.data.db.OrderStore;
import app.data.model.ProductItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityPishFactor extends AppCompatActivity {
    //
    //**********************************************************************************************
    // Class members
    //**********************************************************************************************
    //
    //----------------------------------------------------------------------------------------------
    // User interface
    //----------------------------------------------------------------------------------------------
    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView warningTextView;
    public ProductItem selectedItem;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last row read in loadOrders and is reset to null before each rebuild.
     */
    public JSONObject json = null;
    public SharedPreferences preferences;
    //
    //----------------------------------------------------------------------------------------------
    // Internal state
    //----------------------------------------------------------------------------------------------
    public ArrayList<ProductItem> items = new ArrayList<>();
    public OrderStore dbHelper;
    //
    //----------------------------------------------------------------------------------------------
    // Operational methods
    //----------------------------------------------------------------------------------------------
    //
    public void loadOrders(){
        // one row per shop from the stored orders
        SQLiteDatabase sqLiteDatabase = dbHelper.dbHelper.getWritableDatabase();
        // With GROUP BY and select *, SQLite returns one row for each distinct MOBILE_SHOP and
        // takes the other columns from one of that shop's rows. For example, three orders from two
        // shops give two rows, each with the PID and names of a single order.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from  tbl_order GROUP BY MOBILE_SHOP ", null);
        JSONArray resultSet     = new JSONArray();
        while (cursor.moveToNext()) {
            // The id is stored as text, so every value in the row object is a string.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            JSONObject rowObject = new JSONObject();
            try {
                rowObject.put("id",String.valueOf(id));
                rowObject.put("MOBILE_SHOP",
                        cursor.getString(cursor.getColumnIndex("MOBILE_SHOP")));
                rowObject.put("NAME_SHOP",
                        cursor.getString(cursor.getColumnIndex("NAME_SHOP")));
                rowObject.put("IMAGE_SHOP",
                        cursor.getString(cursor.getColumnIndex("IMAGE_SHOP")));
                rowObject.put("DESCRIPTION_SHOP",
                        cursor.getString(cursor.getColumnIndex("DESCRIPTION_SHOP")));
                rowObject.put("PID",
                        cursor.getString(cursor.getColumnIndex("PID")));
                resultSet.put(rowObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json=null;
        selectedItem=null;
        // rebuild the list on every refresh
        items.clear();
        // Both branches stop the refresh spinner, and the warning is made visible only when no
        // shop rows were found.
        if (resultSet.length()==0){
            warningTextView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
        if (resultSet.length()>0){
            refreshLayout.setRefreshing(false);
            // Rows pass through JSON before becoming items, so a key missing from a row object
            // skips that item while the others are still added.
            for (int i=0; i<resultSet.length(); i++) {
                try {
                    json = resultSet.getJSONObject(i);
                    // inti items
                    selectedItem=new ProductItem();
                    selectedItem.mobileShop=json.getString("MOBILE_SHOP");
                    selectedItem.name=json.getString("NAME_SHOP");
                    selectedItem.imageUrl=json.getString("IMAGE_SHOP");
                    selectedItem.details=json.getString("DESCRIPTION_SHOP");
                    selectedItem.productId=json.getString("PID");
                    items.add(selectedItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A new adapter is created and set on every call, so the RecyclerView shows the current
        // items list, even when it is empty.
        ShopAdapter shopAdapter=new ShopAdapter(items,this);
        shopAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(shopAdapter);

    }
    //
    //----------------------------------------------------------------------------------------------
    // Event handling
    //----------------------------------------------------------------------------------------------
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pish_factor);
        getSupportActionBar().hide();
        preferences=getSharedPreferences("shared preferences",MODE_PRIVATE);
        // sqlite object initialize
        dbHelper = new OrderStore(this);
        // warning
        warningTextView=(TextView)findViewById(R.id.TextViewWarning);
        warningTextView.setVisibility(View.INVISIBLE);
        // back button
        backButton=(ImageView)findViewById(R.id.ImageViewBack);
        // The back arrow finishes this screen, the same as the system back key in onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
              AppHelper.afterFinishActivity(ActivityPishFactor.this);
            }
        });

        // recycler view references
        recyclerView=(RecyclerView)findViewById(R.id.RecyclerView);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Swip Refresh Layout
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.Swip);
        // Pulling down reloads from the local database, and loadOrders turns the spinner off when
        // it is done.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
        {
                    @Override
                    public void onRefresh() {
                        loadOrders();
                    }
                });
        // First load. warningTextView, refreshLayout and recyclerView must already be set here,
        // because loadOrders uses all three.
        loadOrders();
    }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(this);
    }
}
