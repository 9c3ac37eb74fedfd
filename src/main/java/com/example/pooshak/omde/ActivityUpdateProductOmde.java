/*
 * Edits an existing product. onCreate reads the product's fields and image names from shared
 * preferences, fills the form and loads the stored images from the server with Glide. Text
 * watchers keep the price fields grouped with commas and recompute the discounted price. Each of
 * the five image slots is tracked by a pair of string fields: the name of a stored server image
 * and the Base64 data of a newly picked picture, with "0" meaning empty in both. Picked images
 * come back from ActivitySelectImage as a JSON list under SELECTIMAGE and are processed in
 * onActivityResult, while long-pressing a filled slot opens a dialog that clears it. Save copies
 * the form into *_UPDATE_OMDE preference keys and queues an UpdateProductRequest.
 */
package com.example.pooshak.omde;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.helper.AppHelper;

import com.example.pooshak.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.mitadex.net.UpdateProductErrorListener;
import app.mitadex.net.UpdateProductRequest;
import app.mitadex.net.UpdateProductResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

//ذخیره عکس های انتخاب شده و تعریف عملکرد اکتیویتی دوربین
public class ActivityUpdateProductOmde extends AppCompatActivity {

    /**
     * The "shared preferences" file supplies the product being edited and also receives the values
     * written by the save and delete paths.
     */
    public SharedPreferences prefs;
    /**
     * One editor serves the whole screen; each batch of writes through it ends with apply(), so
     * the changes are committed asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Turns the SELECTIMAGE JSON array of picked image URIs back into a list in onActivityResult.
     */
    public Gson gson;

    /**
     * Request code sent with the CAMERA permission request in onCreate; onRequestPermissionsResult
     * only reacts to code 100, not to this value.
     */
    public int cameraPermissionRequestCode = 1;

    //تصاویر بارگذاری
    public Bitmap selectedBitmap;
    /**
     * The imageNUrl fields hold the server file name of a stored image, and the imageNData fields
     * hold the Base64 JPEG of a newly picked one. Both use "0" as the empty marker, and a slot
     * counts as filled when either one differs from "0". deletedImageName keeps the name most
     * recently cleared by the delete dialog, for use in the request parameters.
     */
    public String selectedImagePath, productId, productName, image1Url = "0", image2Url = "0", image3Url = "0",
            image4Url = "0", image5Url = "0", material,
            size, count, countInJin, price, off, finalPrice, deletedImageName,
            description, image1Data = "0", image2Data = "0", image3Data = "0",
            image4Data = "0", image5Data = "0", shopMobile;

    /**
     * albaseDir is the "albase" folder under the external storage root; onCreate creates it when
     * it does not exist.
     */
    public File storageDir, albaseDir;

    /**
     * chooseImage1 to chooseImage5 show each slot's picture; their click and long-click listeners
     * drive picking and deleting.
     */
    public ImageView backImage, chooseImage1, chooseImage2, chooseImage3, chooseImage4, chooseImage5;

    public TextView imageLabel1, imageLabel2, imageLabel3, imageLabel4, imageLabel5;

    /**
     * Each imageLayoutN is the placeholder for slot N. It is hidden (GONE) while the slot shows a
     * picture and made VISIBLE again when the slot is emptied.
     */
    public LinearLayout imageLayout1, imageLayout2, imageLayout3, imageLayout4, imageLayout5;

    public EditText nameInput, descriptionInput, materialInput,
            sizeInput, priceInput, offInput, countInput,
            countInJinInput, finalPriceInput;

    public Button saveButton, cancelButton;

    /**
     * The price text with commas removed. The price watcher sets it and then parses it to compute
     * the final price.
     */
    public String priceNoCommas;

    // fonts
    public Typeface font;

    /**
     * discountPercent holds 100 minus the accepted discount, which is the share of the price still
     * paid, and finalPriceValue holds the discounted price as an int. selectedImageSlot (1 to 5)
     * tells the delete dialog which slot to clear. deleteImageIndex is the slot whose stored image
     * is being deleted, or 0 when there is none.
     */
    public int finalPriceValue, selectedImageSlot, discountPercent, deleteImageIndex;

    /**
     * Upload dialog shown once a valid save sends the update request; a new one is created on each
     * valid save.
     */
    public Dialog uploadDialog;

