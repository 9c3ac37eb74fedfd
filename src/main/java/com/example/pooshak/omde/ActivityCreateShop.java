/*
 * Lets the user create or edit up to two shops, one for the stored main mobile and one for a
 * second mobile verified by an SMS code, and posts the form to the server with Volley. onCreate
 * wires the views, and loadShop then asks the server whether a shop exists for the chosen mobile:
 * if it does, the form is filled in and function becomes UPDATE_1; if not, function becomes
 * REGISTER. The mobileSource field ("1" or "2") and the MOBILE and MOBILE2 shared preferences
 * decide which number every request carries. For the second shop the order is: request a code,
 * send the code (the response handler calls onCodeVerified), then loadShop, then save. Saving goes
 * through the saveCard checks and then uploadShop, which finishes the activity with a result once
 * the server answers.
 */
package com.example.pooshak.omde;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import co.ronash.pushe.Pushe;

import com.example.pooshak.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.mitadex.net.LinkRegisterListener;
import app.mitadex.net.CreateShopErrorListener;
import app.mitadex.net.LinkVerifyRequest;
import app.mitadex.net.CreateShopStringListener;
import app.mitadex.net.CreateShopFailListener;
import app.mitadex.net.CreateShopRequest;
import app.mitadex.net.CreateShopResponseHandler;
import app.mitadex.net.CreateShopErrorHandler;
import app.mitadex.net.CreateShopCodeRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every field is public, and the whole form state lives in String flags holding "0" or "1", which
 * are sent to the server as they are.
 */
public class ActivityCreateShop extends AppCompatActivity {

    /**
     * mobile1 is the main number from preferences; mobile2 is the second shop's number, either
     * typed in or taken from MOBILE2, where "0" means no second number is stored.
     */
    public String mobile1, mobile2, savedShomareHesab, shopSelect;
    public String verifyLink;
    public TextView shop1Text, shop2Text, nameText, codeRequestText, verifyLinkText, mobile1Text, mobile2Text;
    /**
     * function is REGISTER or UPDATE_1 and picks the server action and the success message;
     * womanFlag, manFlag and childFlag mirror the toggle radios; imageBase64 stays "0" until a
     * picture is picked; shopType is "1" for private and "0" for public.
     */
    public String function, womanFlag = "0", manFlag = "0", childFlag = "0", savedWoman = "0", savedMan = "0", savedChild = "0"
            , savedName, savedDescription, savedImage, imageBase64 = "0", shopType = "0", savedLink, pusheId = "", mobileSource = "1";
    public ImageView backButton, chooseImage;
    public RadioButton womanRadio, manRadio, childRadio, privateRadio, publicRadio;
    public EditText personNameEdit, descriptionEdit, shomareHesabEdit, codeEdit, mobile2Edit, linkEdit;
    public CardView shopCard, shop1Card, shop2Card, codeRequestCard, codeSendCard, chooseCard, saveCard, exitCard;

