/*
 * Lists a shop's admins and adds new ones picked from the phone contacts. loadAdmins posts
 * FUNCTION=ADMIN with the MOBILE_SHOP preference and rebuilds a single-column list from the JSON
 * array it gets back. It runs from onCreate and again in every onResume, so the list refreshes
 * after the contact picker closes. Tapping the add row opens the picker with request code 1, and
 * onActivityResult normalises the chosen number, keeps it and the name in fields, then posts an
 * AddAdminRequest whose handlers are given this activity.
 */
package com.example.pooshak.omde;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.adapter.AdminListAdapter;
import app.data.model.ProductItem;
import app.mitadex.net.AddAdminErrorHandler;
import app.mitadex.net.AddAdminRequest;
import app.mitadex.net.AddAdminResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityAddAdmin extends AppCompatActivity
{
	public RecyclerView recycler;


	/**
	 * Replaced by a fresh list on each successful response, never appended to.
	 */
	public List<ProductItem> admins;
	public String mobile,contactName,mobileShop;
	public SharedPreferences prefs;
	public ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);
		getSupportActionBar().hide();


		prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);


		backButton = (ImageView) findViewById(R.id.ImageViewBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AppHelper.afterFinishActivity(ActivityAddAdmin.this);
			}
		});
		// Must be read before the first loadAdmins call, since getParams sends this field.
		mobileShop = prefs.getString("MOBILE_SHOP", null);
		recycler = (RecyclerView) findViewById(R.id.RecyclerView);
		// A grid with a span count of 1 lays the rows out as a single column.
		recycler.setLayoutManager(new GridLayoutManager(this , 1));

		LinearLayout addAdminLayout = findViewById(R.id.LinearLayoutAdmin);
		addAdminLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uriContact = Uri.parse("content://contacts");
				Intent intent = new Intent(Intent.ACTION_PICK, uriContact);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				// Request code 1 is the value onActivityResult checks.
				startActivityForResult(intent, 1);
			}
		});

		loadAdmins();
	}

	@Override
	public void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume always follows onCreate, so on first start the list is requested twice.
		loadAdmins();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled picks and other request codes are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			Uri contactData = intent.getData();
			String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
			// Only the first row of the picked contact's data is read.
			Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
			cursor.moveToFirst();

			// Normalise the picked number to the local 0-prefixed form
			mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			mobile = mobile.replace(" ", "");
			// Spaces are removed first so spaced international forms match: "+98 912 111 2233"
			// becomes "+989121112233" and then "09121112233"; "0098…" becomes "0…" the same way.
			// String.replace changes every occurrence, not only a leading one.
			mobile = mobile.replace("+98", "0");
			mobile = mobile.replace("0098", "0");
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String url = "https://backend.example/showadmin2.php";

			// 1 = POST
			AddAdminRequest request = new AddAdminRequest(ActivityAddAdmin.this, 1, url, new AddAdminResponseHandler(ActivityAddAdmin.this), new AddAdminErrorHandler(ActivityAddAdmin.this));
			AppHelper.getRequestQueue(ActivityAddAdmin.this).add(request);
		}
	}

	public void loadAdmins()
	{
		StringRequest request = new StringRequest(1, "https://backend.example/showadmin2.php", new Response.Listener() {
			@SuppressLint("RestrictedApi")
			@Override
			public void onResponse(Object response)
			{
				String s = (String) response;
				try
				{
					JSONArray array = new JSONArray(s);
					admins = new ArrayList<ProductItem>();
					// An empty array still yields an empty list and a new adapter, so old rows are
					// cleared.
					if (array.length() > 0)
					{
						for (int i = 0; i < array.length(); i++)
						{
							ProductItem admin = new ProductItem();

							JSONObject row = array.getJSONObject(i);
							admin.id = row.getString("id");
							admin.name = row.getString("name");
							admin.mobile = row.getString("mobile");

							admins.add(admin);
						}
					}
					AdminListAdapter adapter = new AdminListAdapter(admins, ActivityAddAdmin.this);
					recycler.setAdapter(adapter);

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = AppUtils.mapOf("FUNCTION", "ADMIN");
				params.put("MOBILE_SHOP", mobileShop);
				return params;
			}
		};
		AppHelper.getRequestQueue(ActivityAddAdmin.this).add(request);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		AppHelper.afterFinishActivity(ActivityAddAdmin.this);
	}
}
