/*
 * Lets the user edit one or more saved products: it reads the selected product ids from shared
 * preferences and takes name, size, counts, material, description, price and a percentage off,
 * then shows a derived final price. The price and off watchers share the discountPercent and
 * finalPrice fields and recompute final price = price × (100 − off) / 100 on every edit. The price
 * and final price watchers also regroup their own digits with commas through
 * addThousandsSeparators. Save shows an upload dialog, drops the stored id list, queues a
 * MarkUpdateRequest whose URL depends on the SHOP_SELECT preference, and writes each entered value
 * to shared preferences under *_UPDATE keys.
 */
package com.example.pooshak.omde;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.mitadex.net.MarkUpdateErrorListener;
import app.mitadex.net.MarkUpdateRequest;
import app.mitadex.net.MarkUpdateStringListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds every view and the shared pricing state as public fields; all wiring happens in onCreate,
 * so the anonymous listeners below read and write the same fields.
 */
public class ActivityMarkProductUpdate extends AppCompatActivity {

    public Typeface typeface;
    public Button saveButton,cancelButton;
    public ImageView backImage;
    public EditText nameEdit,descriptionEdit,sizeEdit,countEdit,countInJinEdit,
            materialEdit,priceEdit, offEdit,finalPriceEdit;
    /**
     * priceDigits is the price text with commas removed; the price watcher refreshes it and parses
     * it there to get the final price, and if it holds a decimal point that parse fails.
     */
    public String selectedIdsJson,productIdsJson,priceDigits;
    public ArrayList<String> productIds=new ArrayList<>();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Gson gson;
    /**
     * A TypeToken is needed because Gson cannot recover the String element type of a generic
     * ArrayList from a plain class object.
     */
    public Type listType;
    /**
     * Holds the percentage of the price that is paid, not the discount itself: an off value of 20
     * leaves 80 here, and save turns it back into 100 - 80 = 20.
     */
    public int discountPercent = 0;
    /**
     * Last computed final price in whole units, shared by the price watcher, the off watcher and
     * the save handler.
     */
    public int finalPrice = 0;
    public Dialog uploadDialog;
    /**
     * Each flag is true until its own field is tapped; tapping a field clears its flag and sets
     * the other two, so only the first tap after coming from another field moves the cursor to the
     * end.
     */
    public Boolean priceFocused=true;
    public Boolean countFocused=true;
    public Boolean countInJinFocused=true;