    public LinearLayout codeLayout, detailLayout;
    // the mobile of the shop being worked on
    public String mobile;
    public static final int REQUEST_CODE_PICK = 0;
    /**
     * Has to match the request code passed to startActivityForResult by the chooseImage click
     * handler, or onActivityResult ignores the picked image.
     */
    public int REQUEST_CODE_GALLERY = 1;
    public Bitmap selectedBitmap;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public Typeface typeface;
    public Dialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs only for the gallery pick that succeeded and returned data; a cancelled pick leaves
        // the old bitmap and imageBase64 unchanged.
        if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Uri currentImageUri = intent.getData();
                    try {
                        // Loads the full-size bitmap from the returned content Uri; an IOException
                        // is only printed, so imageBase64 keeps its earlier value.
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), currentImageUri);
                        chooseImage.setImageBitmap(selectedBitmap);

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Re-encodes the picture as JPEG at quality 80, whatever format it had,
                        // and the Base64 text becomes the IMAGE parameter in uploadShop.
                        // Base64.DEFAULT inserts line breaks into the output.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                        byte[] imageByte = byteArrayOutputStream.toByteArray();
                        imageBase64 = Base64.encodeToString(imageByte, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to the views inflated
        // by this activity.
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
        setContentView(R.layout.activity_create_shop);
        // Assumes the theme supplies an action bar; the screen draws its own header and back
        // button instead.
        getSupportActionBar().hide();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        // The same preferences file holds MOBILE, MOBILE2, SHOP_SELECT and VERIFY_LINK, which the
        // methods below read again at click and request time rather than caching them.
        sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // At start mobileSource is "1", so mobile points at the main number and the closing
        // loadShop call checks the first shop.
        mobile1 = sharedPreferences.getString("MOBILE", null);
        mobile = mobile1;
        mobile2 = sharedPreferences.getString("MOBILE2", null);
        shopSelect = sharedPreferences.getString("SHOP_SELECT", null);
        // The Pushe id is sent as PID with every upload.
        pusheId = Pushe.getPusheId(this);

        nameText = findViewById(R.id.TextViewName);
        codeRequestText = findViewById(R.id.TextViewCodeRequest);
        verifyLinkText = findViewById(R.id.TextViewVerifyLink);
        privateRadio = findViewById(R.id.RadioButtonPrivate);
        publicRadio = findViewById(R.id.RadioButtonPublic);
        womanRadio = findViewById(R.id.RadioButtonWoman);
        manRadio = findViewById(R.id.RadioButtonMan);
        childRadio = findViewById(R.id.RadioButtonChild);
        codeEdit = findViewById(R.id.EditTextCode);
        mobile2Edit = findViewById(R.id.EditTextMobile2);
        linkEdit = findViewById(R.id.EditTextLink);
        codeEdit.setTypeface(typeface);
        mobile2Edit.setTypeface(typeface);
        codeLayout = findViewById(R.id.LinearLayoutCode);
        detailLayout = findViewById(R.id.LinearLayoutDetailShop);
        // The code-entry block stays hidden until the second shop is chosen while no second number
        // is stored, or until loadShop reports no shop for source "2".
        codeLayout.setVisibility(View.GONE);

        // Checking one type radio unchecks the other, which fires that radio's listener too, so
        // shopType is assigned after setChecked and the outer listener's value wins. Example:
        // tapping private sets public to unchecked, public's listener writes "0", then private's
        // listener writes "1".
        privateRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    publicRadio.setChecked(false);
                }
                shopType = "1";
            }
        });
        publicRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    privateRadio.setChecked(false);
                }
                shopType = "0";
            }
        });
        // The product radio buttons act as toggles
        womanRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (womanFlag.equals("1")) {
                    womanRadio.setChecked(false);
                }
                if (womanFlag.equals("0")) {
                    womanRadio.setChecked(true);
                }
                if (womanFlag.equals("0")) {
                    womanFlag = "1";
                } else {
                    womanFlag = "0";
                }
            }
        });
        manRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manFlag.equals("1")) {
                    manRadio.setChecked(false);
                }
                if (manFlag.equals("0")) {
                    manRadio.setChecked(true);
                }
                if (manFlag.equals("0")) {
                    manFlag = "1";
                } else {
                    manFlag = "0";
                }
            }
        });
        childRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childFlag.equals("1")) {
                    childRadio.setChecked(false);
                }
                if (childFlag.equals("0")) {
                    childRadio.setChecked(true);
                }
                if (childFlag.equals("0")) {
                    childFlag = "1";
                } else {
                    childFlag = "0";
                }
            }
        });
        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppHelper.afterFinishActivity(ActivityCreateShop.this);
            }
        });
        chooseImage = findViewById(R.id.ImageViewChoose);
        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on external images; the aspect, scale and outputFormat extras are
                // only hints for the picker, and the result comes back to onActivityResult under
                // REQUEST_CODE_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        });
        personNameEdit = findViewById(R.id.EditTextPersionName);
        descriptionEdit = findViewById(R.id.EditTextDescription);
        shomareHesabEdit = findViewById(R.id.EditTextShomareHesab);
        shomareHesabEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty fields are right-aligned so the hint lines up with the right-to-left
                // layout; once text is typed it is aligned left, since the account number is
                // written left to right.
                if (shomareHesabEdit.getText().toString().length() > 0) {
                    shomareHesabEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    shomareHesabEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        linkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the previous check result and shows a pending status on every keystroke,
                // before any server answer.
                verifyLinkText.setText("");
                if (linkEdit.getText().toString().length() > 0) {
                    linkEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    linkEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

                verifyLinkText.setText("درحال بررسی نام ...");
                verifyLinkText.setTextColor(Color.parseColor("#FF1B1B1B"));
                // Names of two or more characters are checked against the server on every change,
                // so fast typing queues one request per keystroke and the listeners handle
                // whichever reply arrives; shorter input only shows a prompt to type the link in
                // English.
                if (linkEdit.getText().toString().length() > 1) {
                    LinkVerifyRequest linkRequest = new LinkVerifyRequest(ActivityCreateShop.this, 1,
                            "https://app.example/showshop5.php",
                            new LinkRegisterListener(ActivityCreateShop.this),
                            new CreateShopErrorListener(ActivityCreateShop.this));
                    AppHelper.getRequestQueue(ActivityCreateShop.this).add(linkRequest);
                } else {
                    verifyLinkText.setText("لینک پیج خود را به انگلیسی وارد نمایید");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        personNameEdit.setTypeface(typeface);
        descriptionEdit.setTypeface(typeface);
        shopCard = findViewById(R.id.CardViewShop);
        shop1Card = findViewById(R.id.CardViewShop1);
        shop2Card = findViewById(R.id.CardViewShop2);
        codeRequestCard = findViewById(R.id.CardViewCodeRequest);
        codeSendCard = findViewById(R.id.CardViewCodeSend);
        exitCard = findViewById(R.id.CardViewExit);
        shop1Text = findViewById(R.id.TextViewShop1);
        shop2Text = findViewById(R.id.TextViewShop2);
        mobile1Text = findViewById(R.id.TextViewMobile1);
        mobile2Text = findViewById(R.id.TextViewMobile2);
        mobile1Text.setTypeface(typeface);
        mobile2Text.setTypeface(typeface);
        mobile1Text.setText(mobile1);

        // The first shop tab starts selected: white card with dark text, while the second tab is
        // transparent with light text. The tab click handlers swap these same colours.
        shop1Card.setCardBackgroundColor(Color.parseColor("#ffffff"));
        shop2Card.setCardBackgroundColor(Color.parseColor("#00ffffff"));
        shop1Text.setTextColor(Color.parseColor("#1e1e1e"));
        shop2Text.setTextColor(Color.parseColor("#fcfcfc"));
        codeRequestText.setText("درخواست کد");
        codeRequestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second number typed in must differ from the main number. Otherwise only a
                // message is shown, and neither the timer nor the request starts.
                if (!mobile2Edit.getText().toString().equals(mobile1)) {
                    // A 60-second countdown at one-second ticks. onTick disables the card and
                    // fires at once on start, so repeat requests are blocked for the full minute
                    // and the label is restored in onFinish.
                    new CountDownTimer(60000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            codeRequestCard.setEnabled(false);
                            // Formats the remaining milliseconds as a date and keeps only the
                            // seconds field. For example, 45000 ms becomes the instant 45 s after
                            // the epoch, shown as "45".
                            SimpleDateFormat formatter = new SimpleDateFormat("ss");
                            Date netDate = new Date(millisUntilFinished);
                            codeRequestText.setText(formatter.format(netDate));
                        }

                        public void onFinish() {
                            codeRequestText.setText("درخواست کد");
                            codeRequestCard.setEnabled(true);
                            this.cancel();
                        }
                    }.start();
                    // CreateShopRequest builds its own body from this activity, and its listeners
                    // receive the reply. The confirmation message is shown right after queuing,
                    // before any server reply.
                    CreateShopRequest codeRequest = new CreateShopRequest(ActivityCreateShop.this, 1,
                            "https://app.example/regfinal.php",
                            new CreateShopStringListener(ActivityCreateShop.this),
                            new CreateShopFailListener(ActivityCreateShop.this));
                    AppHelper.getRequestQueue(ActivityCreateShop.this).add(codeRequest);
                    AppHelper.showMessage("کد اعتبارسنجی به شماره موبایل " + mobile2Edit.getText().toString() + " ارسال شد", ActivityCreateShop.this);
                } else {
                    AppHelper.showMessage("شماره موبایل فروشگاه یک و دو نمیتواند برابر باشد ، لطفا شماره دیگری وارد نمایید", ActivityCreateShop.this);
                }
            }
        });

        codeSendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed number becomes mobile2 and mobile before the code request is built, so
                // the verification, onCodeVerified and the later save all use this number.
                mobile2 = mobile2Edit.getText().toString();
                mobile = mobile2;
                CreateShopCodeRequest verifyRequest = new CreateShopCodeRequest(ActivityCreateShop.this, 1,
                        "https://app.example/codesmsverify.php",
                        new CreateShopResponseHandler(ActivityCreateShop.this),
                        new CreateShopErrorHandler(ActivityCreateShop.this));
                RequestQueue requestQueue = AppHelper.getRequestQueue(ActivityCreateShop.this);
                // Drop cached responses before sending the verification code
                requestQueue.getCache().clear();
                requestQueue.add(verifyRequest);
            }
        });

        shop1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching back to the first shop re-reads MOBILE so that mobile1 and mobile
                // match the stored value, restores the tab colours, hides the exit card and
                // reloads the shop's data. function is not set here; loadShop decides it from the
                // server reply.
                mobileSource = "1";
                mobile1 = sharedPreferences.getString("MOBILE", null);
                mobile = mobile1;
                shop1Card.setCardBackgroundColor(Color.parseColor("#ffffff"));
                shop2Card.setCardBackgroundColor(Color.parseColor("#00ffffff"));
                shop2Text.setTextColor(Color.parseColor("#fcfcfc"));
                shop1Text.setTextColor(Color.parseColor("#1e1e1e"));
                mobile2Text.setTextColor(Color.parseColor("#fcfcfc"));
                mobile1Text.setTextColor(Color.parseColor("#1e1e1e"));
                mobile1Text.setText(mobile1);
                exitCard.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                ActivityCreateShop.this.loadShop();
            }
        });

        shop2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileSource = "2";
                // Selecting the second shop clears every field, radio and saved flag first, so
                // nothing from the first shop's form is carried into the second shop's request.
                shop1Card.setCardBackgroundColor(Color.parseColor("#00ffffff"));
                shop2Card.setCardBackgroundColor(Color.parseColor("#ffffff"));
                shop2Text.setTextColor(Color.parseColor("#1e1e1e"));
                shop1Text.setTextColor(Color.parseColor("#fcfcfc"));
                mobile2Text.setTextColor(Color.parseColor("#1e1e1e"));
                mobile1Text.setTextColor(Color.parseColor("#fcfcfc"));
                privateRadio.setChecked(false);
                publicRadio.setChecked(true);
                womanRadio.setChecked(false);
                manRadio.setChecked(false);
                childRadio.setChecked(false);
                personNameEdit.setText("");
                descriptionEdit.setText("");
                shomareHesabEdit.setText("");
                chooseImage.setImageResource(R.mipmap.camera);
                exitCard.setVisibility(View.VISIBLE);
                // mobile2 comes from MOBILE2 and must already be stored, because equals is called
                // on it; "0" means no second number has been verified yet.
                mobile2 = sharedPreferences.getString("MOBILE2", null);
                mobile = mobile2;
                mobile2Text.setText(mobile2);
                if (mobile2.equals("0")) {
                    detailLayout.setVisibility(View.GONE);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                }
                womanFlag = "0";
                manFlag = "0";
                childFlag = "0";
                savedWoman = "0";
                savedMan = "0";
                savedChild = "0";
                imageBase64 = "0";
                savedImage = "0";
                shopType = "0";
                // With a stored second number, function starts as UPDATE_1 and the shop is loaded.
                // Without one, only the code-entry block is shown and function is REGISTER, so
                // saving waits for the code step.
                if (!sharedPreferences.getString("MOBILE2", null).equals("0")) {
                    function = "UPDATE_1";
                    ActivityCreateShop.this.loadShop();
                    mobile2Text.setVisibility(View.VISIBLE);
                } else {
                    codeLayout.setVisibility(View.VISIBLE);
                    function = "REGISTER";
                    detailLayout.setVisibility(View.INVISIBLE);
                    mobile2Text.setVisibility(View.GONE);
                }
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        chooseCard = findViewById(R.id.CardViewChoose);
        // Sizes the image card as a square one eighth of the screen height, with the corner radius
        // set to half the side, which makes it round. On a 1920 px tall screen: 240 by 240 px with
        // radius 120.
        chooseCard.getLayoutParams().height = heightPixels / 8;
        chooseCard.getLayoutParams().width = heightPixels / 8;
        chooseCard.setRadius(heightPixels / 8 / 2);
        saveCard = findViewById(R.id.CardViewSaveRegister);
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless the stored VERIFY_LINK flag is exactly "1"; this class
                // only reads that flag and never writes it. A missing value also fails the check.
                verifyLink = sharedPreferences.getString("VERIFY_LINK",null);
                if("1".equals(verifyLink)) {
                    // A new shop needs a name, at least one product radio checked and a non-empty
                    // link; each missing item shows its own message and stops the save.
                    if ("REGISTER".equals(function)) {
                        if (personNameEdit.getText().toString().length() > 0) {
                            if (womanRadio.isChecked() || manRadio.isChecked() || childRadio.isChecked()) {
                                if (linkEdit.getText().toString().length() > 0) {
                                    if (mobileSource.equals("1")) {
                                        mobile1 = sharedPreferences.getString("MOBILE", null);
                                    }
                                    // For the second shop the typed number is stored as MOBILE2
                                    // before the upload. Later loadShop calls and exitCard then
                                    // treat the second shop as present.
                                    if (mobileSource.equals("2")) {
                                        mobile2 = mobile2Edit.getText().toString();
                                        editor.putString("MOBILE2", mobile2);
                                        editor.apply();
                                    }
                                    // A borderless upload dialog covers the screen while the
                                    // request runs; only the error listener in uploadShop
                                    // dismisses it, and on success the activity finishes.
                                    dialog = new Dialog(ActivityCreateShop.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialogupload);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    ActivityCreateShop.this.uploadShop();
                                } else {
                                    AppHelper.showMessage("لطفا لینک دعوت را وارد نمایید", ActivityCreateShop.this);
                                }
                            } else {
                                AppHelper.showMessage("لطفا محصول تولیدی را انتخاب کنید", ActivityCreateShop.this);
                            }
                        } else {
                            AppHelper.showMessage("لطفا اسم فروشگاه را وارد نمایید", ActivityCreateShop.this);
                        }
                    }
                    // An update skips the link check, since the link field was filled in from the
                    // server by loadShop.
                    if ("UPDATE_1".equals(function)) {
                        if (personNameEdit.getText().toString().length() > 0) {
                            if (womanRadio.isChecked() || manRadio.isChecked() || childRadio.isChecked()) {
                                dialog = new Dialog(ActivityCreateShop.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialogupload);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                ActivityCreateShop.this.uploadShop();
                            } else {
                                AppHelper.showMessage("لطفا محصول تولیدی را انتخاب کنید", ActivityCreateShop.this);
                            }
                        } else {
                            AppHelper.showMessage("لطفا اسم فروشگاه را وارد نمایید", ActivityCreateShop.this);
                        }
                    }
                }
                else{
                    AppHelper.showMessage("لینک دعوت را درست انتخاب کنید", ActivityCreateShop.this);
                }
            }
        });

        mobile1Text.setText(sharedPreferences.getString("MOBILE", null));
        mobile1Text.setTextColor(Color.parseColor("#1e1e1e"));
        mobile2Text.setTextColor(Color.parseColor("#fcfcfc"));

        exitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgetting the second shop writes "0" to MOBILE2 and restarts this activity with
                // its own Intent, so onCreate runs again with the first shop selected.
                editor.putString("MOBILE2", "0");
                editor.apply();
                mobile2Text.setVisibility(View.GONE);
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });


        // The first load runs with mobileSource "1" and decides whether the main number already
        // has a shop.
        loadShop();
    }

    /** The code texted to the second mobile was right (CreateShopResponseHandler): register the second shop on it. */
    public void onCodeVerified() {
        codeLayout.setVisibility(View.GONE);
        mobile2Text.setText(mobile2);
        mobile2Text.setVisibility(View.VISIBLE);
        // REGISTER is set before loading so the verified number starts out as a new shop; loadShop
        // switches it to UPDATE_1 if the server already has a shop for the number.
        function = "REGISTER";
        loadShop();
    }

    public void uploadShop() {
        // POST (Volley method 1) of the whole form. The server action comes from function, and
        // success sends RESULT_OK with REGISTER="1" to the caller before finishing.
        StringRequest stringRequest = new StringRequest(1, "https://app.example/showshop5.php",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // function is read when the reply arrives, not when the request was sent,
                        // so the message follows whatever value it holds at that moment.
                        if ("REGISTER".equals(function)) {
                            AppHelper.showMessage("ایجاد فروشگاه با موفقیت انجام شد", ActivityCreateShop.this);
                        }
                        if ("UPDATE_1".equals(function)) {
                            AppHelper.showMessage("ویرایش فروشگاه با موفقیت انجام شد", ActivityCreateShop.this);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("REGISTER", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        AppHelper.showMessage("خطا در ارتباط با سرور", ActivityCreateShop.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("FUNCTION", function);
                // shopSelect must be present in preferences because equals is called on it; a
                // value other than OMDE or TAK sends no SHOP_SELECT at all.
                if (shopSelect.equals("OMDE")) {
                    params.put("SHOP_SELECT", "SHOP_OMDE");
                }
                if (shopSelect.equals("TAK")) {
                    params.put("SHOP_SELECT", "SHOP_TAK");
                }
                // MOBILE_SHOP follows mobileSource. For source "1" it is the main number and for
                // source "2" the second number, either set by the code step or read from MOBILE2.
                if (mobileSource.equals("1")) {
                    params.put("MOBILE_SHOP", mobile1);
                }
                if (mobileSource.equals("2")) {
                    params.put("MOBILE_SHOP", mobile2);
                }
                params.put("SHOPNAME", personNameEdit.getText().toString());
                params.put("DESCRIPTION", descriptionEdit.getText().toString());
                params.put("SHOMAREHESAB", shomareHesabEdit.getText().toString());
                params.put("SHOPTYPE", shopType);
                params.put("WOMAN", womanFlag);
                params.put("MAN", manFlag);
                params.put("CHILD", childFlag);
                // Sends "0" when no new picture was picked in this session.
                params.put("IMAGE", imageBase64);
                params.put("PID", pusheId);
                params.put("LINK", linkEdit.getText().toString());
                return params;
            }
        };
        AppHelper.getRequestQueue(this).add(stringRequest);
    }

    public void loadShop() {
        // Asks the server with FUNCTION=VERIFY whether a shop exists for the chosen mobile, and
        // fills in or resets the form from the first object of the JSON array it returns.
        StringRequest stringRequest = new StringRequest(1, "https://app.example/showshop5.php",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // A reply that is not a JSON array holding at least one object, or
                            // that lacks one of the keys read below, throws JSONException. The
                            // exception is only printed, and function and the form stay as they
                            // were.
                            JSONArray jsonArray = new JSONArray((String) response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.getString("result").equals("1")) {
                                // When the server confirms a shop for a second number that is not
                                // yet stored, the typed number is saved to MOBILE2, so the next
                                // visit treats it as the stored second shop.
                                if (sharedPreferences.getString("MOBILE2", null).equals("0") && mobileSource.equals("2")) {
                                    editor.putString("MOBILE2", mobile2Edit.getText().toString());
                                    editor.apply();
                                }
                                if (mobile2.equals("0")) {
                                    mobile2Text.setVisibility(View.GONE);
                                }
                                shopCard.setVisibility(View.VISIBLE);
                                codeLayout.setVisibility(View.GONE);
                                mobile2Text.setText(sharedPreferences.getString("MOBILE2", null));
                                nameText.setText("ویرایش فروشگاه");
                                // The saved type and product flags come back as "0"/"1" strings
                                // and drive the radios. The toggle flags are set to "1" together
                                // with their radios so a later tap unchecks them correctly.
                                shopType = jsonObject.getString("shoptype");
                                savedWoman = jsonObject.getString("woman");
                                savedMan = jsonObject.getString("man");
                                savedChild = jsonObject.getString("child");
                                if (shopType.equals("1")) {
                                    privateRadio.setChecked(true);
                                    publicRadio.setChecked(false);
                                }
                                if (shopType.equals("0")) {
                                    privateRadio.setChecked(false);
                                    publicRadio.setChecked(true);
                                }
                                if (savedWoman.equals("1")) {
                                    womanFlag = "1";
                                    womanRadio.setChecked(true);
                                }
                                if (savedMan.equals("1")) {
                                    manFlag = "1";
                                    manRadio.setChecked(true);
                                }
                                if (savedChild.equals("1")) {
                                    childFlag = "1";
                                    childRadio.setChecked(true);
                                }
                                savedName = jsonObject.getString("name");
                                savedDescription = jsonObject.getString("description");
                                savedShomareHesab = jsonObject.getString("shomarehesab");
                                savedImage = jsonObject.getString("image");
                                savedLink = jsonObject.getString("link");
                                personNameEdit.setText(savedName);
                                descriptionEdit.setText(savedDescription);
                                shomareHesabEdit.setText(savedShomareHesab);
                                linkEdit.setText(savedLink);
                                // Loads the stored image by the file name the server returned,
                                // cached on disk, with the logo as placeholder, into the picker
                                // view; imageBase64 stays "0", so saving without a new pick sends
                                // "0" for IMAGE.
                                com.bumptech.glide.Glide.with(ActivityCreateShop.this)
                                        .load("https://app.example/images/" + savedImage)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.logo)
                                        .into(chooseImage);
                                // A found shop makes the next save an update.
                                function = "UPDATE_1";
                            }
                            // Result "0" means no shop for this mobile: the form switches to
                            // create mode, the type defaults to public and, for the second shop,
                            // the code-entry block is shown.
                            if (jsonObject.getString("result").equals("0")) {
                                function = "REGISTER";
                                nameText.setText("ایجاد فروشگاه");
                                publicRadio.setChecked(true);
                                if (mobileSource.equals("2")) {
                                    codeLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so the form and function keep their current
                    // values.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("FUNCTION", "VERIFY");
                // MOBILE_SHOP is picked from three exclusive cases: the main number for source
                // "1", the stored MOBILE2 for source "2" when one exists, otherwise the number
                // typed in the code field. For source "2", MOBILE2 must be present in preferences.
                if (mobileSource.equals("1")) {
                    params.put("MOBILE_SHOP", sharedPreferences.getString("MOBILE", null));
                }
                if (mobileSource.equals("2") && !sharedPreferences.getString("MOBILE2", null).equals("0")) {
                    params.put("MOBILE_SHOP", sharedPreferences.getString("MOBILE2", null));
                }
                if (mobileSource.equals("2") && sharedPreferences.getString("MOBILE2", null).equals("0")) {
                    params.put("MOBILE_SHOP", mobile2Edit.getText().toString());
                }
                return params;
            }
        };
        AppHelper.getRequestQueue(this).add(stringRequest);
    }
}
