/*
 * Shows the about screen: it hides the action bar, applies an asset font to the about and contact
 * texts, makes each contact text open the phone dialer with its own text as the number, and posts
 * an AboutRequest whose response and error listeners are given this activity. The back arrow and
 * the system back key both finish the activity and then call AppHelper.afterFinishActivity, so
 * either way out behaves the same.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.mitadex.net.AboutErrorListener;
import app.mitadex.net.AboutRequest;
import app.mitadex.net.AboutResponseListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityAbout extends AppCompatActivity
{
	public TextView contact1Text, contact2Text, aboutText;
	public ImageView aboutImage, backButton;
	public Typeface typeface;
	public SharedPreferences prefs;

	@Override
	public  void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getSupportActionBar().hide();
		// createFromAsset throws if the font file is missing from assets, so this path must match
		// the packaged file exactly.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

		// Opens the same private preferences file, by name, that the account and admin screens
		// use.
		prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
		backButton = (ImageView) findViewById(R.id.ImageViewBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AppHelper.afterFinishActivity(ActivityAbout.this);
			}
		});

		aboutText = (TextView) findViewById(R.id.TextViewAbout);
		contact1Text = (TextView) findViewById(R.id.TextViewContact1);
		contact2Text = (TextView) findViewById(R.id.TextViewContact2);
		aboutImage = (ImageView) findViewById(R.id.ImageViewAbout);



		aboutText.setTypeface(typeface);
		contact1Text.setTypeface(typeface);
		contact2Text.setTypeface(typeface);

		contact1Text.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The number is whatever the text view shows at tap time; ACTION_DIAL only fills
				// in the dialer and needs no call permission.
				Uri number = Uri.parse("tel:" + contact1Text.getText().toString());
				Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
				startActivity(callIntent);
			}
		});

		contact2Text.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri number = Uri.parse("tel:" + contact2Text.getText().toString());
				Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
				startActivity(callIntent);
			}
		});

		String url = "https://backend.example/showabout.php";

		// 1 = POST
		AboutRequest request = new AboutRequest(ActivityAbout.this, 1, url, new AboutResponseListener(ActivityAbout.this), new AboutErrorListener(ActivityAbout.this));
		// The request runs asynchronously on the shared queue, so onCreate returns before any
		// response arrives.
		AppHelper.getRequestQueue(ActivityAbout.this).add(request);
	}

	@Override
	public void attachBaseContext(Context newBase)
	{
		// Wrapping the context here, before any view is inflated, is what lets Calligraphy apply
		// fonts during setContentView.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed()
	{
		finish();
		AppHelper.afterFinishActivity(ActivityAbout.this);
	}
}
