/*
 * Collects a new product's details and up to five photos, then sends them as an
 * InsertProductRequest on the Volley request queue from AppHelper. ActivitySelectImage leaves a
 * JSON list of image URIs under SELECTIMAGE in shared preferences, and onActivityResult turns each
 * URI into a scaled, JPEG-compressed Base64 string held in the encodedImage fields, where "0"
 * marks an empty slot. Text watchers on price and discount keep the price grouped with commas
 * through addThousandsSeparators and recompute the disabled final-price field. A long press on a
 * filled slot opens showDeleteConfirmDialog, which clears the slot named by selectedImageIndex, so
 * that index must be set before the dialog opens.
 */
package com.example.pooshak.omde;

import android.Manifest;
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

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import app.mitadex.net.InsertProductErrorListener;
import app.mitadex.net.InsertProductRequest;
import app.mitadex.net.InsertProductResponseListener;
import com.android.volley.Request;
import com.example.pooshak.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * All wiring happens in onCreate inside one try block, so an exception part way through setup is
 * printed and every listener after that point is left unattached.
 */
public class ActivityInsertProductOmde extends AppCompatActivity {

    /**
     * One editor is kept for the whole screen; each put is followed by apply, so values reach the
     * preferences file without blocking the UI thread.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences preferences;

    public EditText nameInput;
    public EditText offInput;
    public EditText finalPriceInput;
    public EditText priceInput;
    public EditText sizeInput;
    public EditText countInput;
    public EditText countInJinInput;

    /**
     * The price with its commas stripped, written by the price watcher just before it is parsed
     * into finalPrice; "1,250,000" becomes "1250000".
     */
    public String priceDigits;
    public String shopMobile;
    /**
     * After either watcher runs, this holds 100 minus the discount, so an off value of 15 leaves
     * 85 here.
     */
    public int remainingPercent = 0;
    /**
     * Final price after the discount, in whole units because the division truncates.
     */
    public int finalPrice = 0;

    /**
     * The shopdata folder under external storage, created in onCreate when it does not exist yet.
     */
    public File appDir;
    public File storageDir;

    public EditText descriptionInput;
    public EditText materialInput;

    public ImageView chooseImage1;
    public ImageView chooseImage2;
    public ImageView chooseImage3;
    public ImageView chooseImage4;
    public ImageView chooseImage5;

    public TextView imageLabel1;
    public TextView imageLabel2;
    public TextView imageLabel3;
    public TextView imageLabel4;
    public TextView imageLabel5;

    public Dialog progressDialog;
    public LinearLayout imageLayout1;
    public LinearLayout imageLayout2;
    public LinearLayout imageLayout3;
    public LinearLayout imageLayout4;
    public LinearLayout imageLayout5;


    public Button saveButton;
    public Button cancelButton;
    public ImageView backImage;

    public Typeface appTypeface;

    /**
     * Every path starts as "0", and only the long-press test reads these, together with the
     * matching encodedImage field.
     */
    public String imagePath1 = "0";
    public String imagePath2 = "0";
    public String imagePath3 = "0";
    public String imagePath4 = "0";
    public String imagePath5 = "0";

    /**
     * "0" means the slot has no picture; otherwise the field holds the Base64 text of the JPEG
     * bytes shown in the matching ImageView.
     */
    public String encodedImage1 = "0";
    public String encodedImage2 = "0";
    public String encodedImage3 = "0";
    public String encodedImage4 = "0";
    public String encodedImage5 = "0";

    /**
     * Both hold only the most recent image handled in onActivityResult; each loop pass overwrites
     * them.
     */
    public Bitmap bitmap;
    public String currentImageUri;

    public Gson gson;