    /**
     * Each cursor flag is true when the next tap on its field should move the cursor to the end. A
     * tap clears its own flag and sets the other two, so only the first tap after switching fields
     * jumps to the end.
     */
    public Boolean priceCursorFlag = true;
    public Boolean countCursorFlag = true;
    public Boolean countInJinCursorFlag = true;


    //اضافه کردن متد استاتیک در کلاس
    public static String addCommas(String str) {

        // string یک کلاس در جاوا هست که برای مقداردهی متغییر های از نوع رشته استفاده می شود
        String result = "";

        // Groups the integer part of a number string in threes with commas and keeps any
        // fractional part after a dot. For "1234567.89" the tokenizer gives "1234567" and "89";
        // the digit walk gives "1,234,567", and then ".89" is appended. Any parts after a second
        // dot are dropped, so "1.2.3" becomes "1.2".
        String integerPart = "";
        String decimalPart = "";
        int lastDigitIndex = 0;

        // StringTokenizer skips empty tokens, so a string with a trailing dot such as "12." gives
        // one token and falls into the else branch with the dot still attached.
        StringTokenizer tokenizer = new StringTokenizer(str, ".");
        int tokenSize = tokenizer.countTokens();

        if (tokenSize > 1) {
            integerPart = tokenizer.nextToken();
            decimalPart = tokenizer.nextToken();

        } else {
            integerPart = str;
        }

        // An empty input makes charAt(-1) throw StringIndexOutOfBoundsException, so callers must
        // pass at least one character.
        lastDigitIndex = integerPart.length() - 1;
        // A trailing dot, as in "1234." while the user is still typing, becomes the tail of the
        // result and is left out of the digit walk, giving "1,234.".
        if (integerPart.charAt(integerPart.length() - 1) == '.') {
            lastDigitIndex--;
            result = ".";
        }

        // counter counts the digits added since the last comma. When it reaches 3, a comma is put
        // before the next digit, so the result never starts with a comma.
        int counter = 0;
        for (int i = lastDigitIndex; i >= 0; i--) {
            if (counter == 3) {
                result = ',' + result;
                counter = 0;
            }
            result = integerPart.charAt(i) + result;
            counter++;
        }

        if (decimalPart.length() > 0) {
            result = result + "." + decimalPart;
        }

        return result;
    }

