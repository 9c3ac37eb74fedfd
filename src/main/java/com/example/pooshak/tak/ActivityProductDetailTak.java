/*
 * Shows one product from the intent extras and lets the user pick a size and color row from a
 * spinner. The user then picks a count up to that row's limit and saves the choice into the local
 * tbl_order_tak table. Sizes, colors and limits come from a queued SizeColorRequest whose listener
 * gets this activity. The spinner listener reads counts, sizes and colors at the same index, so
 * the three lists must be filled in step. Saving updates the row for this product and shop, or
 * inserts a new one with shop fields from preferences. It then returns RESULT "1" with RESULT_OK,
 * which makes the order list reload.
 */
package com.example.pooshak.tak;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.helper.AppHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityImage;

import app.data.db.OrderStore;
import app.invoice.ProductDetailErrorListener;
import app.invoice.ProductDetailResponseListener;
import app.invoice.SizeColorRequest;

import java.text.NumberFormat;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityProductDetailTak extends AppCompatActivity {
    /**
     * The image fields start as "0", and the zoom handler counts an image as present only when its
     * value is not "0". onCreate overwrites all five with intent extras.
     */
    public String productId,productName,price,material,description,size,pid,
            shopMobile,shopName,shopDescription,shopImage,image1 = "0",image2 = "0",image3 = "0",image4 = "0",image5 = "0";

    /**
     * maxCount and color hold the text of the row picked last in the spinner. Both stay null until
     * a row is picked.
     */
    public String maxCount,color;
    public Button saveButton,cancelButton;
    public TextView nameText,priceText,orderCountText,priceTotalText,descriptionText,
            materialText;
    /**
     * These three lists run in parallel: one spinner position indexes the same row in each of
     * them.
     */
    public ArrayList<String> colors = new ArrayList<>();
    public ArrayList<String >sizes= new ArrayList<>();
    public ArrayList<String >counts= new ArrayList<>();
    public ArrayAdapter<String> sizeAdapter;
    public CardView spinnerCard;
    public ImageView productImage,addImage,removeImage;
    public RelativeLayout zoomLayout;

    public Typeface typeface;
    public Spinner sizeSpinner;
    /**
     * orderCount stays between 0 and the selected maxCount, and every spinner selection resets it
     * to 0.
     */
    public int orderCount=0;
    public SharedPreferences preferences;
    public OrderStore databaseHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_tak);
        getSupportActionBar().hide();

        // The font asset is loaded once and set on six text views below.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        preferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        databaseHelper = new OrderStore(this);

        sizeSpinner = (Spinner)findViewById(R.id.SpinnerSize);
        sizes.clear();

        //get product item
        Bundle extras = getIntent().getExtras();
        productId = extras.getString("ID");
        productName = extras.getString("NAME");
        image1 = extras.getString("IMAGE1");
        image2 = extras.getString("IMAGE2");
        image3 = extras.getString("IMAGE3");
        image4 = extras.getString("IMAGE4");
        image5 = extras.getString("IMAGE5");
        price = extras.getString("FINAL_PRICE");
        description = extras.getString("DESCRIPTION");
        material = extras.getString("MATERIAL");
        // The request is queued before the views are looked up, and its reply fills the spinner
        // lists later through the listener.
        SizeColorRequest sizeColorRequest = new SizeColorRequest(this, 1, "https://api.store.example/showproducttak.php", new ProductDetailResponseListener(this),new ProductDetailErrorListener(this));
        AppHelper.getRequestQueue(ActivityProductDetailTak.this).add(sizeColorRequest);

        //get shopping list
        shopMobile = preferences.getString("MOBILE_SHOP", null);
        shopImage = preferences.getString("IMAGE", null);
        shopName = preferences.getString("SHOPNAME", null);
        shopDescription = preferences.getString("DESCRIPTION", null);
        pid = preferences.getString("PID", null);



        cancelButton = (Button)findViewById(R.id.ButtonCancel);
        saveButton = (Button)findViewById(R.id.ButtonSave);

        //find views
        nameText = (TextView)findViewById(R.id.TextViewName);
        priceText = (TextView)findViewById(R.id.TextViewPrice);
        orderCountText =(TextView)findViewById(R.id.TextViewOrder);
        priceTotalText=(TextView)findViewById(R.id.TextViewPriceTotal);
        descriptionText=(TextView)findViewById(R.id.TextViewDescription);
        materialText=(TextView)findViewById(R.id.TextViewMaterial);
        productImage = (ImageView)findViewById(R.id.ImageViewProduct);
        addImage=(ImageView)findViewById(R.id.ImageViewAdd);
        removeImage=(ImageView)findViewById(R.id.ImageViewRemove);
        spinnerCard=(CardView)findViewById(R.id.CardViewSpinner);
        descriptionText.setMovementMethod(new ScrollingMovementMethod());

        zoomLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutZoom);

        nameText.setTypeface(typeface);
        priceText.setTypeface(typeface);
        orderCountText.setTypeface(typeface);
        priceTotalText.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        materialText.setTypeface(typeface);

        nameText.setText(productName);

                materialText.setText("جنس : " + material);

        // price must be an integer string, because the add, remove and spinner handlers parse it
        // again. For example, 250000 shows with locale grouping as 250,000.
        int priceINT = Integer.valueOf(price);
        priceText.setText("قیمت : " + NumberFormat.getIntegerInstance().format(priceINT) + " تومان");

        priceTotalText.setText("0 تومان");
        // The extra can hold the literal text "null". In that case the description shows a
        // placeholder instead.
        if (!description.equals("null")){
            descriptionText.setText("توضیحات : " + description);
        }else {
            descriptionText.setText("توضیحات : ندارد");
        }

        Glide.with(this)
                .load("https://api.store.example/images/" + image1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(productImage);

        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityProductDetailTak.this,ActivityImage.class);
                // len counts the images that are not "0". With image1 and image2 set and the rest
                // "0", NUM is sent as "2".
                int len=0;
                if (!image1.equals("0")){
                    len++;
                }
                if (!image2.equals("0")){
                    len++;
                }
                if (!image3.equals("0")){
                    len++;
                }
                if (!image4.equals("0")){
                    len++;
                }
                if (!image5.equals("0")){
                    len++;
                }
                intent.putExtra("NUM",String.valueOf(len));
                intent.putExtra("IMAGE1",image1);
                intent.putExtra("IMAGE2",image2);
                intent.putExtra("IMAGE3",image3);
                intent.putExtra("IMAGE4",image4);
                intent.putExtra("IMAGE5",image5);
                intent.putExtra("ID",productId);
                startActivity(intent);
                AppHelper.afterStartActivity(ActivityProductDetailTak.this);
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // maxCount is null until a spinner item is selected: with no size list (not
                    // loaded yet, failed or empty) nothing can be ordered, so the limit is 0.
                    if (maxCount == null) {
                        maxCount = "0";
                    }
                    // With maxCount "5", the count stops at 5 and the limit
                    // message is shown. The total is price times count, for example 120000 × 3 =
                    // 360,000 in locale grouping.
                    if(orderCount<Integer.valueOf(maxCount))
                    {
                    orderCount++;
                    orderCountText.setText(String.valueOf(orderCount));
                    priceTotalText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(price)* orderCount) + " تومان");
                    }
                    else {
                        AppHelper.showMessage("حداکثر سفارش " + maxCount + " عدد میباشد",ActivityProductDetailTak.this);
                    }

            }
        });
        removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never goes below 0. The total is set again even when the count did not
                // change.
                if(orderCount>0)
                {
                orderCount--;
                }
                orderCountText.setText(String.valueOf(orderCount));
                priceTotalText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(price) * orderCount) + " تومان");
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppHelper.afterFinishActivity(ActivityProductDetailTak.this);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero count saves nothing, and the screen stays open with a message.
                if (orderCount==0){
                    AppHelper.showMessage("لطفا مقدار صحیح وارد نمایید",ActivityProductDetailTak.this);
                }else{
                    // The update values leave out the shop columns, because the shop and product
                    // ID already pick the row in the where clause.
                    SQLiteDatabase database = databaseHelper.dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("PRODUCT_NAME", productName);
                    values.put("PRODUCT_PRICE", price);
                    values.put("PRODUCT_MOUNT", String.valueOf(orderCount));
                    values.put("PRODUCT_IMAGE1", image1);
                    values.put("PRODUCT_IMAGE2", image2);
                    values.put("PRODUCT_IMAGE3", image3);
                    values.put("PRODUCT_IMAGE4", image4);
                    values.put("PRODUCT_IMAGE5", image5);
                    values.put("PRODUCT_MATERIAL", material);
                    values.put("PRODUCT_DESCRIPTION", description);
                    values.put("PRODUCT_SIZE", size);
                    values.put("PRODUCT_COUNT", maxCount);
                    values.put("PRODUCT_COLOR", color);
                    // add a new row only when no row of this product and shop was updated
                    if (database.update("tbl_order_tak", values, "PRODUCT_ID =? and MOBILE_SHOP =?",
                            new String[]{productId, shopMobile}) <= 0){

                    // A new row also carries the shop's mobile, image, name, description and PID,
                    // so the order list can find it by MOBILE_SHOP.
                    ContentValues newValues = new ContentValues();
                    newValues.put("MOBILE_SHOP", shopMobile);
                    newValues.put("IMAGE_SHOP", shopImage);
                    newValues.put("NAME_SHOP", shopName);
                    newValues.put("DESCRIPTION_SHOP", shopDescription);
                    newValues.put("PID", pid);
                    newValues.put("PRODUCT_ID", productId);
                    newValues.put("PRODUCT_NAME", productName);
                    newValues.put("PRODUCT_PRICE", price);
                    newValues.put("PRODUCT_MOUNT", String.valueOf(orderCount));
                    newValues.put("PRODUCT_IMAGE1", image1);
                    newValues.put("PRODUCT_IMAGE2", image2);
                    newValues.put("PRODUCT_IMAGE3", image3);
                    newValues.put("PRODUCT_IMAGE4", image4);
                    newValues.put("PRODUCT_IMAGE5", image5);
                    newValues.put("PRODUCT_MATERIAL", material);
                    newValues.put("PRODUCT_DESCRIPTION", description);
                    newValues.put("PRODUCT_SIZE", size);
                    newValues.put("PRODUCT_COUNT", maxCount);
                    newValues.put("PRODUCT_COLOR", color);
                    database.insert("tbl_order_tak", null, newValues);
                    AppHelper.showMessage("به پیش فاکتور اضافه شد",ActivityProductDetailTak.this);

                    }
                    // The OK result is set whether the row was updated or inserted, but the added
                    // message shows only on an insert.
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                    AppHelper.afterFinishActivity(ActivityProductDetailTak.this);
                }
            }
        });
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Each new selection resets the count to 0, so a count chosen under an earlier,
                // higher limit cannot carry over.
                orderCount=0;
                orderCountText.setText(String.valueOf(orderCount));
                priceTotalText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(price) * orderCount) + " تومان");

                // The same index i reads all three lists, so each list must have at least as many
                // entries as the spinner has items.
                maxCount = counts.get(i);
                size = sizes.get(i);
                color = colors.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the card around the spinner opens its drop-down as if the spinner
                // itself was tapped.
                sizeSpinner.performClick();
            }
        });

    }
    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by Calligraphy, and the fonts it applies depend on this.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onBackPressed() {
        // No result is set here, so the caller gets the default cancelled result and does not
        // reload.
        finish();
        AppHelper.afterFinishActivity(ActivityProductDetailTak.this);
    }
}
