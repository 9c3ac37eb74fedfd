/*
 * Collects a new product for the shop: name, description, material, price and discount,
 * color/size/count rows, and up to five photos, then sends it as one insert request. Photos come
 * from a separate picker activity that leaves its choices as a JSON string list under
 * "SELECTIMAGE" in shared preferences. On return each photo is scaled, JPEG-compressed and
 * Base64-encoded into one of five slot strings, with "0" marking an empty slot. Text watchers keep
 * the price comma-grouped and recompute the read-only final price whenever price or discount
 * changes. Rows are kept as three parallel lists mirrored in preferences and shown in a grid, and
 * onCreate must run first because every handler relies on the prefs, gson and listType it sets up.
 */
package com.example.pooshak.tak;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySelectImage;

import app.invoice.InsertProductErrorListener;
import app.invoice.InsertProductRequest;
import app.invoice.InsertProductResponseListener;
import app.invoice.adapter.ProductSizeAdapter;
import app.data.model.ProductItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityInsertProductTak extends AppCompatActivity {

    public ImageView imageBack;
    public Button buttonSave;
    public Button buttonCancel;
    public ImageView imageChoose1;
    public ImageView imageChoose2;
    public ImageView imageChoose3;
    public ImageView imageChoose4;
    public ImageView imageChoose5;
    public TextView imageLabel1;
    public TextView imageLabel2;
    public TextView imageLabel3;
    public TextView imageLabel4;
    public TextView imageLabel5;
    public EditText editPrice;
    public EditText editFinalPrice;
    public EditText editOff;
    public EditText editName;
    public EditText editDescription;
    public EditText editSize;
    public EditText editCount;
    public EditText editColor;
    public EditText editMaterial;
    /**
     * Replaced by a new dialog on each Save tap that passes the field check.
     */
    public Dialog uploadDialog;


    // this is the image path of the selected image
    public String selectedImagePath;
    //data objects
    public File externalDir;
    public File appDir;
    public Bitmap bitmap;
    /**
     * Price digits with grouping commas stripped, set by the price watcher; it stays null until
     * the price field has had content.
     */
    public String priceNoComma;
    /**
     * Raw JSON read back from COLOR_PRODUCT, SIZE_PRODUCT and COUNT_PRODUCT by the add-row
     * handler; each is null when no row has been stored yet.
     */
    public String colorsJson;
    public String countsJson;
    public String sizesJson;
    public String mobileShop;
    /**
     * JSON array built on Save, holding one object with COLOR, SIZE and COUNT for each stored row.
     */
    public String productsJson;
    public Typeface typeface;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Gson type token for ArrayList<String>, shared by every fromJson call so the picker list and
     * the three row lists all come back as string lists.
     */
    public Type listType;


    public LinearLayout layoutImage1;
    public LinearLayout layoutImage2;
    public LinearLayout layoutImage3;
    public LinearLayout layoutImage4;
    public LinearLayout layoutImage5;
    public CardView addColorCard;
    /**
     * Three parallel lists: index i of each together forms one color/size/count row. The add-row
     * handler reloads them from preferences and writes them back on every add, so the stored JSON
     * is what carries the rows between taps.
     */
    public ArrayList<String> colors = new ArrayList<>();
    public ArrayList<String> sizes = new ArrayList<>();
    public ArrayList<String> counts = new ArrayList<>();
    /**
     * "0" marks an empty slot; the long-press handlers offer deletion when either a slot's path or
     * its encoded image differs from "0".
     */
    public String imagePath1 = "0";
    public String imagePath2 = "0";
    public String imagePath3 = "0";
    public String imagePath4 = "0";
    public String imagePath5 = "0";

    /**
     * Base64 JPEG for each of the five photo slots, or "0" when the slot is empty.
     * onActivityResult fills them and the delete dialog resets them.
     */
    public String encodedImage1 = "0";
    public String encodedImage2 = "0";
    public String encodedImage3 = "0";
    public String encodedImage4 = "0";
    public String encodedImage5 = "0";

    /**
     * After either price watcher runs this holds the multiplier, 100 minus the discount, not the
     * discount itself.
     */
    public int discountPercent = 0;
    public int finalPriceValue = 0;
    /**
     * Slot number 1 to 5 that the delete dialog acts on; 0 until a slot is tapped or long-pressed.
     */
    public int selectedSlot = 0;
    /**
     * True until the price field is first tapped; used to move the cursor to the end on that first
     * tap only.
     */
    public Boolean priceFirstTouch = true;
    /**
     * Request code passed when opening the picker and matched in onActivityResult.
     */
    private static final int PICK_IMAGE_FROM_GALLERY_REQUEST_CODE = 123;
    public int cameraPermissionCode = 1;
    public Gson gson;

    /**
     * Calligraphy wraps the base context so its font injection applies to the views this activity
     * inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Back finishes the screen the same way as the back icon and the Cancel button: finish() and
     * then the shared AppHelper hook.
     */
    @Override
    public void onBackPressed() {
        finish();

        AppHelper.afterFinishActivity(this);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK is handled; a cancelled picker leaves the current
        // slots as they were.
        if (requestCode == PICK_IMAGE_FROM_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // All five slots are emptied first, so a new selection replaces the previous one
                // instead of adding to it: each placeholder layout is shown again, the preview
                // cleared and the encoded string reset to "0".
                layoutImage1.setVisibility(View.VISIBLE);
                imageChoose1.setImageBitmap(null);
                encodedImage1 = "0";

                layoutImage2.setVisibility(View.VISIBLE);
                imageChoose2.setImageBitmap(null);
                encodedImage2 = "0";

                layoutImage3.setVisibility(View.VISIBLE);
                imageChoose3.setImageBitmap(null);
                encodedImage3 = "0";

                layoutImage4.setVisibility(View.VISIBLE);
                imageChoose4.setImageBitmap(null);
                encodedImage4 = "0";

                layoutImage5.setVisibility(View.VISIBLE);
                imageChoose5.setImageBitmap(null);
                encodedImage5 = "0";


                ArrayList<String> imageSelectionList = new ArrayList<>();
                // The picker leaves its choices here as a JSON list of URI strings; when the key
                // is absent the list stays empty and all five slots remain cleared.
                if (prefs.getString("SELECTIMAGE", null) != null) {
                    String lists = prefs.getString("SELECTIMAGE", null);
                    imageSelectionList = gson.fromJson(lists, listType);

                }
                // i runs from 1 to the list size and takes elements from the end, so with picks A,
                // B, C slot 1 gets C, slot 2 gets B and slot 3 gets A. Entries past the fifth are
                // still decoded and compressed but match none of the slot tests below.
                for (int i = 1; i <= imageSelectionList.size(); i++) {

                    selectedImagePath = imageSelectionList.get(imageSelectionList.size() - i);
                    // Decodes the full-size image from its content URI; an IOException stops the
                    // loop, leaving slots filled up to the previous pass and the rest empty.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(selectedImagePath));

                    /******* reduce bitmap quality and size *******/
                    // calculate ratio for a 1000 px width
                    float maxWidth = 1000.0f;
                    float widthRatio = maxWidth / bitmap.getWidth();
                    // calculate ratio for a 1000 px height
                    float maxHeight = 1000.0f;
                    float heightRatio = maxHeight / bitmap.getHeight();
                    //use the smallest ratio between height and width to support all images
                    float ratio = Math.min(widthRatio, heightRatio);
                    // The smaller ratio keeps the aspect ratio and fits both sides: a 4000×3000
                    // photo gives 0.25 and 0.333, uses 0.25 and becomes 1000×750. A 500×400 image
                    // gives min(2.0, 2.5) = 2.0 and is scaled up to 1000×800, so the longer side
                    // comes out at 1000 px either way.
                    float newWidth = Math.round(ratio * bitmap.getWidth());
                    float newHeight = Math.round(ratio * bitmap.getHeight());
                    //create new bitmap that fits in 1000*1000
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG at quality 90 into memory; the bytes are then Base64-encoded with
                    // DEFAULT flags, which wrap the output into lines.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    //hold the created byteArray in a converted byteArray for future use
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();

                    // Each branch stores the encoded string, shows the scaled bitmap and hides the
                    // slot's placeholder layout, which marks the slot as filled.
                    if (i == 1) {
                        encodedImage1 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        imageChoose1.setImageBitmap(bitmap);
                        layoutImage1.setVisibility(View.GONE);

                    }
                    if (i == 2) {
                        encodedImage2 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        imageChoose2.setImageBitmap(bitmap);
                        layoutImage2.setVisibility(View.GONE);

                    }

                    if (i == 3) {
                        encodedImage3 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        imageChoose3.setImageBitmap(bitmap);
                        layoutImage3.setVisibility(View.GONE);

                    }

                    if (i == 4) {
                        encodedImage4 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        imageChoose4.setImageBitmap(bitmap);
                        layoutImage4.setVisibility(View.GONE);

                    }

                    if (i == 5) {
                        encodedImage5 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        imageChoose5.setImageBitmap(bitmap);
                        layoutImage5.setVisibility(View.GONE);

                    }


                }
            } catch (IOException e) {
                // The failure is only logged; no message is shown to the user.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try block, so an exception part-way through is only logged and
        // leaves every view and listener after that point unbound.
        try {
            setContentView(R.layout.activity_insert_product_tak);
            getSupportActionBar().hide();
            // Loaded once from assets and applied to the labels and edit fields below.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            // The preference file used for every key this class reads or writes: picker results,
            // stored rows, "res", "UPDATEIMAGE" and "MOBILE_SHOP".
            prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            gson = new Gson();
            listType = new TypeToken<ArrayList<String>>() {
            }.getType();


            //delete pref
            // Leftover picks and color/size/count rows from an earlier visit are removed, so this
            // form starts empty. The add-color handler treats a missing "COLOR_PRODUCT" as "no
            // rows yet".
            prefs.edit().remove("SELECTIMAGE").apply();
            prefs.edit().remove("COLOR_PRODUCT").apply();
            prefs.edit().remove("SIZE_PRODUCT").apply();
            prefs.edit().remove("COUNT_PRODUCT").apply();
            prefsEditor.putString("res", "0");
            prefsEditor.apply();
            mobileShop = prefs.getString("MOBILE_SHOP", null);


            //Button Back
            imageBack = (ImageView) findViewById(R.id.ImageViewBack);

            // Closes the form without saving; this class removes the stored rows and picks again
            // at its next onCreate.
            imageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    finish();


                    AppHelper.afterFinishActivity(ActivityInsertProductTak.this);


                }
            });


            //   camera permission stuff
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The camera permission is requested only when no rationale is due; if the system
                // reports that a rationale should be shown, no request is made. The request
                // carries cameraPermissionCode, which is 1.
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            cameraPermissionCode);

                }
            }
            // Creates an appfiles folder at the root of external storage when it is missing;
            // mkdirs also creates any missing parent folders.
            externalDir = Environment.getExternalStorageDirectory();

            appDir = new File(externalDir + "/appfiles");

            if (!appDir.exists()) {
                appDir.mkdirs();

            }

            //define view layouts
            layoutImage1 = (LinearLayout) findViewById(R.id.LinearLayoutImage1);
            layoutImage2 = (LinearLayout) findViewById(R.id.LinearLayoutImage2);
            layoutImage3 = (LinearLayout) findViewById(R.id.LinearLayoutImage3);
            layoutImage4 = (LinearLayout) findViewById(R.id.LinearLayoutImage4);
            layoutImage5 = (LinearLayout) findViewById(R.id.LinearLayoutImage5);


            //define view TextViews
            imageLabel1 = (TextView) findViewById(R.id.TextViewImage1);
            imageLabel2 = (TextView) findViewById(R.id.TextViewImage2);
            imageLabel3 = (TextView) findViewById(R.id.TextViewImage3);
            imageLabel4 = (TextView) findViewById(R.id.TextViewImage4);
            imageLabel5 = (TextView) findViewById(R.id.TextViewImage5);


            imageLabel1.setTypeface(typeface);
            imageLabel2.setTypeface(typeface);
            imageLabel3.setTypeface(typeface);
            imageLabel4.setTypeface(typeface);
            imageLabel5.setTypeface(typeface);


            //define view EditTexts
            editPrice = (EditText) findViewById(R.id.EditTextPrice);
            editFinalPrice = (EditText) findViewById(R.id.EditTextFinalPrice);
            editOff = (EditText) findViewById(R.id.EditTextOff);
            editName = (EditText) findViewById(R.id.EditTextName);
            editDescription = (EditText) findViewById(R.id.EditTextDescription);
            editSize = (EditText) findViewById(R.id.EditTextSize);
            editCount = (EditText) findViewById(R.id.EditTextCount);
            editColor = (EditText) findViewById(R.id.EditTextColor);
            editMaterial = (EditText) findViewById(R.id.EditTextMaterial);


            //TypeFace
            editPrice.setTypeface(typeface);
            editFinalPrice.setTypeface(typeface);
            // The final price is computed, not typed: the field is disabled and set only by the
            // price and discount watchers.
            editFinalPrice.setEnabled(false);
            editOff.setTypeface(typeface);
            editName.setTypeface(typeface);
            editDescription.setTypeface(typeface);
            editCount.setTypeface(typeface);
            editSize.setTypeface(typeface);

            editMaterial.setTypeface(typeface);

            // On the first tap only, the cursor jumps to the end of the formatted price; later
            // taps place the cursor where the user touches.
            editPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (priceFirstTouch) {
                        editPrice.setSelection(editPrice.getText().length());
                    }
                    priceFirstTouch = false;
                }
            });

            // Runs on every change to the price: sets alignment for four fields, normalizes and
            // regroups the price digits, then recomputes the final price from price and discount.
            editPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        // A non-empty field is aligned left and an empty one right. Discount,
                        // final price and count get the same rule here, so all four are realigned
                        // whenever the price changes.
                        if (editPrice.getText().toString().trim().length() > 0) {

                            editPrice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            editPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                        }
                        if (editOff.getText().toString().trim().length() > 0) {

                            editOff.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            editOff.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                        }

                        if (editFinalPrice.getText().toString().trim().length() > 0) {

                            editFinalPrice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            editFinalPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                        }
                        if (editCount.getText().toString().trim().length() > 0) {

                            editCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            editCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                        }
                        // The watcher detaches itself before the setText calls below, otherwise
                        // each setText would run onTextChanged again and recurse. It is attached
                        // again after the reformat and also in the catch block, so it keeps
                        // watching after a failure.
                        editPrice.removeTextChangedListener(this);

                        // Holds the text as typed; the steps below read the field again because
                        // the leading-dot and leading-zero fixes may have replaced it.
                        String cleanString = editPrice.getText().toString();


                        if (cleanString != null && !cleanString.equals("")) {

                            // A leading dot becomes "0.", and a leading zero not followed by a dot
                            // clears the field, so a grouped price cannot start with 0.
                            if (cleanString.startsWith(".")) {
                                editPrice.setText("0.");
                            }

                            if (cleanString.startsWith("0") && !cleanString.startsWith("0.")) {
                                editPrice.setText("");

                            }

                            // Commas are stripped so formatPrice regroups from plain digits:
                            // typing a seventh digit turns "123,4567" into "1234567" and then into
                            // "1,234,567".
                            priceNoComma = editPrice.getText().toString().replaceAll(",", "");



                            if (!cleanString.equals("")) {
                                // When the field was just cleared for a leading zero, priceNoComma
                                // is empty and formatPrice throws on it; the catch block then
                                // re-attaches the watcher, the field stays empty and the final
                                // price is not recomputed.
                                editPrice.setText(formatPrice(priceNoComma));

                            }

                            // The cursor goes to the end after every reformat, since inserted
                            // commas shift character positions.
                            editPrice.setSelection(editPrice.getText().toString().length());

                        }

                        editPrice.addTextChangedListener(this);


                        // An empty discount or one of 100 or more counts as no discount, so the
                        // final price equals the price; the value is then turned into a
                        // multiplier.
                        discountPercent = 0;
                        if (editOff.getText().toString().trim().length() == 0) {
                            discountPercent = 0;
                        } else if (Integer.valueOf(editOff.getText().toString()) < 100) {
                            discountPercent = Integer.valueOf(editOff.getText().toString());
                        } else {
                            discountPercent = 0;
                        }
                        discountPercent = 100 - discountPercent;
                        finalPriceValue = 0;

                        // Uses priceNoComma, the digits before regrouping. A price with a decimal
                        // part makes Integer.valueOf throw, and the final price keeps its last
                        // value.
                        if (editPrice.getText().toString().trim().length() > 0) {
                            finalPriceValue = Integer.valueOf(priceNoComma);
                        } else {
                            finalPriceValue = 0;
                        }
                        // Integer arithmetic that truncates. For example, price 150,000 with a
                        // discount of 15 gives 150000 × 85 / 100 = 127,500. The product is worked
                        // out as a long, so prices above 21,474,836 are exact too.
                        finalPriceValue = (int) ((long) finalPriceValue * discountPercent / 100);
                        // The result is grouped with the default locale's integer format, and
                        // setting it runs the final-price watcher, which normalizes and regroups
                        // it again.
                        editFinalPrice.setText(NumberFormat.getIntegerInstance().format(finalPriceValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                        editPrice.addTextChangedListener(this);

                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Applies the same leading-dot, leading-zero and regrouping rules to the final price
            // each time a watcher sets it, detaching itself around setText for the same reason as
            // the price watcher.
            editFinalPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        editFinalPrice.removeTextChangedListener(this);

                        String cleanString = editFinalPrice.getText().toString();


                        if (cleanString != null && !cleanString.equals("")) {

                            if (cleanString.startsWith(".")) {
                                editFinalPrice.setText("0.");
                            }

                            // A computed final price of 0 starts with "0" and so is cleared;
                            // formatPrice then throws on the empty text, the catch re-attaches the
                            // watcher and the field is left empty.
                            if (cleanString.startsWith("0") && !cleanString.startsWith("0.")) {
                                editFinalPrice.setText("");

                            }

                            // Only commas are stripped before regrouping: 127500 shown as
                            // "127,500" becomes "127500" and then "127,500" again.
                            String rial = editFinalPrice.getText().toString().replaceAll(",", "");


                            if (!cleanString.equals("")) {
                                editFinalPrice.setText(formatPrice(rial));

                            }

                            editFinalPrice.setSelection(editFinalPrice.getText().toString().length());

                        }

                        editFinalPrice.addTextChangedListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        editFinalPrice.addTextChangedListener(this);

                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            //countWatcher
            editCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only alignment changes here; the count is neither reformatted nor used in
                    // the price arithmetic.
                    if (editCount.getText().toString().trim().length() > 0) {
                        editCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        editCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            //Off watcher
            editOff.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The price is read from the field rather than priceNoComma, because
                    // priceNoComma is null until the price has been edited once.
                    // As in the price watcher, a value that does not parse as int (a decimal
                    // part, an amount past the int range) leaves the final price as it was.
                    try {
                        discountPercent = 0;
                        if (editOff.getText().toString().trim().length() == 0) {
                            discountPercent = 0;
                        } else if (Integer.valueOf(editOff.getText().toString()) < 100) {
                            discountPercent = Integer.valueOf(editOff.getText().toString());
                        } else {
                            discountPercent = 0;
                        }
                        // Example: discount 10 on price 1,000,000 gives multiplier 90 and a final
                        // price of 900,000; a discount of 100 or 250 falls to the else branch and
                        // leaves the full price.
                        discountPercent = 100 - discountPercent;
                        finalPriceValue = 0;

                        if (editPrice.getText().toString().trim().length() > 0) {
                            finalPriceValue = Integer.valueOf(editPrice.getText().toString().replaceAll(",", ""));
                        } else {
                            finalPriceValue = 0;
                        }
                        finalPriceValue = (int) ((long) finalPriceValue * discountPercent / 100);
                        editFinalPrice.setText(NumberFormat.getIntegerInstance().format(finalPriceValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Only slot 1 opens the picker, and the picker's result fills slots from 1 upward
            // whichever slot was tapped.
            imageChoose1 = (ImageView) findViewById(R.id.ImageViewChoose1);
            imageChoose1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The result returns to onActivityResult under
                    // PICK_IMAGE_FROM_GALLERY_REQUEST_CODE, and the choices are read from the
                    // SELECTIMAGE preference, not from the returned Intent.
                    Intent intent = new Intent(ActivityInsertProductTak.this, ActivitySelectImage.class);
//Activity's result code
                    startActivityForResult(intent, PICK_IMAGE_FROM_GALLERY_REQUEST_CODE);


                    AppHelper.afterStartActivity(ActivityInsertProductTak.this);
                }
            });

            // A long press offers deletion only for a filled slot and records which slot the
            // dialog acts on; returning false leaves the long press unconsumed.
            imageChoose1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!imagePath1.equals("0") || !encodedImage1.equals("0")) {
                        selectedSlot = 1;
                        showDeleteDialog();
                    }
                    return false;
                }
            });


            imageChoose2 = (ImageView) findViewById(R.id.ImageViewChoose2);
            // Slots 2 to 5 only record which slot was tapped; tapping them opens nothing.
            imageChoose2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectedSlot = 2;

                }
            });

            imageChoose2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!imagePath2.equals("0") || !encodedImage2.equals("0")) {
                        selectedSlot = 2;
                        showDeleteDialog();
                    }

                    return false;
                }
            });

            imageChoose3 = (ImageView) findViewById(R.id.ImageViewChoose3);
            imageChoose3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectedSlot = 3;

                }
            });

            imageChoose3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!imagePath3.equals("0") || !encodedImage3.equals("0")) {
                        selectedSlot = 3;
                        showDeleteDialog();
                    }
                    return false;
                }
            });

            imageChoose4 = (ImageView) findViewById(R.id.ImageViewChoose4);
            imageChoose4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectedSlot = 4;

                }
            });

            imageChoose4.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!imagePath4.equals("0") || !encodedImage4.equals("0")) {
                        selectedSlot = 4;
                        showDeleteDialog();
                    }
                    return false;
                }
            });

            imageChoose5 = (ImageView) findViewById(R.id.ImageViewChoose5);
            imageChoose5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectedSlot = 5;

                }
            });

            imageChoose5.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!imagePath5.equals("0") || !encodedImage5.equals("0")) {
                        selectedSlot = 5;
                        showDeleteDialog();
                    }
                    return false;
                }
            });
            // Setting "0" runs the discount watcher once, which computes 0 from the empty price
            // and so, through the final-price watcher, leaves the final price empty. It has to
            // come after the watchers are attached.
            editOff.setText("0");

            buttonSave = (Button) findViewById(R.id.ButtonSave);
            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name, price, size and count must be non-empty; description, material, color
                    // and photos are not checked. Size and count are read from the entry fields,
                    // not the stored rows, so Save can go ahead with no row added and send an
                    // empty array.
                    if (!TextUtils.isEmpty(editName.getText()) && !TextUtils.isEmpty(editPrice.getText()) && !TextUtils.isEmpty(editSize.getText()) && !TextUtils.isEmpty(editCount.getText())) {
                        uploadDialog = new Dialog(ActivityInsertProductTak.this);
                        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        uploadDialog.setContentView(R.layout.dialogupload);
                        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        uploadDialog.show();


                        // One object per stored row, taking the same index from the three parallel
                        // lists: colors [red], sizes [L] and counts [3] give a single object with
                        // COLOR red, SIZE L and COUNT 3.
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray();
                            for (int i = 0; i < colors.size(); i++) {
                                JSONObject objectSub = new JSONObject();
                                objectSub.put("COLOR", colors.get(i));
                                objectSub.put("SIZE", sizes.get(i));
                                objectSub.put("COUNT", counts.get(i));
                                jsonArray.put(objectSub);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        productsJson = jsonArray.toString();

                        // The request is queued; its reply reports success and finishes, and a
                        // failure keeps the form open (InsertProductResponseListener, InsertProductErrorListener).
                        InsertProductRequest insertProductRequest = new InsertProductRequest(
                                ActivityInsertProductTak.this, 1, "https://api.shop.example/showproducttak.php", new InsertProductResponseListener(ActivityInsertProductTak.this), new InsertProductErrorListener(ActivityInsertProductTak.this));
                        AppHelper.getRequestQueue(ActivityInsertProductTak.this).add(insertProductRequest);
                    } else {
                        // A toast reports the missing fields and the form stays open.
                        Toast.makeText(ActivityInsertProductTak.this, "تمام فرم را پر کنید", Toast.LENGTH_LONG).show();

                    }

                    // "UPDATEIMAGE" is set to "1" on every Save tap, whether or not the field
                    // check passed.
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();


                }
            });

            buttonCancel = (Button) findViewById(R.id.ButtonCancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //finish
                    finish();


                    AppHelper.afterFinishActivity(ActivityInsertProductTak.this);

                }
            });

            // Initial alignment matches the watchers' empty-field rule: right-aligned until
            // something is typed.
            editPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            editOff.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            editCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            editFinalPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            addColorCard = (CardView) findViewById(R.id.CardViewAddColor);
            addColorCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row is added only when size, color and count are all filled; otherwise the
                    // tap does nothing.
                    if (!TextUtils.isEmpty(editSize.getText()) && !TextUtils.isEmpty(editColor.getText()) && !TextUtils.isEmpty(editCount.getText())) {

                        // The in-memory lists are cleared and rebuilt from preferences; onCreate
                        // removed the keys, so the first tap starts from empty lists and adds one
                        // row.
                        colors.clear();
                        sizes.clear();
                        counts.clear();
                        colorsJson = prefs.getString("COLOR_PRODUCT", null);
                        sizesJson = prefs.getString("SIZE_PRODUCT", null);
                        countsJson = prefs.getString("COUNT_PRODUCT", null);
                        // Only COLOR_PRODUCT is tested; this class writes and removes the three
                        // keys together.
                        if (colorsJson != null) {
                            // The old keys are removed before being written again below with the
                            // longer lists.
                            prefs.edit().remove("COLOR_PRODUCT").apply();
                            prefs.edit().remove("SIZE_PRODUCT").apply();
                            prefs.edit().remove("COUNT_PRODUCT").apply();
                            colors = gson.fromJson(colorsJson, listType);
                            sizes = gson.fromJson(sizesJson, listType);
                            counts = gson.fromJson(countsJson, listType);
                        }

                        // The new row is appended at the same index in all three lists, keeping
                        // them parallel.
                        colors.add(editColor.getText().toString());
                        sizes.add(editSize.getText().toString());
                        counts.add(editCount.getText().toString());
                        prefsEditor.putString("COLOR_PRODUCT", gson.toJson(colors));
                        prefsEditor.putString("SIZE_PRODUCT", gson.toJson(sizes));
                        prefsEditor.putString("COUNT_PRODUCT", gson.toJson(counts));
                        prefsEditor.apply();
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
                        // Five columns, vertical, with reverseLayout true so items are laid out
                        // from the bottom edge upward.
                        LinearLayoutManager layoutManager = new GridLayoutManager(ActivityInsertProductTak.this, 5, GridLayoutManager.VERTICAL, true);
                        layoutManager.setStackFromEnd(false);
                        recyclerView.setLayoutManager(layoutManager);
                        // A fresh item list and adapter are built on every add from the full
                        // stored lists, so the grid shows every row stored so far.
                        ArrayList<ProductItem> productItems = new ArrayList<>();
                        for (int i = 0; i < colors.size(); i++) {
                            ProductItem productItem = new ProductItem();
                            productItem.color = colors.get(i);
                            productItem.size = sizes.get(i);
                            productItem.count = counts.get(i);
                            productItems.add(productItem);
                        }
                        ProductSizeAdapter adapter = new ProductSizeAdapter(productItems, ActivityInsertProductTak.this);
                        recyclerView.setAdapter(adapter);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks for confirmation before emptying a photo slot; the OK handler reads selectedSlot when
     * pressed, so it acts on the slot most recently tapped or long-pressed.
     */
    public void showDeleteDialog() {
        final Dialog dialogDelete = new Dialog(ActivityInsertProductTak.this);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDelete.setContentView(R.layout.dialogwarning);

        Button buttonOk = (Button) dialogDelete.findViewById(R.id.ButtonOk);
        Button buttonCancel = (Button) dialogDelete.findViewById(R.id.ButtonCancel);

        TextView textWarning = (TextView) dialogDelete.findViewById(R.id.TextViewWarning);
        textWarning.setText("آیا از حذف این محصول مطمئن هستید ؟");
        dialogDelete.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deleting resets the slot's encoded image to "0", sets "UPDATEIMAGE" to "1" and
                // shows the placeholder again; the imagePath fields are not changed.
                if (selectedSlot == 1) {
                    encodedImage1 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    layoutImage1.setVisibility(View.VISIBLE);
                    imageChoose1.setImageBitmap(null);

                }
                if (selectedSlot == 2) {
                    encodedImage2 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    layoutImage2.setVisibility(View.VISIBLE);
                    imageChoose2.setImageBitmap(null);

                }
                if (selectedSlot == 3) {
                    encodedImage3 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    layoutImage3.setVisibility(View.VISIBLE);
                    imageChoose3.setImageBitmap(null);
                }
                if (selectedSlot == 4) {
                    encodedImage4 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    layoutImage4.setVisibility(View.VISIBLE);
                    imageChoose4.setImageBitmap(null);
                }

                if (selectedSlot == 5) {
                    encodedImage5 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    layoutImage5.setVisibility(View.VISIBLE);
                    imageChoose5.setImageBitmap(null);
                }




                dialogDelete.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogDelete.dismiss();
            }
        });

    }

    /**
     * Handles only request code 100: it reads grantResults[0], the first permission's result, and
     * on a grant starts the system camera with request code 1888.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ActivityInsertProductTak.this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
            } else {
                Toast.makeText(ActivityInsertProductTak.this, "camera permission denied", Toast.LENGTH_LONG).show();

            }

        }
    }



    // inserts thousands separators into the integer part, keeping any decimal part
    public static String formatPrice(String n) {
        // Splits on dots: for "1234.5" there are two tokens, n becomes "1234" and "5" is read
        // later as the decimal part. A third part, as in "1.2.3", is dropped.
        StringTokenizer tokenizer = new StringTokenizer(n, ".");
        int tokenCount = tokenizer.countTokens();
        if (tokenCount > 1) {
            n = tokenizer.nextToken();
        }
        String formatted = "";
        // n must be non-empty: an empty string makes the charAt(n.length() - 1) check below throw
        // StringIndexOutOfBoundsException.
        int length = n.length();
        String decimalPart = "";
        // A trailing dot with no digits after it stays in n because it gives a single token: "12."
        // starts formatted as "." and the loop skips the dot, giving "12.".
        if (n.charAt(n.length() - 1) == '.') {
            formatted = ".";
            length--;
        }

        // Walks from the last digit leftward, with j counting digits since the last comma. Trace
        // for "1234567": 7, 67, 567, then j reaches 3 so a comma goes in before 4, giving "4,567",
        // and again before 1, giving "1,234,567".
        for (int i = length - 1, j = 0; i >= 0; i--, j++) {
            if (j == 3) {
                formatted = "," + formatted;
                j = 0;
            }
            formatted = n.charAt(i) + formatted;

        }
        if (tokenCount > 1) {
            decimalPart = tokenizer.nextToken();
        }

        // For "1234.5" this joins "1,234", "." and "5" into "1,234.5".
        if (decimalPart.length() > 0) {

            formatted = formatted + "." + decimalPart;
        }
        return formatted;
    }
}