    /**
     * Wraps the base context with Calligraphy so that its font handling applies to this activity's
     * views.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //مدیریت دکمه برگشت گوشی
    @Override
    public void onBackPressed() {
        // The system back key closes the screen the same way as the on-screen back arrow does.
        finish();
        AppHelper.afterFinishActivity(ActivityUpdateProductOmde.this);
    }

    /**
     * Builds the whole screen inside one try block: read the product from preferences, ask for
     * camera permission, wire the views and listeners, then fill the fields. The fields are filled
     * only after the text watchers are registered, so loading the stored price and discount
     * already runs the formatting and discount logic. Any exception is printed, and the rest of
     * the setup is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            // اجرای ارجاع به نمایش کامپوننت های صفحه کاربری توسط کاربر
            setContentView(R.layout.activity_update_product_omde);

            // عدم اجازه برای نمایش عنوان نوار ابزار
            getSupportActionBar().hide();


            font = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

            prefs = ActivityUpdateProductOmde.this.getSharedPreferences(
                    "shared preferences", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            gson = new Gson();

            //حذف کلید های ذخیره شده
            prefs.edit().remove("SELECTIMAGE").apply();

            // reset the res flag in shared preferences
            prefsEditor.putString("res", "0");
            prefsEditor.apply();

            // Each value below becomes null when its key is absent. A missing IMAGEn key makes the
            // later equals("0") checks throw into the outer catch, and setup stops at that point.
            shopMobile = prefs.getString("MOBILE_SHOP", null);
            //product details
            productId = prefs.getString("ID", null);
            productName = prefs.getString("NAME_EDIT", null);
            image1Url = prefs.getString("IMAGE1", null);
            image2Url = prefs.getString("IMAGE2", null);
            image3Url = prefs.getString("IMAGE3", null);
            image4Url = prefs.getString("IMAGE4", null);
            image5Url = prefs.getString("IMAGE5", null);
            material = prefs.getString("MATERIAL", null);
            size = prefs.getString("SIZE", null);
            count = prefs.getString("COUNT", null);
            countInJin = prefs.getString("COUNT_IN_JIN", null);
            price = prefs.getString("PRICE", null);
            off = prefs.getString("OFF", null);
            finalPrice = prefs.getString("FINAL_PRICE", null);
            description = prefs.getString("DESCRIPTION_EDIT", null);
            // check permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The permission is requested only when the platform reports that no rationale
                // should be shown. Otherwise neither a request nor an explanation is made here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
                }
            }

            //آدرس فلدر ذخیره سازی برنامه
            storageDir = Environment.getExternalStorageDirectory();
            // The folder path is built by joining the external storage root and "/albase" as
            // strings, and mkdirs is called only when the folder is missing.
            albaseDir = new File(storageDir + "/albase");

            //ساختن فولدر در صورت نبود
            if (!albaseDir.exists()) {
                albaseDir.mkdirs();
            }
            // دکمه بازگشت
            backImage = (ImageView) findViewById(R.id.ImageViewBack);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppHelper.afterFinishActivity(ActivityUpdateProductOmde.this);
                }
            });

            imageLayout1 = (LinearLayout) findViewById(R.id.LinearLayoutImage1);
            imageLayout2 = (LinearLayout) findViewById(R.id.LinearLayoutImage2);
            imageLayout3 = (LinearLayout) findViewById(R.id.LinearLayoutImage3);
            imageLayout4 = (LinearLayout) findViewById(R.id.LinearLayoutImage4);
            imageLayout5 = (LinearLayout) findViewById(R.id.LinearLayoutImage5);

            //image text label

            imageLabel1 = (TextView) findViewById(R.id.TextViewImage1);
            imageLabel2 = (TextView) findViewById(R.id.TextViewImage2);
            imageLabel3 = (TextView) findViewById(R.id.TextViewImage3);
            imageLabel4 = (TextView) findViewById(R.id.TextViewImage4);
            imageLabel5 = (TextView) findViewById(R.id.TextViewImage5);

            imageLabel1.setTypeface(font);
            imageLabel2.setTypeface(font);
            imageLabel3.setTypeface(font);
            imageLabel4.setTypeface(font);
            imageLabel5.setTypeface(font);

            priceInput = (EditText) findViewById(R.id.EditTextPrice);
            finalPriceInput = (EditText) findViewById(R.id.EditTextFinalPrice);
            offInput = (EditText) findViewById(R.id.EditTextOff);
            nameInput = (EditText) findViewById(R.id.EditTextName);
            descriptionInput = (EditText) findViewById(R.id.EditTextDescription);
            sizeInput = (EditText) findViewById(R.id.EditTextSize);
            countInput = (EditText) findViewById(R.id.EditTextCount);
            countInJinInput = (EditText) findViewById(R.id.EditTextCountInJin);
            materialInput = (EditText) findViewById(R.id.EditTextMaterial);

            priceInput.setTypeface(font);
            finalPriceInput.setTypeface(font);
            // The final price field is disabled, so its text changes only through the watchers and
            // the initial load.
            finalPriceInput.setEnabled(false);
            offInput.setTypeface(font);
            nameInput.setTypeface(font);
            descriptionInput.setTypeface(font);
            sizeInput.setTypeface(font);
            countInput.setTypeface(font);
            countInJinInput.setTypeface(font);

            priceInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap after coming from another field jumps to the end of the text;
                    // later taps leave the cursor wherever the user placed it.
                    if (priceCursorFlag) {
                        priceInput.setSelection(priceInput.getText().length());
                    }
                    priceCursorFlag = false;
                    // Re-arming the other two flags means that moving back to either field
                    // restores the jump to the end.
                    countCursorFlag = countInJinCursorFlag = true;
                }
            });

            countInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countCursorFlag) {
                        countInput.setSelection(countInput.getText().length());
                    }
                    countInJinCursorFlag = priceCursorFlag = true;
                    countCursorFlag = false;
                }
            });

            countInJinInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countInJinCursorFlag) {
                        countInJinInput.setSelection(countInJinInput.getText().length());
                    }
                    priceCursorFlag = true;
                    countInJinCursorFlag = false;
                    countCursorFlag = true;
                }
            });

            //edit text on change
            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {

                        // Every price edit also realigns all five numeric fields: left when they
                        // hold text, right when they are empty.
                        if (priceInput.getText().toString().trim().length() > 0) {
                            priceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            priceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                        if (offInput.getText().toString().trim().length() > 0) {
                            offInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            offInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                        if (finalPriceInput.getText().toString().trim().length() > 0) {
                            finalPriceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            finalPriceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                        if (countInput.getText().toString().trim().length() > 0) {
                            countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                        if (countInJinInput.getText().toString().trim().length() > 0) {
                            countInJinInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            countInJinInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                        // The watcher removes itself before calling setText, so its own edits do
                        // not re-enter onTextChanged. It is added back right after, and also in
                        // the catch, so a failure never leaves the field unwatched.
                        priceInput.removeTextChangedListener(this);

                        String value = priceInput.getText().toString();

                        if (value != null && !value.equals("")) {

                            // A leading dot becomes "0.", and a leading zero not followed by a dot
                            // empties the field. So "05" is cleared entirely rather than turned
                            // into "5".
                            if (value.startsWith(".")) {
                                priceInput.setText("0.");
                            }
                            if (value.startsWith("0") && !value.startsWith("0.")) {
                                priceInput.setText("");

                            }
                            // The text is read again after those resets, stripped of its old
                            // commas and regrouped, so "12345" becomes "12,345". The cursor is
                            // then moved to the end, because setText puts it back at the start.
                            priceNoCommas = priceInput.getText().toString().replaceAll(",", "");
                            if (!value.equals("")) {
                                priceInput.setText(ActivityUpdateProductOmde.addCommas(priceNoCommas));
                            }
                            priceInput.setSelection(priceInput.getText().toString().length());
                        }
                        priceInput.addTextChangedListener(this);

                        //محاسبه قیمت با تخفیف
                        discountPercent = 0;
                        //تخفیف کمتر از 100 باشد
                        if (offInput.getText().toString().trim().length() == 0) {
                            discountPercent = 0;
                        } else if (Integer.valueOf(offInput.getText().toString()) < 100) {
                            discountPercent = Integer.valueOf(offInput.getText().toString());
                        }
                        discountPercent = 100 - discountPercent;
                        finalPriceValue = 0;
                        if (priceInput.getText().toString().trim().length() > 0) {
                            // Uses the comma-free text from above. A price that still contains a
                            // dot, such as "0.", fails Integer parsing and goes to the catch, so
                            // the final price keeps its previous value.
                            finalPriceValue = Integer.valueOf(priceNoCommas);
                        }
                        // The multiplication is done in long, so large prices do not overflow
                        // before the division; the truncated result is cast back to int. For
                        // example, a price of 250,000 with a discount of 20 gives 250000 × 80 /
                        // 100 = 200000.
                        finalPriceValue = (int) ((long) finalPriceValue * discountPercent / 100);
                        // Writing the final price fires that field's own watcher, which reformats
                        // the text through addCommas.
                        finalPriceInput.setText(NumberFormat.getIntegerInstance().format(finalPriceValue));

                    } catch (Exception e) {
                        e.printStackTrace();
                        priceInput.addTextChangedListener(this);
                    }
                }
            });

            //قیمت با تخفیف
            finalPriceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {
                        // Uses the same remove and re-add guard as the price watcher, since this
                        // watcher also rewrites its own field.
                        finalPriceInput.removeTextChangedListener(this);

                        String value = finalPriceInput.getText().toString();

                        if (value != null && !value.equals("")) {

                            // Applies the same leading-dot and leading-zero rules as the price
                            // field, regroups the text with addCommas and puts the cursor at the
                            // end.
                            if (value.startsWith(".")) {
                                finalPriceInput.setText("0.");
                            }
                            if (value.startsWith("0") && !value.startsWith("0.")) {
                                finalPriceInput.setText("");

                            }

                            String finalPriceDigits = finalPriceInput.getText().toString().replaceAll(",", "");
                            finalPriceInput.setText(ActivityUpdateProductOmde.addCommas(finalPriceDigits));

                            finalPriceInput.setSelection(finalPriceInput.getText().toString().length());
                        }
                        finalPriceInput.addTextChangedListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finalPriceInput.addTextChangedListener(this);
                    }
                }
            });

            //درصد تخفیف
            offInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {


                    // Recomputes the final price whenever the discount changes, using the same
                    // rules as the price watcher. It reads the price from its field with commas
                    // removed rather than from priceNoCommas, so it works even before the price
                    // watcher has run. For example, price "90,000" with discount "150" gives
                    // discountPercent 100, and the final price stays 90000.
                    try {
                        //محاسبه قیمت با تخفیف
                        discountPercent = 0;
                        //تخفیف کمتر از 100 باشد
                        if (offInput.getText().toString().trim().length() == 0) {
                            discountPercent = 0;
                        } else if (Integer.parseInt(offInput.getText().toString()) < 100) {
                            discountPercent = Integer.parseInt(offInput.getText().toString());
                        }
                        discountPercent = 100 - discountPercent;
                        finalPriceValue = 0;
                        if (priceInput.getText().toString().trim().length() > 0) {
                            finalPriceValue = Integer.parseInt(priceInput.getText().toString().replaceAll(",", ""));
                        }
                        finalPriceValue = (int) ((long) finalPriceValue * discountPercent / 100);
                        finalPriceInput.setText(NumberFormat.getIntegerInstance().format(finalPriceValue));
                    } catch (Exception e) {
                        // A discount that is not a whole number makes parseInt throw before
                        // anything is written, so the final price stays as it was.
                        e.printStackTrace();
                    }
                }
            });

            //تعداد موجودی
            countInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                @SuppressLint("RtlHardcoded")
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // The count fields only get their alignment updated; their text is never
                    // reformatted.
                    if (countInput.getText().toString().trim().length() > 0) {
                        countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else {
                        countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                }
            });

            //تعداد موجودی درون جین
            countInJinInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                @SuppressLint("RtlHardcoded")
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    if (countInJinInput.getText().toString().trim().length() > 0) {
                        countInJinInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else {
                        countInJinInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                }
            });
            // اضافه کردن عکس
            chooseImage1 = (ImageView) findViewById(R.id.ImageViewChoose1);
            chooseImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first slot opens the picker. Its result comes back under request
                    // code 123 and can fill all five slots, so taps on the other slots only record
                    // which slot was touched.
                    Intent intent = new Intent(ActivityUpdateProductOmde.this, ActivitySelectImage.class);
                    startActivityForResult(intent, 123);
                    AppHelper.afterStartActivity(ActivityUpdateProductOmde.this);
                }
            });

            chooseImage1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press acts only on a slot holding a stored or a newly picked image.
                    // It records the slot before opening the dialog, because the dialog's OK
                    // handler reads selectedImageSlot. Returning false leaves the long press
                    // unconsumed.
                    if (!image1Url.equals("0") || !image1Data.equals("0")) {
                        selectedImageSlot = 1;
                        showDeleteImageDialog();
                    }
                    return false;
                }
            });

            chooseImage2 = (ImageView) findViewById(R.id.ImageViewChoose2);
            chooseImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records the slot number; a short tap on this slot does nothing else.
                    selectedImageSlot = 2;
                }
            });

            chooseImage2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!image2Url.equals("0") || !image2Data.equals("0")) {
                        selectedImageSlot = 2;
                        showDeleteImageDialog();
                    }
                    return false;
                }
            });

            chooseImage3 = (ImageView) findViewById(R.id.ImageViewChoose3);
            chooseImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageSlot = 3;
                }
            });

            chooseImage3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!image3Url.equals("0") || !image3Data.equals("0")) {
                        selectedImageSlot = 3;
                        showDeleteImageDialog();
                    }
                    return false;
                }
            });

            chooseImage4 = (ImageView) findViewById(R.id.ImageViewChoose4);
            chooseImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageSlot = 4;
                }
            });

            chooseImage4.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!image4Url.equals("0") || !image4Data.equals("0")) {
                        selectedImageSlot = 4;
                        showDeleteImageDialog();
                    }
                    return false;
                }
            });

            chooseImage5 = (ImageView) findViewById(R.id.ImageViewChoose5);
            chooseImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageSlot = 5;
                }
            });

            chooseImage5.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!image5Url.equals("0") || !image5Data.equals("0")) {
                        selectedImageSlot = 5;
                        showDeleteImageDialog();
                    }
                    return false;
                }
            });

            //   set values into textboxes.

            priceInput.setText(price);
            offInput.setText(off);
            finalPriceInput.setText(finalPrice);
            nameInput.setText(productName);
            materialInput.setText(material);
            descriptionInput.setText(description);
            sizeInput.setText(size);
            countInput.setText(count);
            countInJinInput.setText(countInJin);

            // load current product images

            if (!image1Url.equals("0")) {
                String imageUrl = "https://shop.example/images/" + image1Url;
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(chooseImage1);
                imageLayout1.setVisibility(View.GONE);
            }


            if (!image2Url.equals("0")) {
                imageLayout2.setVisibility(View.GONE);
                String imageUrl = "https://shop.example/images/" + image2Url;
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(chooseImage2);
            }


            if (!image3Url.equals("0")) {
                imageLayout3.setVisibility(View.GONE);
                String imageUrl = "https://shop.example/images/" + image3Url;
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(chooseImage3);
            }

            if (!image4Url.equals("0")) {
                imageLayout4.setVisibility(View.GONE);
                String imageUrl = "https://shop.example/images/" + image4Url;
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(chooseImage4);
            }

            if (!image5Url.equals("0")) {
                imageLayout5.setVisibility(View.GONE);
                String imageUrl = "https://shop.example/images/" + image5Url;
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(chooseImage5);
            }

            // ثبت تغییرات و آپلود
            saveButton = (Button) findViewById(R.id.ButtonSave);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name, price, size and both count fields must be non-empty; material,
                    // description and discount may be left blank.
                    if (!TextUtils.isEmpty(nameInput.getText())
                            &&
                            !TextUtils.isEmpty(priceInput.getText())
                            &&
                            !TextUtils.isEmpty(sizeInput.getText())
                            &&
                            !TextUtils.isEmpty(countInJinInput.getText())
                            &&
                            !TextUtils.isEmpty(countInput.getText())) {

                        //   اضافه کردن دیالوگ
                        uploadDialog = new Dialog(ActivityUpdateProductOmde.this);
                        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        uploadDialog.setContentView(R.layout.dialogupload);
                        uploadDialog.getWindow().setBackgroundDrawable(new
                                ColorDrawable(android.graphics.Color.TRANSPARENT));
                        uploadDialog.show();

                        // The edited values are written to preferences under *_UPDATE_OMDE keys.
                        // The price is saved without commas. OFF is recovered as 100 −
                        // discountPercent, so an ignored discount of 100 or more is saved as 0.
                        // FINAL_PRICE is the computed finalPriceValue, not the text in the field.
                        prefsEditor.putString("ID_UPDATE_OMDE", productId);
                        prefsEditor.putString("NAME_UPDATE_OMDE", nameInput.getText().toString());
                        prefsEditor.putString("SIZE_UPDATE_OMDE", sizeInput.getText().toString());
                        // These are the current image names, so a slot cleared in the delete
                        // dialog is saved as "0".
                        prefsEditor.putString("IMAGE1_UPDATE_OMDE", image1Url);
                        prefsEditor.putString("IMAGE2_UPDATE_OMDE", image2Url);
                        prefsEditor.putString("IMAGE3_UPDATE_OMDE", image3Url);
                        prefsEditor.putString("IMAGE4_UPDATE_OMDE", image4Url);
                        prefsEditor.putString("IMAGE5_UPDATE_OMDE", image5Url);
                        prefsEditor.putString("COUNT_UPDATE_OMDE", countInput.getText().toString());
                        prefsEditor.putString("MATERIAL_UPDATE_OMDE", materialInput.getText().toString());
                        prefsEditor.putString("PRICE_UPDATE_OMDE", priceInput.getText().toString().replaceAll(",", ""));
                        prefsEditor.putString("OFF_UPDATE_OMDE", String.valueOf((100 - discountPercent)));
                        prefsEditor.putString("FINAL_PRICE_UPDATE_OMDE", String.valueOf(finalPriceValue));
                        prefsEditor.putString("DESCRIPTION_UPDATE_OMDE", descriptionInput.getText().toString());
                        prefsEditor.putString("COUNT_IN_JIN_UPDATE_OMDE", countInJinInput.getText().toString());

                        prefsEditor.apply();
                        // Method 1 is Volley's POST.
                        UpdateProductRequest updateProductRequest = new UpdateProductRequest(
                                ActivityUpdateProductOmde.this,
                                1,
                                "https://shop.example/showproductomde.php"
                                , new UpdateProductResponseListener(ActivityUpdateProductOmde.this)
                                , new UpdateProductErrorListener(ActivityUpdateProductOmde.this));
                        // The screen closes with RESULT_UPDATE "1" once the server has answered
                        // (UpdateProductResponseListener); a failed request keeps the form.
                        AppHelper.getRequestQueue(ActivityUpdateProductOmde.this).add(updateProductRequest);


                    } else {
                        Toast.makeText(ActivityUpdateProductOmde.this, "تمام فرم را پر کنید", Toast.LENGTH_LONG).show();
                    }
                    // UPDATEIMAGE is set to "1" on every tap, including when validation fails and
                    // no request is sent.
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                }
            });

            cancelButton = (Button) findViewById(R.id.ButtonCancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel removes POSITION_EDIT and closes the screen without the AppHelper
                    // call made by the two back paths.
                    prefs.edit().remove("POSITION_EDIT").apply();
                    finish();
                }
            });

            // Sets the initial alignment of the values just loaded, using the same
            // left-when-filled, right-when-empty rule as the price watcher.
            if (priceInput.getText().toString().trim().length() > 0) {
                priceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                priceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            if (offInput.getText().toString().trim().length() > 0) {
                offInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                offInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            if (finalPriceInput.getText().toString().trim().length() > 0) {
                finalPriceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                finalPriceInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            if (countInput.getText().toString().trim().length() > 0) {
                countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            if (countInJinInput.getText().toString().trim().length() > 0) {
                countInJinInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                countInJinInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //حذف عکس های لود شده
    public void showDeleteImageDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(ActivityUpdateProductOmde.this);
        // Asks for confirmation and, on OK, empties the slot named by selectedImageSlot. The
        // picked data is always reset, the placeholder shown again and the picture removed. A
        // stored image also has its name moved into deletedImageName, and a delete request is
        // posted for it. This method must be called after selectedImageSlot is set, which the
        // long-click listeners do.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogwarning);

        final Button dialogOkButton, dialogCancelButton;
        TextView dialogTextView;

        //buttons & text
        dialogOkButton = (Button) dialog.findViewById(R.id.ButtonOk);
        dialogCancelButton = (Button) dialog.findViewById(R.id.ButtonCancel);

        dialogTextView = (TextView) dialog.findViewById(R.id.TextViewWarning);


        dialogTextView.setText("آیا از حذف این محصول مطمئن هستید ؟");
        dialog.show();

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a stored image is deleted on the server; a slot holding just a picked
                // image sends nothing.
                deleteImageIndex = 0;
                // Each branch sets the slot's stored name to "0" after copying it, so a second
                // delete on the same slot finds nothing stored. Any cleared slot also writes
                // UPDATEIMAGE "1".
                if (selectedImageSlot == 1) {
                    if (!image1Url.equals("0")) {
                        deleteImageIndex = 1;
                        deletedImageName = image1Url;
                        image1Url = "0";
                    }
                    image1Data = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout1.setVisibility(View.VISIBLE);
                    chooseImage1.setImageBitmap(null);
                }

                if (selectedImageSlot == 2) {
                    if (!image2Url.equals("0")) {
                        deleteImageIndex = 2;
                        deletedImageName = image2Url;
                        image2Url = "0";
                    }
                    image2Data = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout2.setVisibility(View.VISIBLE);
                    chooseImage2.setImageBitmap(null);
                }

                if (selectedImageSlot == 3) {
                    if (!image3Url.equals("0")) {
                        deleteImageIndex = 3;
                        deletedImageName = image3Url;
                        image3Url = "0";
                    }
                    image3Data = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout3.setVisibility(View.VISIBLE);
                    chooseImage3.setImageBitmap(null);
                }

                if (selectedImageSlot == 4) {
                    if (!image4Url.equals("0")) {
                        deleteImageIndex = 4;
                        deletedImageName = image4Url;
                        image4Url = "0";
                    }
                    image4Data = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout4.setVisibility(View.VISIBLE);
                    chooseImage4.setImageBitmap(null);
                }

                if (selectedImageSlot == 5) {
                    if (!image5Url.equals("0")) {
                        deleteImageIndex = 5;
                        deletedImageName = image5Url;
                        image5Url = "0";
                    }
                    image5Data = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout5.setVisibility(View.VISIBLE);
                    chooseImage5.setImageBitmap(null);
                }

                // حذف عکس
                StringRequest imageDeleteRequest = new StringRequest(1, "https://shop.example/showproductomde.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("FUNCTION", "IMAGE_DELETE");
                        params.put("ID", productId);
                        params.put("IMAGE_DELETE", deletedImageName);
                        params.put("IMAGE_NUMBER", "image" + String.valueOf(deleteImageIndex));
                        return params;
                    }
                };
                // The request object is built every time but queued only when a stored image was
                // cleared.
                if (deleteImageIndex != 0) {
                    AppHelper.getRequestQueue(ActivityUpdateProductOmde.this).add(imageDeleteRequest);
                }
                // The dialog closes whether or not a request was queued.
                dialog.dismiss();
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here. On a grant, the camera is opened directly with
        // request code 1888, but onActivityResult in this class only reacts to code 123.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //تعریف عکس های انتخابی
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the picker result, which is code 123 with RESULT_OK. It first empties the
        // picked data, the pictures and the placeholders of all five slots, and then refills slots
        // from the SELECTIMAGE list. Slots that showed a stored image are also cleared on screen,
        // though their imageNUrl is left unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            try {
                imageLayout1.setVisibility(View.VISIBLE);
                chooseImage1.setImageBitmap(null);
                image1Data = "0";

                imageLayout2.setVisibility(View.VISIBLE);
                chooseImage2.setImageBitmap(null);
                image2Data = "0";

                imageLayout3.setVisibility(View.VISIBLE);
                chooseImage3.setImageBitmap(null);
                image3Data = "0";

                imageLayout4.setVisibility(View.VISIBLE);
                chooseImage4.setImageBitmap(null);
                image4Data = "0";

                imageLayout5.setVisibility(View.VISIBLE);
                chooseImage5.setImageBitmap(null);
                image5Data = "0";

                ArrayList<String> listImages = new ArrayList<>();

                //set image
                if (prefs.getString("SELECTIMAGE", null) != null) {

                    String json = prefs.getString("SELECTIMAGE", null);
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    listImages = gson.fromJson(json, type);

                    // The list is walked from its end: i = 1 takes the last URI and fills slot 1,
                    // i = 2 takes the one before it, and so on. With three URIs [a, b, c], slot 1
                    // gets c, slot 2 gets b and slot 3 gets a. Entries past the fifth are decoded
                    // but fill no slot.
                    for (int i = 1; i <= listImages.size(); i++) {
                        selectedImagePath = listImages.get(listImages.size() - i);

                        // A URI that cannot be opened throws IOException, which the catch below
                        // prints. Later entries are then skipped, while slots filled earlier keep
                        // their pictures.
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(selectedImagePath));

                        //بدست آوردن پهنا و طول تصویر اصلی

                        float scaleWidth = ((float) 1000) / selectedBitmap.getWidth();
                        // Scales the image so that its larger side ends at 1000 px while keeping
                        // the aspect ratio. For 4000×3000 the factors are 0.25 and 0.333; the
                        // smaller, 0.25, gives 1000×750. Smaller pictures are enlarged the same
                        // way, so 500×400 becomes 1000×800.
                        float scaleHeight = ((float) 1000) / selectedBitmap.getHeight();

                        //انتخاب عدد کوچکتر
                        float ratio = Math.min(scaleWidth, scaleHeight);

                        //تغطیل طول و پنای تصویر تغییر کرده
                        int scaledWidth = Math.round(ratio * selectedBitmap.getWidth());
                        int scaledHeight = Math.round(ratio * selectedBitmap.getHeight());
                        //تغییر اندازه تصویر
                        selectedBitmap = Bitmap.createScaledBitmap(
                                selectedBitmap, scaledWidth,
                                scaledHeight, true);

                        // convert Bitmap into base 64 string

                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Compresses to JPEG at quality 90, then encodes to Base64 with the
                        // DEFAULT flags, which insert line breaks into the encoded text.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        byte[] imageBytes = outputStream.toByteArray();

                        // Exactly one of these branches matches on each pass. It stores the
                        // encoded data in the slot for position i, shows the scaled picture and
                        // hides that slot's placeholder.
                        if (i == 1) {
                            image1Data = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            chooseImage1.setImageBitmap(selectedBitmap);
                            imageLayout1.setVisibility(View.GONE);
                        }
                        if (i == 2) {
                            image2Data = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            chooseImage2.setImageBitmap(selectedBitmap);
                            imageLayout2.setVisibility(View.GONE);
                        }
                        if (i == 3) {
                            image3Data = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            chooseImage3.setImageBitmap(selectedBitmap);
                            imageLayout3.setVisibility(View.GONE);
                        }
                        if (i == 4) {
                            image4Data = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            chooseImage4.setImageBitmap(selectedBitmap);
                            imageLayout4.setVisibility(View.GONE);
                        }
                        if (i == 5) {
                            image5Data = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            chooseImage5.setImageBitmap(selectedBitmap);
                            imageLayout5.setVisibility(View.GONE);
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
