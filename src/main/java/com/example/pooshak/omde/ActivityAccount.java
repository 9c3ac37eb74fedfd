/*
 * Edits the user's profile: name, address, a pair of linked spinners filled from the local
 * database, and a read-only mobile number. Saved values come from the shared preferences file, and
 * when name, both positions, address and mobile all exist, the form and both spinners are restored
 * from them. Picking an ostan rebuilds the city list through DatabaseHelper.getCities. The save
 * button checks the fields, writes them back to preferences and posts an AccountSaveRequest whose
 * listeners are given this activity.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;
import com.google.android.material.textfield.TextInputEditText;

import app.data.db.DatabaseHelper;
import app.mitadex.net.AccountErrorListener;
import app.mitadex.net.AccountSavedListener;
import app.mitadex.net.AccountSaveRequest;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityAccount extends AppCompatActivity
{
	public TextInputEditText nameEdit, addressEdit;
	public TextView mobileText;
	public Spinner ostanSpinner, citySpinner;
	public CardView accountButton;
	public ImageView backButton;
	public ArrayAdapter<String> ostanAdapter, cityAdapter;
	public Typeface typeface;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	public String	ostan, city, ostanPosition, cityPosition,address, mobile;
	public String name;

	@Override
	public  void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		getSupportActionBar().hide();
		typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
		// Kept in a final local so the anonymous spinner listener can still call getCities after
		// onCreate returns.
		final DatabaseHelper db = new DatabaseHelper(ActivityAccount.this);

		prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		name= prefs.getString("NAME" , null);

		// Positions are stored as strings of 0-based spinner indexes, written by the save button
		// below; OSTAN and SHAHR hold the selected texts.
		ostanPosition = prefs.getString("OstanUserPosition", null);
		cityPosition = prefs.getString("CityUserPosition" , null);
		ostan =prefs.getString("OSTAN", null);
		city = prefs.getString("SHAHR", null);
		address =prefs.getString("ADDRESS" , null);
		mobile = prefs.getString("MOBILE", null);

		ostanSpinner = (Spinner) findViewById(R.id.spinner_ostan);
		citySpinner = (Spinner) findViewById(R.id.spinner_city);
		nameEdit = (TextInputEditText) findViewById(R.id.EditTextName);
		addressEdit = (TextInputEditText) findViewById(R.id.EditTextAddress);
		mobileText = (TextView) findViewById(R.id.TextViewMobile);
		accountButton = (CardView) findViewById(R.id.accountbutton);

		addressEdit.setTypeface(typeface);
		mobileText.setTypeface(typeface);

		List<String> ostanList = new ArrayList<String>();

		// If the database cannot be opened, the list stays empty and the ostan spinner shows no
		// items.
		if (db.open())
		{
			Cursor cursor = db.database.rawQuery("select name from province", null);

			// moveToFirst is false on an empty province table, so the do-while never reads a row
			// that isn't there.
			if (cursor.moveToFirst())
			{
				do
				{
					ostanList.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		ostanAdapter = new ArrayAdapter<String>(ActivityAccount.this, R.layout.row_spn, ostanList);
		ostanAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		ostanSpinner.setAdapter(ostanAdapter);


		mobileText.setText(mobile);


		backButton = (ImageView) findViewById(R.id.ImageViewBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AppHelper.afterFinishActivity(ActivityAccount.this);
			}
		});
		// Restoring needs every saved value. On a first visit nothing is set here, and the city
		// spinner is first filled when the ostan listener fires for the initial selection.
		if (name != null && ostanPosition != null && cityPosition != null && address != null && mobile != null)
		{

			nameEdit.setText(name);
			addressEdit.setText(address);

			ostanSpinner.setSelection(Integer.valueOf(ostanPosition));
			// Spinner positions are 0-based, but getCities is called one higher: a saved position
			// "2" asks for 3. The listener below uses the same offset.
			List<String> cityList = db.getCities(Integer.valueOf(ostanPosition) + 1);

			cityAdapter = new ArrayAdapter<String>(ActivityAccount.this, R.layout.row_spn, cityList);
			cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
			citySpinner.setAdapter(cityAdapter);

			// The city adapter must be attached before this call, since setSelection indexes into
			// that adapter.
			citySpinner.setSelection(Integer.valueOf(cityPosition));

		}
		ostanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also fires this for its initial selection after layout. With
				// restored values, ostanPosition equals the selected index, so the restored city
				// list and selection are kept. Otherwise the list is rebuilt: with saved "3" and
				// the user picking index 5, "3" differs from "5", so cities for 6 are loaded and
				// ostanPosition becomes "5", and picking 5 again later does not reload.
				if (cityPosition == null || !ostanPosition.equals(String.valueOf(ostanSpinner.getSelectedItemPosition()))) {
					List<String> list = db.getCities(position + 1);
					cityAdapter = new ArrayAdapter<String>(ActivityAccount.this, R.layout.row_spn, list);
					cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
					citySpinner.setAdapter(cityAdapter);
					ostanPosition = String.valueOf(position);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		accountButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				name = nameEdit.getText().toString();
				ostan = ostanSpinner.getSelectedItem().toString();
				city = citySpinner.getSelectedItem().toString();
				address = addressEdit.getText().toString();
				mobile	=mobileText.getText().toString();



				// Mobile is not checked here; it comes from the read-only text view filled from
				// the MOBILE preference.
				if(TextUtils.isEmpty(name ) || TextUtils.isEmpty(ostan) || TextUtils.isEmpty(city) || TextUtils.isEmpty(address))
				{
					Toast.makeText(ActivityAccount.this, "تمام فرم را پر کنید", Toast.LENGTH_LONG).show();
				}
				else
				{
					// MOBILE is not written, so the saved mobile stays as it was. Positions are
					// saved alongside the texts so the next visit can restore both spinners.
					prefsEditor.putString("NAME", nameEdit.getText().toString());
					prefsEditor.putString("OSTAN", ostanSpinner.getSelectedItem().toString());
					prefsEditor.putString("SHAHR",citySpinner.getSelectedItem().toString());
					prefsEditor.putString("OstanUserPosition", String.valueOf(ostanSpinner.getSelectedItemPosition()));
					prefsEditor.putString("CityUserPosition", String.valueOf(citySpinner.getSelectedItemPosition()));
					prefsEditor.putString("ADDRESS",addressEdit.getText().toString());
					// apply writes to disk asynchronously but updates the in-memory preferences at
					// once, so anything reading prefs after this line sees the new values.
					prefsEditor.apply();


					String url ="https://backend.example/registerfinal.php";
					// 1 = POST
					AccountSaveRequest request = new AccountSaveRequest(ActivityAccount.this, 1, url, new AccountSavedListener(ActivityAccount.this), new AccountErrorListener(ActivityAccount.this));
					AppHelper.getRequestQueue(ActivityAccount.this).add(request);
				}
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
		AppHelper.afterFinishActivity(ActivityAccount.this);
	}
}