    @Override
    public void onStop() {


            super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Any exception during setup reaches the outer catch and is only printed, so a failure
            // partway leaves the later views without their listeners.
            try {
                setContentView(R.layout.activity_mark_product_update);
                getSupportActionBar().hide();

                typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");//Font Face
                prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
                prefsEditor = prefs.edit();//Instance of Shared Preferences
                gson =new Gson();
                listType = new TypeToken<ArrayList<String>>(){}.getType();
                // Expects PRODUCT_ID_EDIT to hold a JSON array of strings; if the key is missing,
                // Gson returns null for the null string and productIds.size() below throws, which
                // the outer catch absorbs.
                selectedIdsJson=prefs.getString("PRODUCT_ID_EDIT", null);
                productIds=gson.fromJson(selectedIdsJson,listType);
                //Build a JSON array of the selected product ids
                JSONArray idArray = null;
                try {
                    // Each id becomes an object such as {"id":"17"}, so ids ["17","18"] give
                    // [{"id":"17"},{"id":"18"}].
                    idArray = new JSONArray();
                    for(int i=0;i<productIds.size();i++){
                        JSONObject productIdJson = new JSONObject();
                        productIdJson.put("id", productIds.get(i));
                        idArray.put(productIdJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                backImage=findViewById(R.id.ImageViewBack);
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityMarkProductUpdate.this.finish();
                        AppHelper.afterFinishActivity(ActivityMarkProductUpdate.this);
                    }
                });

                // idArray is created before the loop, so it is not null here even if a put fails;
                // it then holds only the entries added before the failure.
                productIdsJson = idArray.toString();


                priceEdit =  findViewById(R.id.EditTextPrice);
                finalPriceEdit =  findViewById(R.id.EditTextFinalPrice);
                offEdit = findViewById(R.id.EditTextOff);
                nameEdit = findViewById(R.id.EditTextName);
                descriptionEdit = findViewById(R.id.EditTextDescription);
                sizeEdit = findViewById(R.id.EditTextSize);
                countEdit = findViewById(R.id.EditTextCount);
                countInJinEdit = findViewById(R.id.EditTextCountInJin);
                materialEdit = findViewById(R.id.EditTextMaterial);


                priceEdit.setTypeface(typeface);
                finalPriceEdit.setTypeface(typeface);
                // The final price is only derived, never typed; the price and off watchers fill
                // it.
                finalPriceEdit.setEnabled(false);
                offEdit.setTypeface(typeface);
                nameEdit.setTypeface(typeface);
                descriptionEdit.setTypeface(typeface);
                sizeEdit.setTypeface(typeface);
                countEdit.setTypeface(typeface);
                countInJinEdit.setTypeface(typeface);
                // Moves the cursor to the end only on the first tap after another field was
                // tapped; later taps in the same field keep the cursor where the user put it.
                priceEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (priceFocused)
                            priceEdit.setSelection(priceEdit.getText().length());
                        priceFocused=false;
                        countFocused=true;
                        countInJinFocused=true;
                    }
                });
                countEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (countFocused)
                            countEdit.setSelection(countEdit.getText().length());
                        countInJinFocused=true;
                        priceFocused=true;
                        countFocused=false;
                    }
                });
                countInJinEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (countInJinFocused)
                            countInJinEdit.setSelection(countInJinEdit.getText().length());
                        priceFocused=true;
                        countInJinFocused=false;
                        countFocused=true;
                    }
                });

                // Runs on every price edit: realigns the numeric fields, regroups the price
                // digits, then recomputes the final price from the price and the off value.
                priceEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            //Align text left when the field has text, right when empty
                            if (priceEdit.getText().toString().trim().length() > 0) {
                                priceEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//Put EditText Text in Left
                            } else
                                priceEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//Put EditText Text in Right

                            if (offEdit.getText().toString().trim().length() > 0) {
                                offEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//Put EditText Text in Left
                            } else
                                offEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//Put EditText Text in Right

                            if (finalPriceEdit.getText().toString().trim().length() > 0) {
                                finalPriceEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//Put EditText Text in Left
                            } else
                                finalPriceEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//Put EditText Text in Right

                            if (countEdit.getText().toString().trim().length() > 0) {
                                countEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//Put EditText Text in Left
                            } else
                                countEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//Put EditText Text in Right

                            if (countInJinEdit.getText().toString().trim().length() > 0) {
                                countInJinEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//Put EditText Text in Left
                            } else
                                countInJinEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//Put EditText Text in Right


                            //Number Format with Commas to Price
                            priceEdit.removeTextChangedListener(this);
                            String enteredText = priceEdit.getText().toString();
                            if (enteredText != null && !enteredText.equals("")) {

                                //Normalize a leading dot or zero
                                if (enteredText.startsWith(".")) {
                                    priceEdit.setText("0.");
                                }
                                if (enteredText.startsWith("0")) {
                                    if (!enteredText.startsWith("0.")) {
                                        priceEdit.setText("");
                                    }
                                }


                                // Example: typing a fourth digit turns "123" into "1234", which is
                                // stripped to "1234", shown as "1,234", and the cursor goes back
                                // to the end.
                                priceDigits = priceEdit.getText().toString().replaceAll(",", "");
                                if (!enteredText.equals(""))
                                    priceEdit.setText(addThousandsSeparators(priceDigits));
                                priceEdit.setSelection(priceEdit.getText().toString().length());

                            }
                            priceEdit.addTextChangedListener(this);

                            // An empty off value, or one of at least 100, counts as no discount;
                            // otherwise the off value is taken as is and turned into the paid
                            // share, so off 15 gives 85.
                            discountPercent=0;
                            if(offEdit.getText().toString().trim().length()==0)
                                discountPercent=0;

                            else if(Integer.valueOf(offEdit.getText().toString())<100)
                                discountPercent=Integer.valueOf(offEdit.getText().toString());
                            discountPercent=100-discountPercent;
                            //Calculate Final Price
                            finalPrice=0;
                            // With an empty price the final price stays 0; a price still holding a
                            // decimal point, such as "12.5", makes Integer.valueOf throw, so the
                            // catch leaves the final price field unchanged.
                            if(priceEdit.getText().toString().trim().length()>0){
                                finalPrice=Integer.valueOf(priceDigits);
                            }
                            // Integer division truncates: price 999 with 20 off gives 999*80/100 =
                            // 799. The product is worked out as a long, so a price above
                            // 21,474,836 is exact too.
                            finalPrice = (int) ((long) finalPrice*discountPercent/100);
                            // NumberFormat groups the digits by the default locale; the final
                            // price watcher then strips commas and regroups them.
                            finalPriceEdit.setText(NumberFormat.getIntegerInstance().format(finalPrice));



                        } catch (Exception e) {
                            e.printStackTrace();
                            priceEdit.addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Regroups the derived final price the same way the price watcher does; since the
                // field is disabled, its text changes here come from the setText calls of the
                // price and off watchers.
                finalPriceEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try{
                            //Number Format with Commas to Final Price
                            finalPriceEdit.removeTextChangedListener(this);
                            String enteredText = finalPriceEdit.getText().toString();
                            if (enteredText != null && !enteredText.equals("")) {

                                //Normalize a leading dot or zero
                                if (enteredText.startsWith(".")) {
                                    finalPriceEdit.setText("0.");
                                }
                                if (enteredText.startsWith("0")) {
                                    if (!enteredText.startsWith("0.")) {
                                        finalPriceEdit.setText("");
                                    }
                                }


                                String finalPriceDigits = finalPriceEdit.getText().toString().replaceAll(",", "");
                                if (!enteredText.equals(""))
                                    finalPriceEdit.setText(addThousandsSeparators(finalPriceDigits));
                                finalPriceEdit.setSelection(finalPriceEdit.getText().toString().length());

                            }
                            finalPriceEdit.addTextChangedListener(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                            finalPriceEdit.addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                //Recalculate the final price when the discount changes
                offEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Same calculation as in the price watcher, but the price is read from the
                        // field with its commas stripped. Off "20" with price "1,500" gives
                        // 1500*80/100 = 1200, shown as "1,200".
                        // A price or off value that does not parse as int leaves the final price
                        // as it was, as in the price watcher.
                        try {
                            discountPercent=0;
                            if(offEdit.getText().toString().trim().length()==0)
                                discountPercent=0;
                            else if(Integer.valueOf(offEdit.getText().toString())<100)
                                discountPercent=Integer.valueOf(offEdit.getText().toString());
                            discountPercent=100-discountPercent;
                            //Calculate Final Price
                            finalPrice=0;
                            if(priceEdit.getText().toString().trim().length()>0)
                                finalPrice=Integer.valueOf(priceEdit.getText().toString().replaceAll(",",""));
                            finalPrice = (int) ((long) finalPrice*discountPercent/100);
                            finalPriceEdit.setText(NumberFormat.getIntegerInstance().format(finalPrice));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                //Align text left when the field has text, right when empty
                countEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(countEdit.getText().toString().trim().length()>0) {
                            countEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                        else
                            countEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Same alignment rule as the count field: left with text, right when empty.
                countInJinEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(countInJinEdit.getText().toString().trim().length()>0) {
                            countInJinEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                        else
                            countInJinEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                //First Status for off EditText
                offEdit.setText("0");


                //Click Save Button
                saveButton=(Button)findViewById(R.id.ButtonSave);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each tap, and this handler does not dismiss it.
                        uploadDialog=new Dialog(ActivityMarkProductUpdate.this);
                        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        uploadDialog.setContentView(R.layout.dialogupload);
                        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        uploadDialog.show();
                        // The stored id list is removed before the request is queued, so reopening
                        // this screen without storing PRODUCT_ID_EDIT again finds no ids.
                        prefs.edit().remove("PRODUCT_ID_EDIT").apply();
                        // The "tak" script is chosen only when SHOP_SELECT equals "TAK" exactly; a
                        // missing value (null) or any other value selects the "omde" script, and
                        // "TAK".equals does not throw on null.
                        MarkUpdateRequest request = new MarkUpdateRequest(ActivityMarkProductUpdate.this, 1,
                                "TAK".equals(prefs.getString("SHOP_SELECT", null)) ? "https://shop.example/showproducttak.php" : "https://shop.example/showproductomde.php",
                                new MarkUpdateStringListener(ActivityMarkProductUpdate.this), new MarkUpdateErrorListener(ActivityMarkProductUpdate.this));
                        // The request is only queued here. The values are saved now; the screen
                        // closes when the server has answered (MarkUpdateStringListener).
                        AppHelper.getRequestQueue(ActivityMarkProductUpdate.this).add(request);



                        prefsEditor.putString("NAME_UPDATE",nameEdit.getText().toString());
                        prefsEditor.putString("SIZE_UPDATE",sizeEdit.getText().toString());
                        prefsEditor.putString("COUNT_UPDATE",countEdit.getText().toString());
                        prefsEditor.putString("MATERIAL_UPDATE",materialEdit.getText().toString());

                        // The price is stored without commas, so "1,500" becomes "1500"; a typed
                        // decimal part is kept.
                        prefsEditor.putString("PRICE_UPDATE",priceEdit.getText().toString().replaceAll(",",""));
                        // Turns the paid share back into the off percentage: 80 gives "20", and an
                        // empty off value or one of at least 100 gives "0".
                        prefsEditor.putString("OFF_UPDATE",String.valueOf(100-discountPercent));
                        // Stores the value last computed by a watcher, not a fresh parse of the
                        // final price field.
                        prefsEditor.putString("FINAL_PRICE_UPDATE",String.valueOf(finalPrice));
                        prefsEditor.putString("DESCRIPTION_UPDATE",descriptionEdit.getText().toString());
                        prefsEditor.putString("COUNT_IN_JIN_UPDATE",countInJinEdit.getText().toString());
                        // apply commits to memory at once and writes to disk in the background, so
                        // later reads of prefs already see these values.
                        prefsEditor.apply();

                    }
                });
                // Cancel finishes the screen the same way the back image does.
                cancelButton=(Button)findViewById(R.id.ButtonCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityMarkProductUpdate.this.finish();
                        AppHelper.afterFinishActivity(ActivityMarkProductUpdate.this);
                    }
                });
                // All five fields start right-aligned, matching the watchers' rule for empty
                // fields.
                priceEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                offEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                finalPriceEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                countEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                countInJinEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            }
            catch (Exception e){
                e.printStackTrace();
            }


    }

    /**
     * Splits off a decimal part at the first dot, groups the integer digits in threes from the
     * right with commas and rejoins them: "1234567" gives "1,234,567" and "1234.56" gives
     * "1,234.56". Input must be non-empty, since "" makes charAt(-1) throw
     * StringIndexOutOfBoundsException. Commas already present are not removed here, so callers
     * strip them first.
     */
    public static String addThousandsSeparators(String initialInput) {
        String result, decimalPart;
        int tokenCount;
        StringTokenizer tokenizer;

        //String manipulation related to decimal digits entered
        tokenizer = new StringTokenizer(initialInput,".");
        tokenCount = tokenizer.countTokens();
        // With more than two dot-separated parts only the first two are used, so "1.2.3" gives
        // "1.2"; input "1234." yields a single token, keeps its trailing dot and is handled below.
        if (tokenCount>1)
        {
            initialInput = tokenizer.nextToken();
            decimalPart = tokenizer.nextToken();
        }else{
            decimalPart="";
        }
        //String manipulation related to decimal digits entered

        result="";
        String formatted = "";

        int count = 0;
        int stringLength = initialInput.length();
        stringLength--;

        // A trailing dot is moved to the result before grouping, so "1234." gives "1,234." and
        // "0." stays "0.".
        if (initialInput.charAt(stringLength)=='.') {
            stringLength--;
            formatted="." + formatted;
        }

        // Walking from the last digit, a comma goes in before every fourth character: for "12345",
        // formatted grows "5", "45", "345", then "2,345" and "12,345".
        for (int i = stringLength; i >=0; i--) {
            if (count == 3) {
                formatted = "," + formatted;
                count = 0;
            }
            count++;
            formatted = initialInput.charAt(i) + formatted;
        }

        if(decimalPart.length()>0){
            result= formatted + "."+decimalPart;
        }else{
            result=formatted;
        }

        return result;
    }
}
