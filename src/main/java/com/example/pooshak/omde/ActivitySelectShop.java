/*
 * Shows two cards that each pick a shop branch before MainActivity opens. On creation it clears
 * product and cart keys left in the "shared preferences" store, so MainActivity starts without
 * stale edits. A tap writes SHOP_SELECT as OMDE or TAK and blanks SEARCH in that same store, and
 * ActivitySendFactor later reads SHOP_SELECT to choose its order flow.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.MainActivity;
import com.example.pooshak.R;

import app.util.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitySelectShop extends AppCompatActivity{
    public SharedPreferences preferences;
    /**
     * Editor created once in onCreate and shared by both card listeners; their writes reach the
     * store only when apply runs.
     */
    public SharedPreferences.Editor editor;
    public CardView cardOmde;
    public CardView cardTak;
    @Override
    public void attachBaseContext(Context newBase){
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);

        getSupportActionBar().hide();

        // ActivitySendFactor opens the same file name, so the keys written here are the ones it
        // reads.
        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // drop the product data kept from earlier screens
        AppUtils.removeKey(preferences , "POSITION_EDIT_TAK");
        // Keys ending in _TAK belong to the TAK branch and the unsuffixed ones below to the other
        // branch; both sets are cleared whichever card is tapped next.
        AppUtils.removeKey(preferences , "ID_TAK");
        AppUtils.removeKey(preferences , "NAME_TAK");
        AppUtils.removeKey(preferences , "IMAGE1_TAK");
        AppUtils.removeKey(preferences , "IMAGE2_TAK");
        AppUtils.removeKey(preferences , "IMAGE3_TAK");
        AppUtils.removeKey(preferences , "IMAGE4_TAK");
        AppUtils.removeKey(preferences , "IMAGE5_TAK");
        AppUtils.removeKey(preferences , "PRICE_TAK");
        AppUtils.removeKey(preferences , "OFF_TAK");
        AppUtils.removeKey(preferences , "FINAL_PRICE_TAK");
        AppUtils.removeKey(preferences , "DESCRIPTION_TAK");

        AppUtils.removeKey(preferences , "COUNT_TAK");
        AppUtils.removeKey(preferences , "POSITION_EDIT");
        AppUtils.removeKey(preferences , "ID");
        AppUtils.removeKey(preferences , "SIZE");
        AppUtils.removeKey(preferences , "IMAGE1");
        AppUtils.removeKey(preferences , "IMAGE2");
        AppUtils.removeKey(preferences , "IMAGE3");
        AppUtils.removeKey(preferences , "IMAGE4");
        AppUtils.removeKey(preferences , "IMAGE5");
        AppUtils.removeKey(preferences , "COUNT");
        AppUtils.removeKey(preferences , "MATERIAL");
        AppUtils.removeKey(preferences , "PRICE");
        AppUtils.removeKey(preferences , "OFF");
        AppUtils.removeKey(preferences , "FINAL_PRICE");
        AppUtils.removeKey(preferences , "DESCRIPTION");

        // Uses its own fresh editor and applies at once, separately from the editor field.
        preferences.edit().remove("COUNT_IN_JIN").apply();

        cardOmde = findViewById(R.id.CardViewOmde);
        cardTak = findViewById(R.id.CardViewTak);
        cardOmde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SEARCH is set to an empty string rather than removed, so later reads get ""
                // instead of their default.
                editor.putString("SEARCH" ,"");
                editor.putString("SHOP_SELECT" ,"OMDE");
                editor.apply();
                Intent intent = new Intent(ActivitySelectShop.this, MainActivity.class);
                startActivity(intent);
                AppHelper.afterStartActivity(ActivitySelectShop.this);
            }
        });
        cardTak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("SEARCH" ,"");
                // Same steps as the other card; only the SHOP_SELECT value differs, and
                // ActivitySendFactor compares it against exactly "OMDE" and "TAK".
                editor.putString("SHOP_SELECT" ,"TAK");
                editor.apply();
                Intent intent = new Intent(ActivitySelectShop.this, MainActivity.class);
                startActivity(intent);
                AppHelper.afterStartActivity(ActivitySelectShop.this);
            }
        });
    }
}
