/*
 * Shows the saved name, address and mobile, read once from the shared preferences file in
 * onCreate, with no editing here. The account button finishes this screen, opens ActivityAccount
 * for editing and calls AppHelper.afterStartActivity. The back arrow and the back key finish with
 * AppHelper.afterFinishActivity.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityAccountFinal extends AppCompatActivity
{
	public TextView nameText, addressText,mobileText;
	public CardView accountButton;
	public ImageView backButton;
	public Typeface typeface;
	public SharedPreferences prefs;

	public String	address, mobile,name;

	@Override
	public  void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_final);
		getSupportActionBar().hide();
		typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

		prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
		// A missing key gives null, and TextView.setText(null) shows an empty field rather than
		// failing.
		name= prefs.getString("NAME" , null);

		address = prefs.getString("ADDRESS", null);
		mobile = prefs.getString("MOBILE" , null);

		mobileText = (TextView) findViewById(R.id.TextViewMobile);
		nameText = (TextView) findViewById(R.id.TextViewName);
		addressText = (TextView) findViewById(R.id.TextViewAddress);
		accountButton = (CardView) findViewById(R.id.accountbutton);


		// Only the mobile and address views get the asset font; the name view keeps whatever font
		// the layout and Calligraphy wrapping give it.
		mobileText.setTypeface(typeface);
		addressText.setTypeface(typeface);


		mobileText.setText(mobile);
		nameText.setText(name);
		addressText.setText(address);



		accountButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishing first means this screen is not left below the edit screen, so its
				// values are never shown stale after an edit.
				finish();
				Intent account = new Intent(ActivityAccountFinal.this, ActivityAccount.class);
				startActivity(account);
				AppHelper.afterStartActivity(ActivityAccountFinal.this);
			}
		});
		backButton = (ImageView) findViewById(R.id.ImageViewBack);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AppHelper.afterFinishActivity(ActivityAccountFinal.this);
			}
		});

	}
	@Override
	public void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed()
	{
		finish();
		AppHelper.afterFinishActivity(ActivityAccountFinal.this);
	}
}
