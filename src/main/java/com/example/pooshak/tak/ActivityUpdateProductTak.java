/*
 * Edits one stored product on an Android screen: it fills a form from values an earlier screen
 * left in shared preferences, lets the user change prices, discount, size/color/count rows and up
 * to five images, then posts the result. The preferences file "shared preferences" is the shared
 * state: the *_TAK keys bring data in, COLOR_PRODUCT/SIZE_PRODUCT/COUNT_PRODUCT hold the row lists
 * between loadSizeColors, the add-row card and the save button, and the *_UPDATE_TAK keys carry
 * the edited values out. Text watchers keep the final price in step with price and discount. Image
 * slots are filled from stored remote names or from pictures picked in ActivitySelectImage, and a
 * long press deletes one. All network work goes through Volley on AppHelper's request queue.
 */
package com.example.pooshak.tak;

import android.Manifest;
import android.annotation.SuppressLint;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ProductItem;
import app.invoice.ProductUpdateResponseListener;
import app.invoice.UpdateProductErrorListener;
import app.invoice.UpdateProductRequest;
import app.invoice.adapter.UpdateProductSizeAdapter;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySelectImage;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Each of the five image slots uses a placeholder layout, an image view and two strings, where "0"
 * means empty: one for the stored remote name and one for a newly picked picture in Base64.
 */
public class ActivityUpdateProductTak extends AppCompatActivity {

    public EditText descriptionEdit, nameEdit, sizeEdit, countEdit, priceEdit, finalPriceEdit, offEdit, colorEdit, materialEdit;
    public LinearLayout imageLayout1, imageLayout2, imageLayout3, imageLayout4, imageLayout5;
    public ImageView backImageView, chooseImage1View, chooseImage2View, chooseImage3View, chooseImage4View, chooseImage5View;
    public File externalDir, appDir;
    public CardView addColorCard;
    public TextView textImage1, textImage2, textImage3, textImage4, textImage5;
    public Dialog uploadDialog;
    /**
     * colors, sizes and counts are parallel lists. Index i of all three forms one row, so they
     * must always grow and shrink together.
     */
    public ArrayList<String> colors = new ArrayList<>();
    public ArrayList<String> sizes = new ArrayList<>();
    public ArrayList<String> counts = new ArrayList<>();
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * priceDigits holds the price text with commas stripped, and only the price watcher writes it.
     */
    public String nameTak, mobileShop, idTak, materialTak, offTak,
            priceTak, finalPriceTak, descriptionTak, deleteImagePath, lastImagePath,
            colorsJson, sizesJson, countsJson, priceDigits;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * The save handler sums the whole-number row counts into totalCount; it starts at 0 and that
     * handler only adds to it.
     */
    public int totalCount = 0;
    public int cameraRequestCode = 1;
    /**
     * selectedImageIndex names the slot, 1 to 5, that the delete dialog acts on; a long press sets
     * it before the dialog opens.
     */
    public int selectedImageIndex = 0;
    /**
     * deleteImageNumber stays 0 unless the chosen slot held a stored remote image, and 0 means no
     * delete request is sent.
     */
    public int deleteImageNumber;
    public Bitmap bitmap;
    /**
     * After a discount calculation, offPercent holds the share still paid (100 minus the
     * discount), not the discount itself; e.g. a discount of 20 leaves 80.
     */
    public int offPercent = 0;
    /**
     * finalPriceValue is the last price after discount computed by a watcher; the save handler
     * stores it without recomputing.
     */
    public int finalPriceValue = 0;
    public Button saveButton, cancelButton;
    /**
     * In all these strings "0" marks an empty value; onCreate overwrites image1Tak to image5Tak
     * from preferences.
     */
    public String image1Tak = "0", image2Tak = "0", image3Tak = "0", image4Tak = "0", image5Tak = "0",
            image1Base64 = "0", image2Base64 = "0", image3Base64 = "0", image4Base64 = "0",
            image5Base64 = "0", productJson = "0";
    /**
     * gson and listType together turn the JSON string lists kept in preferences into
     * ArrayList<String> and back.
     */
    public Gson gson;
    public Type listType;
    public Typeface typeface;

