package com.example.pooshak.omde;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.j;
import b.w.x;

import com.example.pooshak.R;

import d.a.a.a.a_2;
import d.a.b.o;
import d.a.b.s;
import d.a.b.u.g_2;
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

public class ActivityAddAdmin extends j
{
	public RecyclerView recycler;


	public List<ProductItem> admins;
	public String mobile,contactName,mobileShop;
	public SharedPreferences prefs;
	public ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);
		s().f();
		Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");


		prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
		prefs.edit();

		String shop_select = prefs.getString("SHOP_SELECT", null);


		backButton = (ImageView) findViewById(R.id.ImageViewBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				x.l(ActivityAddAdmin.this);
			}
		});
		String mobile = prefs.getString("MOBILE", null);
		mobileShop = prefs.getString("MOBILE_SHOP", null);
		recycler = (RecyclerView) findViewById(R.id.RecyclerView);
		recycler.setLayoutManager(new GridLayoutManager(this , 1));

		LinearLayout select = findViewById(R.id.LinearLayoutAdmin);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uriContact = Uri.parse("content://contacts");
				Intent intent = new Intent(Intent.ACTION_PICK, uriContact);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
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
		loadAdmins();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			Uri contactData = intent.getData();
			String[] Ph = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
			Cursor cursor = getContentResolver().query(contactData, Ph, null, null, null);
			cursor.moveToFirst();

			// Normalise the picked number to the local 0-prefixed form
			mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			mobile = mobile.replace(" ", "");
			mobile = mobile.replace("+98", "0");
			mobile = mobile.replace("0098", "0");
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String url = "http://backend.example/showadmin2.php";

			// 1 = POST
			AddAdminRequest request = new AddAdminRequest(ActivityAddAdmin.this, 1, url, new AddAdminResponseHandler(ActivityAddAdmin.this), new AddAdminErrorHandler(ActivityAddAdmin.this));
			x.L(ActivityAddAdmin.this).a(request);
		}
	}

	public void loadAdmins()
	{
		g_2 request = new g_2(1, "http://backend.example/showadmin2.php", new o.b_2() {
			@SuppressLint("RestrictedApi")
			@Override
			public void a(Object response)
			{
				String s = (String) response;
				try
				{
					JSONArray array = new JSONArray(s);
					admins = new ArrayList<ProductItem>();
					if (array.length() > 0)
					{
						for (int i = 0; i < array.length(); i++)
						{
							ProductItem obj = new ProductItem();

							JSONObject row = array.getJSONObject(i);
							obj.id = row.getString("id");
							obj.name = row.getString("name");
							obj.mobile = row.getString("mobile");

							admins.add(obj);
						}
					}
					AdminListAdapter adapter = new AdminListAdapter(admins, ActivityAddAdmin.this);
					recycler.setAdapter(adapter);

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new o.a_2() {
			@Override
			public void a(s error) {

			}
		}) {
			@Override
			public Map<String, String> p() {
				Map<String, String> params = a_2.r("FUNCTION", "ADMIN");
				params.put("MOBILE_SHOP", mobileShop);
				return params;
			}
		};
		x.L(ActivityAddAdmin.this).a(request);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		x.l(ActivityAddAdmin.this);
	}
}
