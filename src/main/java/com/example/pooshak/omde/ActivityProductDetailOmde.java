/*
 * Shows one product to a shopper, lets them pick how many jin to order, and saves that choice as a
 * row in the local tbl_order table. onCreate reads the product from the launching Intent's string
 * extras and the current shop from the shared preferences file, fills the views, and wires every
 * button. The add and remove icons change the quantity field, and each click recomputes the labels
 * from it. Save then writes quantity together with the product and shop values to the database.
 * Edit passes the product on to the update screen, and Delete posts a delete request after a
 * confirmation dialog.
 */
package com.example.pooshak.omde;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.data.db.OrderStore;
import app.mitadex.net.DeleteProductRequest;
import app.mitadex.net.DeleteProductResponseListener;
import app.mitadex.net.DeleteProductErrorListener;

import java.text.NumberFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityProductDetailOmde extends AppCompatActivity {
    public TextView textViewName;
    public TextView textViewPrice, textViewOrder, textViewMultiplier, textViewPriceTotal, textViewDescription,
            textViewMaterial, textViewSize, textViewCountInJin;
    public ImageView imageViewProduct, imageViewAdd, imageViewRemove;
    public Typeface typeface;
    public Button buttonCancel, buttonSave, buttonDelete, buttonEdit;
    public SharedPreferences preferences;
    /**
     * Each image slot holds an image name, or "0" when the product has no image in that slot. The
     * zoom handler counts only the slots that are not "0".
     */
    public String image1 = "0";
    public String image2 = "0";
    public String image3 = "0";
    public String image4 = "0";
    public String image5 = "0";
    public String productId ,productName,material,size,productCount,finalPrice,description;
    public String countInJin;
    public OrderStore databaseHelper;
    public LinearLayout editDeleteLayout;
    /**
     * Values for the current shop, read from preferences. On Save they are copied into a new order
     * row so the cart can show the shop without another lookup.
     */
    public String shopMobile, shopName, shopDescription, image, pid;
    /**
     * Number of jin the shopper has chosen. The add and remove handlers keep it between 0 and
     * productCount, and Save refuses to store 0.
     */
    public int quantity =0;
    public RelativeLayout zoomLayout;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_omde);
        getSupportActionBar().hide();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        // The same preferences file is read by this screen and written by Save and Edit, so keys
        // such as ID, COUNT and MIN_PRICE are shared with other screens.
        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        databaseHelper = new OrderStore(this);
        // Every extra arrives as a String, including the numeric ones. COUNT, COUNT_IN_JIN and
        // FINAL_PRICE are parsed with Integer.valueOf each time they are used, so a non-numeric
        // value throws NumberFormatException at that point.
        productId = getIntent().getExtras().getString("ID");
        productName = getIntent().getExtras().getString("NAME");
        image1 = getIntent().getExtras().getString("IMAGE1");
        image2 = getIntent().getExtras().getString("IMAGE2");
        image3 = getIntent().getExtras().getString("IMAGE3");
        image4 = getIntent().getExtras().getString("IMAGE4");
        image5 = getIntent().getExtras().getString("IMAGE5");
        material = getIntent().getExtras().getString("MATERIAL");
        size = getIntent().getExtras().getString("SIZE");
        productCount = getIntent().getExtras().getString("COUNT");
        countInJin = getIntent().getExtras().getString("COUNT_IN_JIN");
        finalPrice = getIntent().getExtras().getString("FINAL_PRICE");
        description = getIntent().getExtras().getString("DESCRIPTION");
        shopMobile = preferences.getString("MOBILE_SHOP", null);
        image = preferences.getString("IMAGE", null);
        shopName = preferences.getString("SHOPNAME", null);
        shopDescription = preferences.getString("DESCRIPTION", null);
        pid = preferences.getString("PID", null);

        buttonCancel = (Button) findViewById(R.id.ButtonCancel);
        buttonSave = (Button) findViewById(R.id.ButtonSave);
        buttonDelete = (Button) findViewById(R.id.ButtonDelete);
        buttonEdit = (Button) findViewById(R.id.ButtonEdit);

        editDeleteLayout = (LinearLayout) findViewById(R.id.LinearLayoutEditDelete);
        // The edit and delete controls start hidden. Only the quantity and Save or Cancel path is
        // visible when the screen opens.
        editDeleteLayout.setVisibility(View.GONE);

        textViewMultiplier = (TextView) findViewById(R.id.TextViewZarb);
        textViewName = (TextView) findViewById(R.id.TextViewName);
        textViewMaterial = (TextView) findViewById(R.id.TextViewMaterial);
        textViewSize = (TextView) findViewById(R.id.TextViewSize);
        textViewPrice = (TextView) findViewById(R.id.TextViewPrice);
        textViewOrder = (TextView) findViewById(R.id.TextViewOrder);
        textViewPriceTotal = (TextView) findViewById(R.id.TextViewPriceTotal);
        textViewDescription = (TextView) findViewById(R.id.TextViewDescription);
        textViewCountInJin = (TextView) findViewById(R.id.TextViewCountInJin);

        imageViewProduct = (ImageView) findViewById(R.id.ImageViewProduct);
        imageViewAdd = (ImageView) findViewById(R.id.ImageViewAdd);
        imageViewRemove = (ImageView) findViewById(R.id.ImageViewRemove);

        // The description can be longer than its box, so a scrolling movement method lets the user
        // scroll it in place.
        textViewDescription.setMovementMethod(new ScrollingMovementMethod());

        zoomLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutZoom);

        textViewName.setTypeface(typeface);
        textViewMaterial.setTypeface(typeface);
        textViewSize.setTypeface(typeface);
        textViewPrice.setTypeface(typeface);
        textViewOrder.setTypeface(typeface);
        textViewMultiplier.setTypeface(typeface);
        textViewPriceTotal.setTypeface(typeface);
        textViewCountInJin.setTypeface(typeface);
        textViewDescription.setTypeface(typeface);
        textViewName.setText(productName);
        textViewMaterial.setText("جنس : " + material);
        textViewSize.setText("سایز : " + size);

        // The price is formatted with the default locale's integer grouping. For example, "15000"
        // is shown as 15,000 in an English locale.
        textViewPrice.setText("قیمت تک در جین : " + NumberFormat.getIntegerInstance().format(Integer.valueOf(finalPrice)) + " تومان");
        textViewCountInJin.setText("تعداد در جین : " + countInJin + " عدد");
        textViewPriceTotal.setText("0 تومان");
        // A description equal to the literal text "null" counts as no description, and a fixed
        // "none" label is shown in its place.
        if (!description.equals("null")) {
            textViewDescription.setText("توضیحات : " + description);
        } else {
            textViewDescription.setText("توضیحات : ندارد");
        }

        // Only the first image is shown here, loaded from the images base URL with Glide.
        // DiskCacheStrategy.ALL keeps both the original and the resized data on disk.
        AppUtils.appendAndLoad(new StringBuilder("https://shop.example/images/"), image1, Glide.with(ActivityProductDetailOmde.this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageViewProduct);

        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityProductDetailOmde.this, ActivityImage.class);
                // Counts the non-"0" image slots for the viewer's NUM extra. For example, image1
                // "a.jpg", image2 "b.jpg" and the rest "0" give NUM "2".
                int i = 0;
                if (!image1.equals("0"))
                    i++ ;
                if (!image2.equals("0"))
                    i++ ;
                if (!image3.equals("0"))
                    i++ ;
                if (!image4.equals("0"))
                    i++ ;
                if (!image5.equals("0"))
                    i++ ;
                intent.putExtra("NUM", String.valueOf(i));
                intent.putExtra("IMAGE1", image1);
                intent.putExtra("IMAGE2", image2);
                intent.putExtra("IMAGE3", image3);
                intent.putExtra("IMAGE4", image4);
                intent.putExtra("IMAGE5", image5);
                intent.putExtra("ID", productId);
                startActivity(intent);
                AppHelper.afterStartActivity(ActivityProductDetailOmde.this);
            }
        });

        imageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productCount is the maximum number of jin that can be ordered. With productCount
                // "3", the fourth click shows the maximum-order message and quantity stays at 3.
                if (quantity < Integer.valueOf(productCount)) {
                    textViewOrder.setText(String.valueOf(++quantity));
                    textViewMultiplier.setText(String.valueOf(quantity) + "*" + countInJin);
                    // Total equals items per jin × jin ordered × price per item. For example,
                    // countInJin 12, quantity 2 and finalPrice 15000 give 360000, shown as
                    // 360,000. The multiplication is done in int.
                    textViewPriceTotal.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(countInJin) * quantity * Integer.valueOf(finalPrice)) + " تومان");
                } else
                    AppHelper.showMessage("حداکثر سفارش " + productCount + " جین میباشد", ActivityProductDetailOmde.this);
            }
        });

        imageViewRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only above zero, so repeated clicks at 0 leave quantity at 0.
                if (quantity > 0) {
                    quantity =  quantity - 1;
                    textViewMultiplier.setText(quantity + "*" + Integer.valueOf(countInJin));
                }
                // At zero the multiplier shows a plain "0" instead of "0*12".
                if(quantity == 0)
                    textViewMultiplier.setText("0");
                textViewOrder.setText(String.valueOf(quantity));
                // The order count and total are refreshed on every click, even when quantity was
                // already 0. In that case the total is 0.
                textViewPriceTotal.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(countInJin) * quantity * Integer.valueOf(finalPrice)) + " تومان");
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppHelper.afterFinishActivity(ActivityProductDetailOmde.this);
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero quantity is rejected with a message, nothing is written, and the screen
                // stays open.
                if (quantity==0){
                    AppHelper.showMessage("لطفا مقدار صحیح وارد نمایید", ActivityProductDetailOmde.this);
                }else {
                    // update the existing order row for this product and shop, insert a new one if none matched
                    SQLiteDatabase database = databaseHelper.dbHelper.getWritableDatabase();
                    // These values leave out PRODUCT_ID and the shop columns. On update those
                    // columns already match the WHERE keys, so only the product fields and the
                    // amount change.
                    ContentValues values = new ContentValues();
                    values.put("PRODUCT_NAME", productName);
                    values.put("PRODUCT_PRICE", finalPrice);
                    values.put("PRODUCT_MOUNT", String.valueOf(quantity));
                    values.put("PRODUCT_IMAGE1", image1);
                    values.put("PRODUCT_IMAGE2", image2);
                    values.put("PRODUCT_IMAGE3", image3);
                    values.put("PRODUCT_IMAGE4", image4);
                    values.put("PRODUCT_IMAGE5", image5);
                    values.put("PRODUCT_MATERIAL", material);
                    values.put("PRODUCT_COUNT_JIN", countInJin);
                    values.put("PRODUCT_DESCRIPTION", description);
                    values.put("PRODUCT_SIZE", size);
                    values.put("PRODUCT_COUNT", productCount);
                    // update returns the number of rows changed. A result of 0 means this shop has
                    // no order row for this product yet, so the insert branch runs.
                    if (database.update("tbl_order", values, "PRODUCT_ID =? and MOBILE_SHOP =?",
                            new String[]{productId, shopMobile}) <= 0) {
                        // The new row carries the shop columns and PRODUCT_ID as well, so later
                        // updates can match it on PRODUCT_ID and MOBILE_SHOP.
                        ContentValues orderValues = new ContentValues();
                        orderValues.put("MOBILE_SHOP", shopMobile);
                        orderValues.put("IMAGE_SHOP", image);
                        orderValues.put("NAME_SHOP", shopName);
                        orderValues.put("DESCRIPTION_SHOP", shopDescription);
                        orderValues.put("PID", pid);
                        orderValues.put("PRODUCT_ID", productId);
                        orderValues.put("PRODUCT_NAME", productName);
                        orderValues.put("PRODUCT_PRICE", finalPrice);
                        orderValues.put("PRODUCT_MOUNT", String.valueOf(quantity));
                        orderValues.put("PRODUCT_IMAGE1", image1);
                        orderValues.put("PRODUCT_IMAGE2", image2);
                        orderValues.put("PRODUCT_IMAGE3", image3);
                        orderValues.put("PRODUCT_IMAGE4", image4);
                        orderValues.put("PRODUCT_IMAGE5", image5);
                        orderValues.put("PRODUCT_MATERIAL", material);
                        orderValues.put("PRODUCT_COUNT_JIN", countInJin);
                        orderValues.put("PRODUCT_DESCRIPTION", description);
                        orderValues.put("PRODUCT_SIZE", size);
                        orderValues.put("PRODUCT_COUNT", productCount);
                        database.insert("tbl_order", null, orderValues);
                        // The confirmation message appears only when a row is inserted, not when
                        // an existing row is updated.
                        AppHelper.showMessage("به پیش فاکتور اضافه شد", ActivityProductDetailOmde.this);
                    }
                    // the shop's minimum order, for its cart opened later from the drawer (ShopAdapter)
                    preferences.edit().putString("MIN_PRICE" + shopMobile, preferences.getString("MIN_PRICE", null)).apply();
                    // Hands RESULT "1" back with RESULT_OK, so a caller that used
                    // startActivityForResult can tell that an order was saved.
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", "1");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    AppHelper.afterFinishActivity(ActivityProductDetailOmde.this);
                }
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds an untitled dialog with a transparent window background, so only the
                // dialogwarning layout's own shape is drawn.
                final Dialog dialog = new Dialog(ActivityProductDetailOmde.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialogwarning);

                Button buttonOk = (Button) dialog.findViewById(R.id.ButtonOk);
                Button buttonCancel = (Button) dialog.findViewById(R.id.ButtonCancel);
                dialog.show();
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Queues the delete request with method 1 and gives this activity to both
                        // listeners, which handle the server's reply or error.
                        DeleteProductRequest deleteProductRequest = new DeleteProductRequest(ActivityProductDetailOmde.this,
                                1, "https://shop.example/showproductomde.php",
                                new DeleteProductResponseListener(ActivityProductDetailOmde.this), new DeleteProductErrorListener(ActivityProductDetailOmde.this));
                        AppHelper.getRequestQueue(ActivityProductDetailOmde.this).add(deleteProductRequest);
                        // The dialog closes as soon as the request is queued. It does not wait for
                        // the response.
                        dialog.dismiss();
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update screen gets the product both as extras here and as preference values
                // below. FUNCTION "UPDATE" marks this as an edit, not a new product.
                Intent intent = new Intent(ActivityProductDetailOmde.this, ActivityUpdateProductOmde.class);
                intent.putExtra("FUNCTION","UPDATE");
                intent.putExtra("MOBILE_SHOP",shopMobile);
                intent.putExtra("ID", productId);
                intent.putExtra("NAME", productName);
                intent.putExtra("SIZE", size);
                intent.putExtra("IMAGE1", image1);
                intent.putExtra("COUNT", productCount);
                intent.putExtra("MATERIAL", material);
                intent.putExtra("PRICE", finalPrice);
                intent.putExtra("DESCRIPTION", description);
                intent.putExtra("COUNT_IN_JIN", countInJin);
                // the edit screen reads the product from the preferences
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("ID", productId);
                editor.putString("NAME_EDIT", productName);
                editor.putString("SIZE", size);
                editor.putString("IMAGE1", image1);
                editor.putString("IMAGE2", image2);
                editor.putString("IMAGE3", image3);
                editor.putString("IMAGE4", image4);
                editor.putString("IMAGE5", image5);
                editor.putString("COUNT", productCount);
                editor.putString("MATERIAL", material);
                editor.putString("PRICE", finalPrice);
                // OFF is reset to "0" and FINAL_PRICE is set equal to PRICE, so the edit screen
                // starts with no discount applied.
                editor.putString("OFF", "0");
                editor.putString("FINAL_PRICE", finalPrice);
                editor.putString("DESCRIPTION_EDIT", description);
                editor.putString("COUNT_IN_JIN", countInJin);
                editor.apply();
                startActivity(intent);
                AppHelper.afterStartActivity(ActivityProductDetailOmde.this);
                // The activity finishes after starting the editor, so returning from the editor
                // does not come back to this screen with its pre-edit values.
                finish();
            }
        });
    }
}