    /**
     * Acts only on request code 123, the code used by the first image slot; results for any other
     * code, including 1888 from the camera intent, pass through with nothing done.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    // All five slots are cleared before the list is read, so a new selection
                    // replaces the old one completely; with three URIs, slots four and five stay
                    // empty with their placeholders showing.
                    imageLayout1.setVisibility(View.VISIBLE);
                    chooseImage1.setImageBitmap(null);
                    encodedImage1 = "0";
                    imageLayout2.setVisibility(View.VISIBLE);
                    chooseImage2.setImageBitmap(null);
                    encodedImage2 = "0";
                    imageLayout3.setVisibility(View.VISIBLE);
                    chooseImage3.setImageBitmap(null);
                    encodedImage3 = "0";
                    imageLayout4.setVisibility(View.VISIBLE);
                    chooseImage4.setImageBitmap(null);
                    encodedImage4 = "0";
                    imageLayout5.setVisibility(View.VISIBLE);
                    chooseImage5.setImageBitmap(null);
                    encodedImage5 = "0";
                    ArrayList<String> selectedImages = new ArrayList<String>();

                    // With no SELECTIMAGE entry (for example when the picker stored nothing) every
                    // slot stays cleared.
                    if (preferences.getString("SELECTIMAGE", null) != null) {
                        String json = preferences.getString("SELECTIMAGE", null);
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        // The TypeToken keeps the generic element type, which Gson needs to build
                        // an ArrayList of String rather than a raw list.
                        selectedImages = gson.fromJson(json, type);
                        // the last selected image goes into the first slot
                        for (int i = 1; i <= selectedImages.size(); i++) {
                            // Indexing from the end reverses the order: for the list [a, b, c],
                            // pass 1 takes c, pass 2 takes b and pass 3 takes a.
                            currentImageUri = selectedImages.get(selectedImages.size() - i);
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(currentImageUri));

                            //Resize bitmap
                            float maxHeight = 1000.0f;
                            float maxWidth = 1000.0f;
                            // The smaller ratio keeps the aspect and fits both sides within 1000:
                            // a 4000 by 3000 photo gets min(0.25, 0.333) = 0.25 and becomes 1000
                            // by 750.
                            float scaledRatio = Math.min(
                                    maxWidth / bitmap.getWidth(),
                                    maxHeight / bitmap.getHeight()
                            );

                            int scaledWidth = Math.round(bitmap.getWidth() * scaledRatio);
                            int scaledHeight = Math.round(bitmap.getHeight() * scaledRatio);
                            // The ratio can also be above 1, so a 500 by 250 image gets min(2, 4)
                            // = 2 and is enlarged to 1000 by 500; filtering is on for smoother
                            // scaling.
                            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // Quality 90 of 100, so the uploaded text is JPEG whatever format the
                            // original file had.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                            byte[] imageBytes = byteArrayOutputStream.toByteArray();
                            // Pass number i picks the slot; a list longer than five is still
                            // decoded and scaled, but passes beyond five match no branch and store
                            // nothing.
                            if (i == 1) {
                                // Base64.DEFAULT puts line breaks into the encoded text, so the
                                // stored string spans several lines.
                                encodedImage1 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                chooseImage1.setImageBitmap(bitmap);
                                // Hiding the layout removes the slot's placeholder now that a
                                // picture fills the ImageView.
                                imageLayout1.setVisibility(View.GONE);
                            }
                            if (i == 2) {
                                encodedImage2 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                chooseImage2.setImageBitmap(bitmap);
                                imageLayout2.setVisibility(View.GONE);
                            }
                            if (i == 3) {
                                encodedImage3 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                chooseImage3.setImageBitmap(bitmap);
                                imageLayout3.setVisibility(View.GONE);
                            }
                            if (i == 4) {
                                encodedImage4 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                chooseImage4.setImageBitmap(bitmap);
                                imageLayout4.setVisibility(View.GONE);
                            }
                            if (i == 5) {
                                encodedImage5 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                chooseImage5.setImageBitmap(bitmap);
                                imageLayout5.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (IOException e) {
                    // A URI that cannot be read stops the loop; slots filled before it keep their
                    // images and the rest stay cleared from the reset above.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Request code passed when asking for the camera permission in onCreate.
     */
    public int permissionRequestCode = 1;
    /**
     * Set to 1 to 5 before showDeleteConfirmDialog opens, which reads it to pick the slot to
     * clear.
     */
    public int selectedImageIndex = 0;
    /**
     * Each flag is true until its field is tapped; the first tap moves the cursor to the end,
     * later taps on the same field leave it where the user touched, and tapping one of the other
     * two fields sets this one back to true.
     */
    public Boolean priceFocused = true;
    public Boolean countFocused = true;
    public Boolean countInJinFocused = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_insert_product_omde);
            getSupportActionBar().hide();

            // The font is read from the app's assets and applied by hand to the labels and inputs
            // below.
            appTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

            // init. view
            preferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
            prefsEditor = preferences.edit();
            gson = new Gson();
            //----------------------delete image preferences----------------------
            preferences.edit().remove("SELECTIMAGE").apply();
            // Starts each visit with "res" at "0"; this screen never reads it back.
            prefsEditor.putString("res", "0");

            prefsEditor.apply();
            shopMobile = preferences.getString("MOBILE_SHOP", null);
            // init. views
            backImage = (ImageView) findViewById(R.id.ImageViewBack);


            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppHelper.afterFinishActivity(ActivityInsertProductOmde.this);
                }
            });

            // The request is made only when the permission is missing and no rationale should be
            // shown; otherwise nothing is asked here.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                }
            }
            // Find the dir on SDCard to save file
            storageDir = Environment.getExternalStorageDirectory();
            // mkdirs also creates missing parent folders; its boolean result is not checked.
            appDir = new File(storageDir + "/shopdata");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            imageLayout1 = (LinearLayout) findViewById(R.id.LinearLayoutImage1);
            imageLayout2 = (LinearLayout) findViewById(R.id.LinearLayoutImage2);
            imageLayout3 = (LinearLayout) findViewById(R.id.LinearLayoutImage3);
            imageLayout4 = (LinearLayout) findViewById(R.id.LinearLayoutImage4);
            imageLayout5 = (LinearLayout) findViewById(R.id.LinearLayoutImage5);


            imageLabel1 = (TextView) findViewById(R.id.TextViewImage1);
            imageLabel2 = (TextView) findViewById(R.id.TextViewImage2);
            imageLabel3 = (TextView) findViewById(R.id.TextViewImage3);
            imageLabel4 = (TextView) findViewById(R.id.TextViewImage4);
            imageLabel5 = (TextView) findViewById(R.id.TextViewImage5);

            imageLabel1.setTypeface(appTypeface);
            imageLabel2.setTypeface(appTypeface);
            imageLabel3.setTypeface(appTypeface);
            imageLabel4.setTypeface(appTypeface);
            imageLabel5.setTypeface(appTypeface);


            priceInput = (EditText) findViewById(R.id.EditTextPrice);
            finalPriceInput = (EditText) findViewById(R.id.EditTextFinalPrice);
            offInput = (EditText) findViewById(R.id.EditTextOff);
            nameInput = (EditText) findViewById(R.id.EditTextName);
            descriptionInput = (EditText) findViewById(R.id.EditTextDescription);
            sizeInput = (EditText) findViewById(R.id.EditTextSize);
            countInput = (EditText) findViewById(R.id.EditTextCount);
            countInJinInput = (EditText) findViewById(R.id.EditTextCountInJin);
            materialInput = (EditText) findViewById(R.id.EditTextMaterial);


            priceInput.setTypeface(appTypeface);
            finalPriceInput.setTypeface(appTypeface);
            // Disabled, so only the watchers write this field and the user cannot type into it.
            finalPriceInput.setEnabled(false);
            offInput.setTypeface(appTypeface);
            nameInput.setTypeface(appTypeface);
            descriptionInput.setTypeface(appTypeface);
            sizeInput.setTypeface(appTypeface);
            countInput.setTypeface(appTypeface);
            countInJinInput.setTypeface(appTypeface);

            //---------------------- At first, Price cursor should be at end ----------------------


            priceInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the cursor after the grouped digits so new digits are added at the end
                    // of the number.
                    if (priceFocused) {
                        priceInput.setSelection(priceInput.getText().length());
                    }
                    priceFocused = false;
                    countInJinFocused = countFocused = true;

                }
            });

            countInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countFocused) {
                        countInput.setSelection(countInput.getText().length());
                    }
                    priceFocused = countInJinFocused = true;
                    countFocused = false;

                }
            });

            countInJinInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countInJinFocused) {
                        countInJinInput.setSelection(countInJinInput.getText().length());
                    }
                    countInJinFocused = false;
                    priceFocused = countFocused = true;

                }
            });


            // Each keystroke in the price field regroups the digits and recomputes the final price
            // from the current discount.
            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Filled fields align left and empty ones right, for all five numeric
                        // fields, not just the price.
                        if (priceInput.getText().toString().trim().length() > 0) {
                            priceInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            priceInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }
                        if (offInput.getText().toString().trim().length() > 0) {
                            offInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            offInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }
                        if (finalPriceInput.getText().toString().trim().length() > 0) {
                            finalPriceInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            finalPriceInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }
                        if (countInput.getText().toString().trim().length() > 0) {
                            countInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            countInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }
                        if (countInJinInput.getText().toString().trim().length() > 0) {
                            countInJinInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            countInJinInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }

                        // The watcher removes itself while it rewrites the text; otherwise each
                        // setText below would call it again without end.
                        priceInput.removeTextChangedListener(this);
                        String value = priceInput.getText().toString();


                        if (value != null && !value.equals("")) {

                            // A lone leading point is shown as "0.", which addThousandsSeparators
                            // keeps as typed.
                            if (value.startsWith(".")) {
                                priceInput.setText("0.");
                            }
                            // A leading zero not followed by a point is wiped, so the price cannot
                            // start with "0".
                            if (value.startsWith("0") && !value.startsWith("0.")) {
                                priceInput.setText("");

                            }


                            // Commas from the last formatting are removed before regrouping:
                            // typing 5 after "1,234" gives "1,2345", then "12345", shown as
                            // "12,345".
                            priceDigits = priceInput.getText().toString().replaceAll(",", "");
                            if (!value.equals(""))
                                priceInput.setText(addThousandsSeparators(priceDigits));


                            // to place the cursor at the end of text in EditText
                            priceInput.setSelection(priceInput.getText().toString().length());
                        }

                        // The watcher is added back before the discount step, so a parse failure
                        // there still leaves the field watched.
                        priceInput.addTextChangedListener(this);
                        // An empty discount counts as 0 and one of 100 or more is ignored, so 100
                        // and 150 both leave the full price.
                        remainingPercent = 0;
                        if (offInput.getText().toString().trim().length() == 0) {
                            remainingPercent = 0;
                        } else if (Integer.valueOf(offInput.getText().toString()) < 100) {
                            remainingPercent = Integer.valueOf(offInput.getText().toString());
                        }

                        // A 15 percent discount leaves 85, used as the multiplier below.
                        remainingPercent = 100 - remainingPercent;
                        finalPrice = 0;
                        // An empty price gives a final price of 0.
                        if (priceInput.getText().toString().trim().length() > 0) {
                            finalPrice = Integer.valueOf(priceDigits);
                        }
                        // Integer division truncates: 999 at 15 off gives 84915 / 100 = 849. The
                        // product is worked out as a long, so a price above 21,474,836 is exact
                        // too.
                        finalPrice = (int) ((long) finalPrice * remainingPercent / 100);
                        // NumberFormat groups digits by the device locale; this setText also fires
                        // the final-price watcher.
                        finalPriceInput.setText(NumberFormat.getIntegerInstance().format(finalPrice));


                    } catch (Exception e) {
                        e.printStackTrace();

                        // The watcher removed itself before the rewrite, so it has to be re-added
                        // here too or the field would stop formatting after any exception.
                        priceInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Applies the same leading-point, leading-zero and grouping rules as the price field
            // to the text set by the other watchers.
            finalPriceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Removed for the same reason as in the price watcher: its own setText
                        // calls would otherwise trigger it again.
                        finalPriceInput.removeTextChangedListener(this);
                        String value = finalPriceInput.getText().toString();
                        if (value != null && !value.equals("")) {
                            if (value.startsWith(".")) {
                                finalPriceInput.setText("0.");
                            }
                            if (value.startsWith("0") && !value.startsWith("0.")) {
                                finalPriceInput.setText("");
                            }
                            // Only commas are stripped before regrouping, so "12,345" becomes
                            // "12345" and is shown again as "12,345".
                            String str = finalPriceInput.getText().toString().replaceAll(",", "");
                            if (!value.equals(""))
                                finalPriceInput.setText(addThousandsSeparators(str));
                            finalPriceInput.setSelection(finalPriceInput.getText().toString().length());
                        }
                        finalPriceInput.addTextChangedListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finalPriceInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // A change in the discount recomputes the final price from the price field as it
            // stands.
            offInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // As in the price watcher, an off value or a price that does not parse as int
                    // (a decimal point, an amount past the int range) leaves the final price as it
                    // was.
                    try {
                        // Same rule as the price watcher: empty means 0, and 100 or more is
                        // treated as no discount.
                        remainingPercent = 0;
                        if (offInput.getText().toString().trim().length() == 0) {
                            remainingPercent = 0;
                        } else if (Integer.valueOf(offInput.getText().toString()) < 100) {
                            remainingPercent = Integer.valueOf(offInput.getText().toString());
                        }

                        remainingPercent = 100 - remainingPercent;
                        finalPrice = 0;
                        if (priceInput.getText().toString().trim().length() > 0) {
                            // Reads the price straight from its field, so it does not rely on
                            // priceDigits having been set by the price watcher.
                            finalPrice = Integer.valueOf(priceInput.getText().toString().replaceAll(",", ""));
                        }
                        finalPrice = (int) ((long) finalPrice * remainingPercent / 100);
                        finalPriceInput.setText(NumberFormat.getIntegerInstance().format(finalPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Only the count fields' alignment depends on this watcher; their text is not
            // reformatted.
            countInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (countInput.getText().toString().trim().length() > 0) {
                        countInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        countInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            countInJinInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (countInJinInput.getText().toString().trim().length() > 0) {
                        countInJinInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        countInJinInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            chooseImage1 = (ImageView) findViewById(R.id.ImageViewChoose1);

            chooseImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityInsertProductOmde.this, ActivitySelectImage.class);
                    // Only the first slot starts the picker, with request code 123, and the result
                    // refills all five slots starting from slot 1.
                    startActivityForResult(intent, 123);
                    AppHelper.afterStartActivity(ActivityInsertProductOmde.this);
                }
            });
            chooseImage1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The dialog opens when either the path or the encoded image differs from "0",
                    // so a long press on an empty slot does nothing.
                    if (!(imagePath1.equals("0") && encodedImage1.equals("0"))) {
                        selectedImageIndex = 1;
                        showDeleteConfirmDialog();

                    }


                    return false;
                }
            });
            chooseImage2 = (ImageView) findViewById(R.id.ImageViewChoose2);
            chooseImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping slots two to five only records the slot number; none of them opens
                    // the picker.
                    selectedImageIndex = 2;
                }
            });
            chooseImage2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!(imagePath2.equals("0") && encodedImage2.equals("0"))) {
                        selectedImageIndex = 2;
                        showDeleteConfirmDialog();
                    }

                    return false;
                }
            });
            chooseImage3 = (ImageView) findViewById(R.id.ImageViewChoose3);
            chooseImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageIndex = 3;
                }
            });
            chooseImage3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!(imagePath3.equals("0") && encodedImage3.equals("0"))) {
                        selectedImageIndex = 3;
                        showDeleteConfirmDialog();
                    }
                    return false;
                }
            });
            chooseImage4 = (ImageView) findViewById(R.id.ImageViewChoose4);
            chooseImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageIndex = 4;
                }
            });
            chooseImage4.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!(imagePath4.equals("0") && encodedImage4.equals("0"))) {
                        selectedImageIndex = 4;
                        showDeleteConfirmDialog();
                    }

                    return false;
                }
            });
            chooseImage5 = (ImageView) findViewById(R.id.ImageViewChoose5);
            chooseImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageIndex = 5;
                }
            });
            chooseImage5.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!(imagePath5.equals("0") && encodedImage5.equals("0"))) {
                        selectedImageIndex = 5;
                        showDeleteConfirmDialog();
                    }

                    return false;
                }
            });

            // Set after the off watcher is attached, so that watcher runs once with a discount of
            // 0.
            offInput.setText("0");


            //init. views
            saveButton = (Button) findViewById(R.id.ButtonSave);


            // Checks the required fields, then shows the upload dialog and queues the request.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Name, price, size and both counts are required; description, material and
                    // images may stay empty.
                    if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(priceInput.getText()) || TextUtils.isEmpty(sizeInput.getText()) || TextUtils.isEmpty(countInJinInput.getText()) || TextUtils.isEmpty(countInput.getText())) {
                        Toast.makeText(ActivityInsertProductOmde.this, "تمام فرم را پر کنید", Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog is kept in a field and given a transparent background so only
                        // its layout shows.
                        progressDialog = new Dialog(ActivityInsertProductOmde.this);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.dialogupload);
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressDialog.show();
                        // Just a WebService Request
                        InsertProductRequest insertRequest = new InsertProductRequest(ActivityInsertProductOmde.this, Request.Method.POST, "https://store.example/showproductomde.php", new InsertProductResponseListener(ActivityInsertProductOmde.this), new InsertProductErrorListener(ActivityInsertProductOmde.this));
                        // The request is added to the shared queue and runs in the background;
                        // this click handler returns at once.
                        AppHelper.getRequestQueue(ActivityInsertProductOmde.this).add(insertRequest);


                        // RESULT_OK with RESULT_INSERT "1" is set and the screen closes only when
                        // the server has answered (InsertProductResponseListener), so the list
                        // reloaded then holds the new product; a failed request keeps the form.
                    }
                    // Written on every click, even when the check above fails and nothing is sent.
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                }
            });
            cancelButton = (Button) findViewById(R.id.ButtonCancel);


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without sending anything; AppHelper.afterFinishActivity runs once the
                    // activity has been told to finish.
                    finish();
                    AppHelper.afterFinishActivity(ActivityInsertProductOmde.this);
                }
            });
            // Every numeric field starts right-aligned, the alignment the price watcher uses for
            // an empty field.
            priceInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            offInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            finalPriceInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            countInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            countInJinInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


        } catch (Exception e) {
            // Any setup failure is only printed, and the screen stays open with whatever was wired
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * Handles only request code 100: when granted it opens the camera capture intent with code
     * 1888, and otherwise it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case 100:
                // Only the first result is checked, which matches the single permission asked for
                // under this code.
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1888);
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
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
     * Back closes the screen exactly as the cancel button does.
     */
    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityInsertProductOmde.this);
    }

    /**
     * The Calligraphy wrapper goes in before the context is attached, so layouts inflated later
     * pass through it.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }


    /**
     * Shows a confirmation dialog; OK clears the slot given by selectedImageIndex and Cancel only
     * closes the dialog.
     */
    public void showDeleteConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogwarning);
        // This local cancelButton is the dialog's own button and hides the activity's field of the
        // same name.
        final Button okButton = (Button) dialog.findViewById(R.id.ButtonOk);
        final Button cancelButton = (Button) dialog.findViewById(R.id.ButtonCancel);
        final TextView message = (TextView) dialog.findViewById(R.id.TextViewWarning);
        message.setText("آیا از حذف این محصول مطمئن هستید ؟");
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At most one branch runs, since selectedImageIndex holds a single slot number; an
                // index outside 1 to 5 clears nothing.
                if (selectedImageIndex == 1) {
                    encodedImage1 = "0";
                    // Marks images as changed in preferences, the same key the save button writes.
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    // Showing the placeholder again and clearing the bitmap returns the slot to
                    // its empty look; the slot's imagePath field is left as it was.
                    imageLayout1.setVisibility(View.VISIBLE);
                    chooseImage1.setImageBitmap(null);
                }

                if (selectedImageIndex == 2) {
                    encodedImage2 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();

                    imageLayout2.setVisibility(View.VISIBLE);
                    chooseImage2.setImageBitmap(null);
                }

                if (selectedImageIndex == 3) {
                    encodedImage3 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout3.setVisibility(View.VISIBLE);
                    chooseImage3.setImageBitmap(null);
                }
                if (selectedImageIndex == 4) {
                    encodedImage4 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout4.setVisibility(View.VISIBLE);
                    chooseImage4.setImageBitmap(null);
                }
                if (selectedImageIndex == 5) {
                    encodedImage5 = "0";
                    prefsEditor.putString("UPDATEIMAGE", "1");
                    prefsEditor.apply();
                    imageLayout5.setVisibility(View.VISIBLE);
                    chooseImage5.setImageBitmap(null);
                }




                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


    }


    /**
     * Inserts a comma before each group of three digits counted from the right of the whole part
     * and keeps any fraction: "1234567.89" becomes "1,234,567.89". Input must be non-empty,
     * because charAt(-1) throws for an empty string.
     */
    public static String addThousandsSeparators(String inputNum) {
        String numString = inputNum;
        String result = "";
        String commaChar = ",";
        String decString;
        String decimalPoint = ".";

        // StringTokenizer skips empty tokens and only the first two are used, so "12.34.5" keeps
        // "12" and "34", while ".5" and "1234." give a single token and stay whole.
        StringTokenizer tokenizer = new StringTokenizer(inputNum, decimalPoint);
        if (tokenizer.countTokens() > 1) {
            numString = tokenizer.nextToken();
            decString = tokenizer.nextToken();
        } else
            decString = "";

        // Scanning starts at the last character of the whole part and moves left.
        int pos = numString.length() - 1;
        // a trailing decimal point is kept as typed
        if (numString.charAt(numString.length() - 1) == '.') {
            // For "1234." the point is placed in the result first and the scan starts at 4, giving
            // "1,234.".
            pos--;
            result = decimalPoint;
        }

        // A comma goes in front once three characters have been added: for "1234567" the result is
        // "567", then ",567", then "234,567", and ends as "1,234,567".
        int counter = 0;
        for (; pos >= 0; pos--) {
            if (counter == 3) {
                result = commaChar + result;
                counter = 0;
            }
            result = numString.charAt(pos) + result;
            counter++;
        }

        // The fraction is added back unchanged, so grouping applies only to the whole part.
        return decString.length() > 0 ? result + decimalPoint + decString : result;
    }

}