    // Inserts a comma every three digits of the integer part, keeping any decimal part.
    public static String addThousandsSeparator(String target) {
        // Splits on "." into integer and decimal parts. StringTokenizer drops empty tokens, so
        // "12." yields one token and falls to the else branch, where the trailing-dot check below
        // handles it. Precondition: target must be non-empty, since an empty integer part makes
        // charAt(-1) throw.
        StringTokenizer stringTokenizer = new StringTokenizer(target, ".");
        String leftSide = "", rightSide = "";

        int floatingPointParts = stringTokenizer.countTokens();
        // Only the first two tokens are read, so in "1.2.3" the "3" is dropped.
        if (floatingPointParts > 1) {
            leftSide = stringTokenizer.nextToken();
            rightSide = stringTokenizer.nextToken();
        } else {
            leftSide = target;
        }

        int lengthOfStr = leftSide.length();
        target = "";
        // A trailing dot, as in "1234." typed midway, is kept out of the digit loop and put back
        // at the end, giving "1,234.".
        if (leftSide.charAt(leftSide.length() - 1) == '.') {
            --lengthOfStr;
            target = ".";
        }

        int counter = 0;

        // Walks the integer digits from right to left and puts a comma before each new group of
        // three. "1234567" grows as 7, 67, 567, 4,567 and so on up to "1,234,567".
        for (int i = lengthOfStr - 1; i >= 0; --i) {
            if (counter == 3) {
                target = "," + target;
                counter = 0;
            }
            target = leftSide.charAt(i) + target;
            ++counter;

        }
        // The decimal part is re-attached unchanged, so "1234567.89" becomes "1,234,567.89".
        if (rightSide.length() > 0) {
            target = target.concat("." + rightSide);
        }

        return target;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // A back press does the same as tapping the back image: finish, then
        // AppHelper.afterFinishActivity.
        finish();
        AppHelper.afterFinishActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is acted on here. When permission is granted, a camera capture
        // intent starts with request code 1888.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ActivityUpdateProductTak.this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(captureIntent, 1888);
            } else {
                Toast.makeText(ActivityUpdateProductTak.this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, typeface and preferences are set up first because every view lookup, watcher
        // and listener below relies on them.
        setContentView(R.layout.activity_update_product_tak);
        this.getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        gson = new Gson();
        listType = new TypeToken<ArrayList<String>>() {
        }.getType();

        // Clears any image list a previous visit left under SELECTIMAGE, so onActivityResult only
        // sees pictures picked on this visit; "res" is reset to "0".
        AppUtils.removeKey(prefs, "SELECTIMAGE");
        prefsEditor.putString("res", "0");
        prefsEditor.apply();

        recyclerView = findViewById(R.id.RecyclerView);
        // The grid has five columns, is vertical and uses reverse layout.
        gridLayoutManager = new GridLayoutManager(this, 5
                , GridLayoutManager.VERTICAL, true);
        gridLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(gridLayoutManager);

        mobileShop = prefs.getString("MOBILE_SHOP", null);
        // idTak must be read before loadSizeColors runs, because that request sends it as its ID
        // parameter.
        idTak = prefs.getString("ID_TAK", null);
        loadSizeColors();
        nameTak = prefs.getString("NAME_TAK", null);
        // Precondition: IMAGE1_TAK to IMAGE5_TAK must be present, with "0" for an empty slot. The
        // code below calls equals on these values, and a missing key would yield null.
        image1Tak = prefs.getString("IMAGE1_TAK", null);
        image2Tak = prefs.getString("IMAGE2_TAK", null);
        image3Tak = prefs.getString("IMAGE3_TAK", null);
        image4Tak = prefs.getString("IMAGE4_TAK", null);
        image5Tak = prefs.getString("IMAGE5_TAK", null);
        materialTak = prefs.getString("MATERIAL_TAK", null);
        priceTak = prefs.getString("PRICE_TAK", null);
        offTak = prefs.getString("OFF_TAK", null);
        finalPriceTak = prefs.getString("FINAL_PRICE_TAK", null);
        descriptionTak = prefs.getString("DESCRIPTION_TAK", null);

        backImageView = findViewById(R.id.ImageViewBack);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppHelper.afterFinishActivity(ActivityUpdateProductTak.this);
            }
        });

        // Asks for the camera permission only when it is not granted and no rationale should be
        // shown; the reply comes back under cameraRequestCode, which is 1.
        if ((ContextCompat.checkSelfPermission(ActivityUpdateProductTak.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                && !(ActivityCompat.shouldShowRequestPermissionRationale(ActivityUpdateProductTak.this,
                Manifest.permission.CAMERA))) {
            ActivityCompat.requestPermissions(ActivityUpdateProductTak.this,
                    new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
        }


        // Makes sure a "storefront" folder exists under external storage; the result of mkdirs is
        // not checked.
        externalDir = Environment.getExternalStorageDirectory();
        appDir = new File(externalDir + "/storefront");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        imageLayout1 = findViewById(R.id.LinearLayoutImage1);
        imageLayout2 = findViewById(R.id.LinearLayoutImage2);
        imageLayout3 = findViewById(R.id.LinearLayoutImage3);
        imageLayout4 = findViewById(R.id.LinearLayoutImage4);
        imageLayout5 = findViewById(R.id.LinearLayoutImage5);

        textImage1 = findViewById(R.id.TextViewImage1);
        textImage2 = findViewById(R.id.TextViewImage2);
        textImage3 = findViewById(R.id.TextViewImage3);
        textImage4 = findViewById(R.id.TextViewImage4);
        textImage5 = findViewById(R.id.TextViewImage5);
        textImage1.setTypeface(typeface);
        textImage2.setTypeface(typeface);
        textImage3.setTypeface(typeface);
        textImage4.setTypeface(typeface);
        textImage5.setTypeface(typeface);


        priceEdit = findViewById(R.id.EditTextPrice);
        finalPriceEdit = findViewById(R.id.EditTextFinalPrice);
        offEdit = findViewById(R.id.EditTextOff);
        nameEdit = findViewById(R.id.EditTextName);
        descriptionEdit = findViewById(R.id.EditTextDescription);
        sizeEdit = findViewById(R.id.EditTextSize);
        countEdit = findViewById(R.id.EditTextCount);
        colorEdit = findViewById(R.id.EditTextColor);
        materialEdit = findViewById(R.id.EditTextMaterial);

        priceEdit.setTypeface(typeface);
        finalPriceEdit.setTypeface(typeface);
        // The final price is derived from price and discount, so its field is disabled for typing
        // and only set by code.
        finalPriceEdit.setEnabled(false);
        offEdit.setTypeface(typeface);
        nameEdit.setTypeface(typeface);
        descriptionEdit.setTypeface(typeface);
        countEdit.setTypeface(typeface);
        sizeEdit.setTypeface(typeface);
        materialEdit.setTypeface(typeface);


        // The price watcher reformats the price with separators and recomputes the final price on
        // every change.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each field gets left gravity once it holds text and right gravity while
                    // empty; this block applies that rule to four fields on every price change.
                    if (priceEdit.getText().toString().trim().length() > 0) {
                        priceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else {
                        priceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                    if (offEdit.getText().toString().trim().length() > 0) {
                        offEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else {
                        offEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                    if (finalPriceEdit.getText().toString().trim().length() > 0) {
                        finalPriceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else {
                        finalPriceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                    if (countEdit.getText().toString().trim().length() > 0) {
                        countEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else {
                        countEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }

                    // The listener is detached before its own setText calls so that they do not
                    // re-enter onTextChanged. Every path, including the catch, attaches it again.
                    priceEdit.removeTextChangedListener(this);
                    String enteredText = priceEdit.getText().toString();
                    if (enteredText != null && !enteredText.equals("")) {
                        // A leading "." becomes "0.", and a leading zero not followed by a dot
                        // clears the field, so "05" becomes empty.
                        if (enteredText.startsWith(".")) {
                            priceEdit.setText("0.");
                        }
                        if (enteredText.startsWith("0") && !enteredText.startsWith("0.")) {
                            priceEdit.setText("");
                        }

                        // Separator commas are stripped before reformatting; typing 5 after
                        // "1,234" gives "1,2345", then "12345", then "12,345". The cursor is then
                        // moved to the end.
                        priceDigits = priceEdit.getText().toString().replaceAll(",", "");
                        // enteredText is the text from before the fixes above. After a leading
                        // zero clears the field, addThousandsSeparator still receives an empty
                        // string; the resulting exception is caught below and the listener is
                        // reattached.
                        if (!enteredText.equals("")) {
                            priceEdit.setText(addThousandsSeparator(priceDigits));
                        }
                        priceEdit.setSelection(priceEdit.getText().toString().length());
                    }
                    priceEdit.addTextChangedListener(this);

                    // A discount of 100 or more counts as no discount. Text that is not a number
                    // throws into the catch. The value is then turned into the share paid.
                    offPercent = 0;
                    if (offEdit.getText().toString().trim().length() == 0) {
                        offPercent = 0;
                    } else {
                        if (Integer.valueOf(offEdit.getText().toString()) < 100) {
                            offPercent = Integer.valueOf(offEdit.getText().toString());
                        }
                    }
                    offPercent = 100 - offPercent;

                    finalPriceValue = 0;
                    if (priceEdit.getText().toString().trim().length() > 0) {
                        // A price with a decimal part fails Integer.valueOf, and through the catch
                        // the final price field keeps its old value.
                        finalPriceValue = Integer.valueOf(priceDigits);
                    }

                    // Widening to long keeps the price times the share from overflowing int before
                    // the division. For example, 250000 with 20 off gives 250000 * 80 / 100 =
                    // 200000, shown with the locale's grouping.
                    finalPriceValue = (int) ((long) finalPriceValue * offPercent / 100);
                    finalPriceEdit.setText(NumberFormat.getIntegerInstance().format(finalPriceValue));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    priceEdit.addTextChangedListener(this);
                }
            }
        });

        // The final price watcher applies the same leading-dot, leading-zero and separator rules
        // as the price field to the text that code sets.
        finalPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    finalPriceEdit.removeTextChangedListener(this);
                    String enteredText = finalPriceEdit.getText().toString();
                    if (enteredText != null && !enteredText.equals("")) {
                        if (enteredText.startsWith(".")) {
                            finalPriceEdit.setText("0.");
                        }
                        if (enteredText.startsWith("0") && !enteredText.startsWith("0.")) {
                            finalPriceEdit.setText("");
                        }
                        String finalPriceDigits = finalPriceEdit.getText().toString().replaceAll(",", "");
                        finalPriceEdit.setText(addThousandsSeparator(finalPriceDigits));
                        finalPriceEdit.setSelection(finalPriceEdit.getText().toString().length());
                    }
                    finalPriceEdit.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    finalPriceEdit.addTextChangedListener(this);
                }
            }
        });

        // The discount watcher recomputes the final price from the discount and the price field.
        // It parses the price again with commas removed instead of using priceDigits.
        offEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    offPercent = 0;
                    if (AppUtils.textLength(offEdit) == 0) {
                        offPercent = 0;
                    } else {
                        // Integer.parseInt throws on text that is not digits; the catch only logs,
                        // and the final price stays as it was.
                        if (Integer.parseInt(offEdit.getText().toString()) < 100) {
                            offPercent = Integer.parseInt(offEdit.getText().toString());
                        }
                    }
                    offPercent = 100 - offPercent;

                    finalPriceValue = 0;
                    if (AppUtils.textLength(priceEdit) > 0) {
                        finalPriceValue = Integer.parseInt(priceEdit.getText().toString().replaceAll(",", ""));
                    }

                    finalPriceValue = (int) ((long) finalPriceValue * offPercent / 100);
                    finalPriceEdit.setText(NumberFormat.getIntegerInstance().format(finalPriceValue));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // The count watcher only switches gravity between left when filled and right when empty.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            @SuppressLint("RtlHardcoded")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AppUtils.textLength(countEdit) > 0) {
                    countEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    countEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
        });

        // Tapping the first slot opens ActivitySelectImage with request code 123; the chosen
        // pictures come back through onActivityResult and SELECTIMAGE.
        chooseImage1View = findViewById(R.id.ImageViewChoose1);
        chooseImage1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUpdateProductTak.this, ActivitySelectImage.class);
                startActivityForResult(intent, 123);

                AppHelper.afterStartActivity(ActivityUpdateProductTak.this);

            }
        });

        // A long press offers to delete the image shown in the slot.
        chooseImage1View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog opens only when the slot holds a remote name or a picked picture.
                // Returning false leaves the long press unconsumed.
                if (!image1Tak.equals("0") || !image1Base64.equals("0")) {
                    selectedImageIndex = 1;
                    showDeleteImageDialog();
                }
                return false;
            }
        });


        chooseImage2View = findViewById(R.id.ImageViewChoose2);
        chooseImage2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on slots 2 to 5 only records the slot index.
                selectedImageIndex = 2;

            }
        });

        chooseImage2View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!image2Tak.equals("0") || !image2Base64.equals("0")) {
                    selectedImageIndex = 2;
                    showDeleteImageDialog();
                }
                return false;
            }
        });


        chooseImage3View = findViewById(R.id.ImageViewChoose3);
        chooseImage3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageIndex = 3;

            }
        });

        chooseImage3View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!image3Tak.equals("0") || !image3Base64.equals("0")) {
                    selectedImageIndex = 3;
                    showDeleteImageDialog();
                }
                return false;
            }
        });


        chooseImage4View = findViewById(R.id.ImageViewChoose4);
        chooseImage4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageIndex = 4;

            }
        });

        chooseImage4View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!image4Tak.equals("0") || !image4Base64.equals("0")) {
                    selectedImageIndex = 4;
                    showDeleteImageDialog();
                }
                return false;
            }
        });


        chooseImage5View = findViewById(R.id.ImageViewChoose5);
        chooseImage5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageIndex = 5;

            }
        });

        chooseImage5View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!image5Tak.equals("0") || !image5Base64.equals("0")) {
                    selectedImageIndex = 5;
                    showDeleteImageDialog();
                }
                return false;
            }
        });


        // Setting these fields fires the watchers in order. The price recomputes the final price
        // with no discount, the discount then recomputes it, and finally the stored final price
        // overwrites the result and is reformatted by its own watcher.
        priceEdit.setText(priceTak);
        offEdit.setText(offTak);
        finalPriceEdit.setText(finalPriceTak);
        nameEdit.setText(nameTak);
        materialEdit.setText(materialTak);
        descriptionEdit.setText(descriptionTak);

        // The size and count inputs start empty, ready for adding new rows.
        sizeEdit.setText(null);
        countEdit.setText(null);

        // A slot with a stored remote name hides its placeholder and has Glide load the picture,
        // cached on disk with DiskCacheStrategy.ALL.
        if (!image1Tak.equals("0")) {
            AppUtils.appendAndLoad(AppUtils.builderOf("https://storefront.example/images/"), image1Tak, Glide.with(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(chooseImage1View);
            imageLayout1.setVisibility(View.GONE);
        }

        if (!image2Tak.equals("0")) {
            imageLayout2.setVisibility(View.GONE);
            AppUtils.appendAndLoad(AppUtils.builderOf("https://storefront.example/images/"), image2Tak, Glide.with(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(chooseImage2View);
        }

        if (!image3Tak.equals("0")) {
            imageLayout3.setVisibility(View.GONE);
            AppUtils.appendAndLoad(AppUtils.builderOf("https://storefront.example/images/"), image3Tak, Glide.with(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(chooseImage3View);
        }

        if (!image4Tak.equals("0")) {
            imageLayout4.setVisibility(View.GONE);
            AppUtils.appendAndLoad(AppUtils.builderOf("https://storefront.example/images/"), image4Tak, Glide.with(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(chooseImage4View);
        }

        if (!image5Tak.equals("0")) {
            imageLayout5.setVisibility(View.GONE);
            AppUtils.appendAndLoad(AppUtils.builderOf("https://storefront.example/images/"), image5Tak, Glide.with(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(chooseImage5View);
        }


        saveButton = findViewById(R.id.ButtonSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only name and price are required; every other field may be empty.
                if (TextUtils.isEmpty(nameEdit.getText()) || TextUtils.isEmpty(priceEdit.getText())) {
                    Toast.makeText(ActivityUpdateProductTak.this,
                            "\u062a\u0645\u0627\u0645 \u0641\u0631\u0645 \u0631\u0627 \u067e\u0631 \u06a9\u0646\u06cc\u062f",
                            Toast.LENGTH_LONG).show();
                } else {

                    // The upload dialog is shown before the rows are built and the request is
                    // queued.
                    uploadDialog = new Dialog(ActivityUpdateProductTak.this);
                    uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    uploadDialog.setContentView(R.layout.dialogupload);
                    uploadDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    uploadDialog.show();

                    // Rows are rebuilt from preferences. If COLOR_PRODUCT is absent, the lists
                    // stay empty and productJson keeps "0".
                    productJson = "0";
                    colors.clear();
                    sizes.clear();
                    counts.clear();

                    colorsJson = prefs.getString("COLOR_PRODUCT", null);
                    sizesJson = prefs.getString("SIZE_PRODUCT", null);
                    countsJson = prefs.getString("COUNT_PRODUCT", null);

                    if (colorsJson != null) {
                        // The three row keys are removed once read, so a second press with no new
                        // rows sends none.
                        AppUtils.removeKey(prefs, "COLOR_PRODUCT");
                        AppUtils.removeKey(prefs, "SIZE_PRODUCT");
                        AppUtils.removeKey(prefs, "COUNT_PRODUCT");

                        colors = gson.fromJson(colorsJson, listType);
                        sizes = gson.fromJson(sizesJson, listType);
                        counts = gson.fromJson(countsJson, listType);

                        JSONArray productArray = null;

                        try {
                            productArray = new JSONArray();
                            // Rows are paired by index, so the three lists must be the same
                            // length; each row becomes an object with COLOR, SIZE and COUNT.
                            for (int i = 0; i < colors.size(); i++) {
                                JSONObject product = new JSONObject();

                                product.put("COLOR", colors.get(i));
                                product.put("SIZE", sizes.get(i));
                                product.put("COUNT", counts.get(i));

                                // A count that is no whole number stays in the row as typed
                                // and is left out of the total.
                                try {
                                    totalCount = totalCount + Integer.valueOf(counts.get(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                productArray.put(product);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // For example, two rows with counts "3" and "x" give a JSON array of two
                        // objects and add 3 to totalCount.
                        productJson = productArray.toString();

                    }


                    // Edited values go back under the *_UPDATE_TAK keys, with commas removed from
                    // the price. The image names go back under IMAGE*_TAK, including any deletions
                    // made on this screen.
                    AppUtils.putText(nameEdit, prefsEditor, "NAME_UPDATE_TAK");
                    prefsEditor.putString("IMAGE1_TAK", image1Tak);
                    prefsEditor.putString("IMAGE2_TAK", image2Tak);
                    prefsEditor.putString("IMAGE3_TAK", image3Tak);
                    prefsEditor.putString("IMAGE4_TAK", image4Tak);
                    prefsEditor.putString("IMAGE5_TAK", image5Tak);
                    AppUtils.putText(materialEdit, prefsEditor, "MATERIAL_UPDATE_TAK");
                    prefsEditor.putString("PRICE_UPDATE_TAK", priceEdit.getText().toString().replaceAll(",", ""));
                    // 100 - offPercent turns the share paid back into the typed discount, e.g. 80
                    // gives "20". It relies on offPercent from the last watcher run.
                    prefsEditor.putString("OFF_UPDATE_TAK", String.valueOf(100 - offPercent));
                    prefsEditor.putString("FINAL_PRICE_UPDATE_TAK", String.valueOf(finalPriceValue));
                    AppUtils.putText(descriptionEdit, prefsEditor, "DESCRIPTION_UPDATE_TAK");
                    prefsEditor.putString("COUNT_TAK", String.valueOf(totalCount));
                    prefsEditor.apply();


                    // Method 1 is POST in Volley's numbering; both listeners receive this activity
                    // for their callbacks.
                    UpdateProductRequest uploadRequest = new UpdateProductRequest(
                            ActivityUpdateProductTak.this,
                            1,
                            "https://storefront.example/showproducttak.php",
                            new ProductUpdateResponseListener(ActivityUpdateProductTak.this),
                            new UpdateProductErrorListener(ActivityUpdateProductTak.this));
                    // Queue the request on the app's request queue.
                    AppHelper.getRequestQueue(ActivityUpdateProductTak.this).add(uploadRequest);
                    // The screen closes with RESULT_UPDATE "1" once the server has answered
                    // (ProductUpdateResponseListener); a failed request keeps the form.
                }
                // UPDATEIMAGE is set to "1" on every press, whether or not the form passed the
                // check.
                prefsEditor.putString("UPDATEIMAGE", "1");
                prefsEditor.apply();

            }
        });

        cancelButton = findViewById(R.id.ButtonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops POSITION_EDIT_TAK and finishes without calling
                // AppHelper.afterFinishActivity, unlike the back paths.
                AppUtils.removeKey(prefs, "POSITION_EDIT_TAK");
                finish();

            }
        });


        // Sets the starting gravity of the four number fields once their initial text is in place,
        // using the same rule as the price watcher.
        if (AppUtils.textLength(priceEdit) > 0) {
            priceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            priceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        if (AppUtils.textLength(offEdit) > 0) {
            offEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            offEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        if (AppUtils.textLength(finalPriceEdit) > 0) {
            finalPriceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            finalPriceEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        if (AppUtils.textLength(countEdit) > 0) {
            countEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            countEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        addColorCard = findViewById(R.id.CardViewAddColor);
        addColorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row is added only when size, color and count are all filled.
                if (!(TextUtils.isEmpty(sizeEdit.getText())) && !(TextUtils.isEmpty(colorEdit.getText())) && !TextUtils.isEmpty(countEdit.getText())) {

                    colors.clear();
                    sizes.clear();
                    counts.clear();
                    // Reads the current rows from preferences and removes the keys. When none are
                    // stored, the cleared lists start a new set.
                    colorsJson = prefs.getString("COLOR_PRODUCT", null);
                    sizesJson = prefs.getString("SIZE_PRODUCT", null);
                    countsJson = prefs.getString("COUNT_PRODUCT", null);

                    if (colorsJson != null) {
                        AppUtils.removeKey(prefs, "COLOR_PRODUCT");
                        AppUtils.removeKey(prefs, "SIZE_PRODUCT");
                        AppUtils.removeKey(prefs, "COUNT_PRODUCT");

                        colors = gson.fromJson(colorsJson, listType);
                        sizes = gson.fromJson(sizesJson, listType);
                        counts = gson.fromJson(countsJson, listType);
                    }


                    // The new row is appended to all three lists at once, which keeps their
                    // lengths equal, and the full lists are written back.
                    colors.add(colorEdit.getText().toString());
                    sizes.add(sizeEdit.getText().toString());
                    counts.add(countEdit.getText().toString());

                    prefsEditor.putString("COLOR_PRODUCT", gson.toJson(colors));
                    prefsEditor.putString("SIZE_PRODUCT", gson.toJson(sizes));
                    prefsEditor.putString("COUNT_PRODUCT", gson.toJson(counts));
                    prefsEditor.apply();

                    // The adapter is replaced with one built from every row, not just the new one;
                    // the input fields keep their text.
                    ArrayList<ProductItem> cartItemsList = new ArrayList<>();
                    for (int i = 0; i < colors.size(); i++) {
                        ProductItem productItem = new ProductItem();
                        productItem.color = colors.get(i);
                        productItem.size = sizes.get(i);
                        productItem.count = counts.get(i);
                        cartItemsList.add(productItem);
                    }
                    UpdateProductSizeAdapter adapter = new UpdateProductSizeAdapter(cartItemsList, ActivityUpdateProductTak.this);
                    recyclerView.setAdapter(adapter);

                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 123 is the ActivitySelectImage result; any other code, or a result other
        // than OK, leaves the slots as they are.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {

                    // All five slots are first emptied of picked pictures, while the remote names
                    // in image*Tak are kept.
                    imageLayout1.setVisibility(View.VISIBLE);
                    chooseImage1View.setImageBitmap(null);
                    image1Base64 = "0";

                    imageLayout2.setVisibility(View.VISIBLE);
                    chooseImage2View.setImageBitmap(null);
                    image2Base64 = "0";

                    imageLayout3.setVisibility(View.VISIBLE);
                    chooseImage3View.setImageBitmap(null);
                    image3Base64 = "0";

                    imageLayout4.setVisibility(View.VISIBLE);
                    chooseImage4View.setImageBitmap(null);
                    image4Base64 = "0";

                    imageLayout5.setVisibility(View.VISIBLE);
                    chooseImage5View.setImageBitmap(null);
                    image5Base64 = "0";

                    ArrayList<String> selectedImages = new ArrayList<>();
                    // SELECTIMAGE holds a JSON list of URI strings; if it is absent, the slots
                    // remain empty.
                    if (prefs.getString("SELECTIMAGE", null) != null) {
                        String selectedImagesJson = prefs.getString("SELECTIMAGE", null);
                        selectedImages = gson.fromJson(selectedImagesJson, listType);

                        // Slots are filled from the end of the selected list backwards.
                        for (int i = 1; i <= selectedImages.size(); i++) {
                            // For example, picks [a, b, c] give slot 1 = c, slot 2 = b and slot 3
                            // = a. Beyond five picks, the extra images are still decoded but go to
                            // no slot.
                            lastImagePath = selectedImages.get(selectedImages.size() - i);
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(lastImagePath));
                            // The scale fits the picture inside 1000 by 1000 while keeping its
                            // aspect ratio. 4000×3000 gives scale 0.25 and 1000×750, while 500×400
                            // is enlarged by 2 to 1000×800.
                            float scale = Math.min((float) 1000 / bitmap.getWidth(), ((float) 1000 / bitmap.getHeight()));
                            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true); // bitmap = scaled

                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // The JPEG is written at quality 90, and the Base64.DEFAULT output
                            // below includes line breaks.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

                            byte[] byteArray = outputStream.toByteArray();

                            if (i == 1) {
                                image1Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                chooseImage1View.setImageBitmap(bitmap);
                                imageLayout1.setVisibility(View.GONE);
                            }
                            if (i == 2) {
                                image2Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                chooseImage2View.setImageBitmap(bitmap);
                                imageLayout2.setVisibility(View.GONE);
                            }
                            if (i == 3) {
                                image3Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                chooseImage3View.setImageBitmap(bitmap);
                                imageLayout3.setVisibility(View.GONE);
                            }
                            if (i == 4) {
                                image4Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                chooseImage4View.setImageBitmap(bitmap);
                                imageLayout4.setVisibility(View.GONE);
                            }

                            if (i == 5) {
                                image5Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                chooseImage5View.setImageBitmap(bitmap);
                                imageLayout5.setVisibility(View.GONE);
                            }

                        }
                    }

                } catch (IOException e) {
                    // A failed read ends the loop: later slots stay empty while earlier ones keep
                    // their pictures.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Asks for confirmation, then clears the slot in selectedImageIndex. If that slot held a
     * stored remote image, it also posts a delete for it.
     */
    public void showDeleteImageDialog() {
        Dialog deleteImageDialog = new Dialog(ActivityUpdateProductTak.this);
        deleteImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteImageDialog.setContentView(R.layout.dialogwarning);

        Button okButton = deleteImageDialog.findViewById(R.id.ButtonOk);
        Button cancelButton = deleteImageDialog.findViewById(R.id.ButtonCancel);
        TextView warningText = deleteImageDialog.findViewById(R.id.TextViewWarning);
        warningText.setText("\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f \u061f");
        deleteImageDialog.show();


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a stored image is deleted on the server; a slot holding just a picked
                // image sends nothing.
                deleteImageNumber = 0;
                if (selectedImageIndex == 1) {
                    if (!image1Tak.equals("0")) {
                        deleteImageNumber = 1;
                        deleteImagePath = image1Tak;
                        image1Tak = "0";
                    }
                    image1Base64 = "0";

                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();

                    imageLayout1.setVisibility(View.VISIBLE);
                    chooseImage1View.setImageBitmap(null);
                }

                if (selectedImageIndex == 2) {
                    if (!image2Tak.equals("0")) {
                        deleteImageNumber = 2;
                        deleteImagePath = image2Tak;
                        image2Tak = "0";
                    }
                    image2Base64 = "0";


                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();

                    imageLayout2.setVisibility(View.VISIBLE);
                    chooseImage2View.setImageBitmap(null);
                }

                if (selectedImageIndex == 3) {
                    if (!image3Tak.equals("0")) {
                        deleteImageNumber = 3;
                        deleteImagePath = image3Tak;
                        image3Tak = "0";
                    }
                    image3Base64 = "0";

                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();

                    imageLayout3.setVisibility(View.VISIBLE);
                    chooseImage3View.setImageBitmap(null);
                }
                if (selectedImageIndex == 4) {
                    if (!image4Tak.equals("0")) {
                        deleteImageNumber = 4;
                        deleteImagePath = image4Tak;
                        image4Tak = "0";
                    }
                    image4Base64 = "0";

                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();

                    imageLayout4.setVisibility(View.VISIBLE);
                    chooseImage4View.setImageBitmap(null);
                }
                if (selectedImageIndex == 5) {
                    if (!image5Tak.equals("0")) {
                        deleteImageNumber = 5;
                        deleteImagePath = image5Tak;
                        image5Tak = "0";
                    }
                    image5Base64 = "0";

                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();

                    imageLayout5.setVisibility(View.VISIBLE);
                    chooseImage5View.setImageBitmap(null);
                }

                // The request is built every time but queued only when deleteImageNumber is not 0;
                // its response and errors are ignored.
                StringRequest deleteImageRequest = new StringRequest(1,
                        "https://storefront.example/showproducttak.php",
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object result) {
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = AppUtils.mapOf("FUNCTION", "IMAGE_DELETE");
                        params.put("ID", idTak);
                        params.put("IMAGE_DELETE", deleteImagePath);
                        // getParams reads the fields when Volley sends the request. For example,
                        // slot 3 sends IMAGE_NUMBER "image3" with the old remote name in
                        // IMAGE_DELETE.
                        params.put("IMAGE_NUMBER", "image" + String.valueOf(deleteImageNumber));
                        return params;
                    }
                };
                if (deleteImageNumber != 0) {
                    AppHelper.getRequestQueue(ActivityUpdateProductTak.this).add(deleteImageRequest);
                }


                deleteImageDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog, and the slot stays as it was.
                deleteImageDialog.dismiss();
            }
        });
    }

    public void loadSizeColors() {
        // The lists are cleared when this is called but refilled only later, when the response
        // arrives.
        colors.clear();
        sizes.clear();
        counts.clear();
        StringRequest sizeColorRequest = new StringRequest(1, "https://storefront.example/showproducttak.php",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            // Expects a JSON array of objects with id, color, size and count.
                            // getString throws for a missing key, and the catch then leaves the
                            // lists partly filled and preferences unwritten.
                            JSONArray jsonArray = new JSONArray(response);

                            ArrayList<ProductItem> cartItemsList;
                            // An empty array sets no adapter and writes nothing to preferences.
                            if (jsonArray.length() > 0) {

                                cartItemsList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ProductItem productItem = new ProductItem();

                                    colors.add(jsonObject.getString("color"));
                                    sizes.add(jsonObject.getString("size"));
                                    counts.add(jsonObject.getString("count"));

                                    productItem.id = (jsonObject.getString("id"));
                                    productItem.color = (jsonObject.getString("color"));
                                    productItem.size = (jsonObject.getString("size"));
                                    productItem.count = (jsonObject.getString("count"));
                                    cartItemsList.add(productItem);
                                }

                                // The rows are stored in preferences as JSON lists, which the
                                // add-row card and the save button read back.
                                prefsEditor.putString("COLOR_PRODUCT", gson.toJson(colors));
                                prefsEditor.putString("SIZE_PRODUCT", gson.toJson(sizes));
                                prefsEditor.putString("COUNT_PRODUCT", gson.toJson(counts));
                                prefsEditor.apply();

                                UpdateProductSizeAdapter adapter = new UpdateProductSizeAdapter(cartItemsList, ActivityUpdateProductTak.this);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            @Override
            public Map<String, String> getParams() {
                // Posts FUNCTION "SIZE-COLOR" with the product's ID.
                Map<String, String> params = AppUtils.mapOf("FUNCTION", "SIZE-COLOR");
                params.put("ID", idTak);
                return params;
            }
        };

        AppHelper.getRequestQueue(this).add(sizeColorRequest);
    }

}
