/*
 * Runs the app's main screen: a shop list filtered by category tab (ALL, WOMAN, MAN, CHILD) or by
 * the shops the user follows, with a navigation drawer, a search box and an update check. onCreate
 * wires every view, restores the tab pinned under the preference ACTIONBUTTON and fires the
 * startup requests. Choosing a category calls a select*Tab method, which resets page to 1 and
 * calls loadShops. The scroll listener raises page and calls loadShops again to append. The fields
 * page, action, shopSelect, shops and adapter are shared across all of these, and preference keys
 * such as SEARCH, ACTION and PIN are written here for the other request and listener classes to
 * read.
 */
package com.example.pooshak;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.helper.AppHelper;

import co.ronash.pushe.Pushe;

import com.example.pooshak.omde.ActivityAbout;
import com.example.pooshak.omde.ActivityAccount;
import com.example.pooshak.omde.ActivityAccountFinal;
import com.example.pooshak.omde.ActivityCreateShop;
import com.example.pooshak.omde.ActivityDeliveryAll;
import com.example.pooshak.omde.ActivityFactorShop;
import com.example.pooshak.omde.ActivityGuide;
import com.example.pooshak.omde.ActivityManager;
import com.example.pooshak.omde.ActivityPishFactor;
import com.example.pooshak.omde.ActivitySplash;
import com.example.pooshak.omde.ActivityWallet;
import com.google.android.material.navigation.NavigationView;

import app.shop.DismissDialogListener;
import app.shop.EmptyErrorListener;
import app.shop.EmptyStringListener;
import app.shop.FavoriteShopRequest;
import app.shop.FollowerRequest;
import app.shop.FollowerResponseListener;
import app.shop.NoOpErrorListener;
import app.shop.NullErrorListener;
import app.shop.OmdeSearchRequest;
import app.shop.TakSearchErrorListener;
import app.shop.ShopErrorListener;
import app.shop.ShopInfoListener;
import app.shop.ShopListRefresh;
import app.shop.ShopListResponse;
import app.shop.ShopPageResponse;
import app.shop.ShopSelectRequest;
import app.shop.SilentErrorListener;
import app.shop.SiteLinkClickListener;
import app.shop.TakSearchRequest;
import app.shop.VersionCheckRequest;
import app.adapter.MainShopAdapter;
import app.data.db.OrderStore;
import app.data.model.ProductItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that hosts the shop list and also receives the drawer's menu-item callbacks. Its fields
 * are public, so the request and listener classes built with MainActivity.this can reach its
 * state.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Editor for prefs; each put here is followed by apply, so writes are saved asynchronously.
	 */
	public SharedPreferences.Editor editor;
	public SharedPreferences prefs;
	public OrderStore databaseHelper;
	public Toolbar toolbar;
	/**
	 * Stays null if the package lookup fails; checkForUpdate compares the server's reply against
	 * it.
	 */
	public String appVersion = null;
	/**
	 * Backing list of the current adapter. loadShops replaces it with a new list on page 1 and
	 * appends to it on later pages, so the adapter built on page 1 must keep seeing this same list
	 * object.
	 */
	public List<ProductItem> shops;
	public SwipeRefreshLayout swipeRefresh;
	public MainShopAdapter adapter;
	public RecyclerView recyclerView;
	public DrawerLayout drawerLayout;
	public Intent nextIntent;
	public LinearLayout accountButton, walletButton, cartButton, exitButton, allDeliveryButton,
			helpButton, aboutButton, updateButton, createShopButton, factorShopButton, dayMessageLayout;
	public RelativeLayout searchButton, refreshButton;
	public TextView memberText, dayMessage, warningText;
	public ProgressBar progressBar, loadMoreProgress;
	/**
	 * action is the category sent as ACTION to the server. actionButton is the tab pinned for
	 * startup. pin holds the PIN preference, a JSON array of followed mobiles. shopIdsJson is the
	 * followed-shop id list built by the follow tab.
	 */
	public String action, mobile, actionButton, shopSelect, pin, shopIdsJson;
	public Typeface font;
	public ImageView logo, pinMan, pinWoman, pinChild, pinFollow, pinAll;
	public TextView mobileText;
	public CardView allCard, womanCard, childCard, followCard, manCard;
	public TextView allLabel, womanLabel, manLabel, childLabel, followLabel;
	public Gson gson;
	/**
	 * Gson target type used to parse pin into followedMobiles.
	 */
	public Type listType;
	/**
	 * Mobiles parsed from pin; loadShops uses them to mark and order followed shops.
	 */
	public ArrayList<String> followedMobiles = new ArrayList<>();
	public int screenHeight, screenWidth;
	public ImageView searchIcon;
	public LinearLayout searchLayout, closeSearch;
	public EditText searchEdit;
	public CardView deliveryCard;
	/**
	 * updateRequested makes checkForUpdate report an up-to-date result only when the user asked
	 * for the check. needsLoad lets the next page-1 load show the full-screen progress bar once.
	 */
	public Boolean updateRequested = false, needsLoad = true;
	/**
	 * page is the next page number sent to the server. The scroll listener compares it with
	 * totalPages to decide whether to fetch more.
	 */
	public int page = 1, totalPages;
	public List<ProductItem> shopList;

	/** The update check's reply listener; the update dialog's buttons keep it as their owner. */
	public abstract class SiteDialog implements Response.Listener<String> {
		/**
		 * Captures the enclosing activity, so helpers given the listener instance can still reach
		 * the activity's fields and context.
		 */
		public final MainActivity activity = MainActivity.this;
	}
	
	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the base context so Calligraphy can apply custom fonts to inflated views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// All setup runs inside one try. An exception at any step is only printed, and every view
		// wired after that point stays without listeners.
		try {
			toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			
			Pushe.initialize(this, true);
			
			drawerLayout = findViewById(R.id.drawer_layout);
			NavigationView navigationView = findViewById(R.id.nav_view);
			View navHeaderView = navigationView.getHeaderView(0);
			// The toggle links the toolbar's home icon to the drawer; syncState makes the icon
			// match the drawer's current open or closed state.
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
					this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawerLayout.addDrawerListener(toggle);
			toggle.syncState();
			navigationView.setNavigationItemSelectedListener(this);
			toolbar.setNavigationIcon(R.drawable.ic_menu_black);
			getSupportActionBar().setTitle("");
			
			// The screen size is kept for sizing the delivery card here and the update dialog's
			// width later.
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			
			font = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
			prefs = getSharedPreferences("shared preferences", MODE_PRIVATE);
			editor = prefs.edit();
			
			databaseHelper = new OrderStore(this);
			
			shops = new ArrayList<>();
			adapter = new MainShopAdapter(shops, this);
			listType = new TypeToken<ArrayList<String>>() {}.getType();
			gson = new Gson();
			// shopSelect decides the SHOP_SELECT parameter in loadShops and which search request
			// the text watcher sends.
			shopSelect = prefs.getString("SHOP_SELECT", null);
			
			mobile = prefs.getString("MOBILE", null);
			// With no pinned tab saved, startup opens the ALL tab.
			if (prefs.getString("ACTIONBUTTON", null) != null) {
				actionButton = prefs.getString("ACTIONBUTTON", null);
			} else {
				actionButton = "ALL";
			}
			
			// On NameNotFoundException appVersion stays null, so no server reply can equal it.
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			progressBar = findViewById(R.id.ProgressBar);
			loadMoreProgress = findViewById(R.id.ProgressBar2);
			
			deliveryCard = findViewById(R.id.CardViewDelivery);
			warningText = findViewById(R.id.TextViewWarning);
			// Makes the card a square one twelfth of the screen height minus 10 px, rounded into a
			// circle. Example: a height of 1920 gives 1920/12 = 160, so the card is 150 × 150 with
			// radius 80, which is at least half of 150.
			deliveryCard.getLayoutParams().height = (screenHeight / 12) - 10;
			deliveryCard.getLayoutParams().width = (screenHeight / 12) - 10;
			deliveryCard.setRadius((screenHeight / 12) / 2);
			
			searchLayout = findViewById(R.id.LinearLayoutSearch);
			// Search starts hidden. The scroll listener refuses to page while it is visible.
			searchLayout.setVisibility(View.GONE);
			searchEdit = findViewById(R.id.EditTextNameShop);
			searchEdit.setText("");
			
			dayMessageLayout = findViewById(R.id.LinearLayoutDayMessage);
			dayMessage = findViewById(R.id.TextViewDayMessage);
			memberText = findViewById(R.id.TextViewMember);
			memberText.setVisibility(View.GONE);
			memberText.setTypeface(font);
			dayMessageLayout.setVisibility(View.GONE);
			
			accountButton = navHeaderView.findViewById(R.id.LinearLayoutAccount);
			accountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no NAME stored, the account screen opens; otherwise its final variant
					// opens.
					if (prefs.getString("NAME", null) == null) {
						nextIntent = new Intent(MainActivity.this, ActivityAccount.class);
					} else {
						nextIntent = new Intent(MainActivity.this, ActivityAccountFinal.class);
					}
					launchPendingActivity();
				}
			});
			
			walletButton = navHeaderView.findViewById(R.id.LinearLayoutWallet);
			walletButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityWallet.class);
					launchPendingActivity();
				}
			});
			
			helpButton = navHeaderView.findViewById(R.id.LinearLayoutHelp);
			helpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityGuide.class);
					launchPendingActivity();
				}
			});
			
			cartButton = navHeaderView.findViewById(R.id.LinearLayoutCart);
			cartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityPishFactor.class);
					launchPendingActivity();
					
				}
			});
			
			exitButton = navHeaderView.findViewById(R.id.LinearLayoutExit);
			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logging out removes the stored login keys. CLEAR_TASK together with NEW_TASK
					// starts the splash screen in a fresh task, so back cannot return here.
					prefs.edit().remove("MOBILE").apply();
					prefs.edit().remove("MOBILE2").apply();
					prefs.edit().remove("APPLICATION").apply();
					nextIntent = new Intent(MainActivity.this, ActivitySplash.class);
					nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launchPendingActivity();
				}
			});
			
			createShopButton = navHeaderView.findViewById(R.id.LinearLayoutCreateShop);
			createShopButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityCreateShop.class);
					// Uses request code 1, so a RESULT_OK from the create-shop screen makes
					// onActivityResult start a new MainActivity.
					startActivityForResult(nextIntent, 1);
					AppHelper.afterStartActivity(MainActivity.this);
					drawerLayout.closeDrawer(Gravity.START);
				}
			});
			
			factorShopButton = navHeaderView.findViewById(R.id.LinearLayoutFactorShop);
			factorShopButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityFactorShop.class);
					launchPendingActivity();
				}
			});
			
			allDeliveryButton = navHeaderView.findViewById(R.id.LinearLayoutAllDelivery);
			allDeliveryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityDeliveryAll.class);
					launchPendingActivity();
				}
			});
			
			updateButton = navHeaderView.findViewById(R.id.LinearLayoutUpdate);
			updateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The update request is only queued here and its reply is delivered later on
					// the main thread. Setting the flag right after is therefore still early
					// enough for the reply to see it.
					checkForUpdate();
					updateRequested = true;
					drawerLayout.closeDrawer(Gravity.START);
				}
			});
			
			aboutButton = navHeaderView.findViewById(R.id.LinearLayoutAboutUs);
			aboutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityAbout.class);
					launchPendingActivity();
				}
			});
			
			searchIcon = findViewById(R.id.ImageViewSearch);
			
			mobileText = navHeaderView.findViewById(R.id.TextViewMobile);
			mobileText.setTypeface(font);
			mobileText.setText(mobile);
			
			allCard = findViewById(R.id.CardViewAll);
			followCard = findViewById(R.id.CardViewFollow);
			womanCard = findViewById(R.id.CardViewWoman);
			manCard = findViewById(R.id.CardViewMan);
			childCard = findViewById(R.id.CardViewChild);
			
			logo = findViewById(R.id.ImageViewLogo);
			pinWoman = findViewById(R.id.ImageViewPinWoman);
			pinMan = findViewById(R.id.ImageViewPinMan);
			pinChild = findViewById(R.id.ImageViewPinChild);
			pinFollow = findViewById(R.id.ImageViewPinFollow);
			pinAll = findViewById(R.id.ImageViewPinAll);
			
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The manager screen opens only when the stored mobile equals this fixed
					// value; for every other user the tap does nothing.
					if (mobile.equals("09000000000")) {
						editor.putString("MOBILE_SHOP", "mainshop");
						editor.apply();
						nextIntent = new Intent(MainActivity.this, ActivityManager.class);
						startActivityForResult(nextIntent, 1);
						AppHelper.afterStartActivity(MainActivity.this);
					}
				}
			});
			
			allLabel = findViewById(R.id.TextViewAll);
			followLabel = findViewById(R.id.TextViewFollow);
			manLabel = findViewById(R.id.TextViewMan);
			womanLabel = findViewById(R.id.TextViewWoman);
			childLabel = findViewById(R.id.TextViewChild);
			
			// Restores the pinned tab at startup. The category tabs load immediately. FOLLOW only
			// shows its pin here, because its load needs recyclerView, which is assigned further
			// down before followCard.performClick runs.
			if (actionButton.equals("ALL")) {
				selectAllTab();
				showAllPin();
			}
			if (actionButton.equals("WOMAN")) {
				selectWomanTab();
				showWomanPin();
			}
			if (actionButton.equals("MAN")) {
				selectManTab();
				showManPin();
			}
			if (actionButton.equals("CHILD")) {
				selectChildTab();
				showChildPin();
			}
			if (actionButton.equals("FOLLOW")) {
				showFollowPin();
			}
			
			// A long press pins this tab as the startup default. Returning false leaves the press
			// unconsumed, so on release the normal click also fires and selects the tab.
			allCard.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showAllPin();
					editor.putString("ACTIONBUTTON", "ALL");
					editor.apply();
					return false;
				}
			});
			
			womanCard.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showWomanPin();
					editor.putString("ACTIONBUTTON", "WOMAN");
					editor.apply();
					return false;
				}
			});
			
			manCard.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showManPin();
					editor.putString("ACTIONBUTTON", "MAN");
					editor.apply();
					return false;
				}
			});
			
			childCard.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showChildPin();
					editor.putString("ACTIONBUTTON", "CHILD");
					editor.apply();
					return false;
				}
			});
			
			followCard.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showFollowPin();
					editor.putString("ACTIONBUTTON", "FOLLOW");
					editor.apply();
					return false;
				}
			});
			
			// A short click selects the category and loads its first page without changing the
			// pinned default.
			allCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectAllTab();
				}
			});
			
			womanCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectWomanTab();
				}
			});
			
			manCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectManTab();
				}
			});
			
			childCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectChildTab();
				}
			});
			
			// The follow tab lists shops stored locally in tbl_shop. It builds [{"ID_SHOP":…}]
			// from every row, stores it in shopIdsJson and posts a FavoriteShopRequest. Example:
			// rows (_id 3, ID_SHOP "17") and (_id 5, ID_SHOP "22") give
			// [{"ID_SHOP":"17"},{"ID_SHOP":"22"}].
			followCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shops.clear();
					// The list is emptied and a new adapter is attached at once, so old category
					// results vanish before the reply arrives.
					adapter = new MainShopAdapter(shops, MainActivity.this);
					recyclerView.setAdapter(adapter);
					warningText.setVisibility(View.INVISIBLE);
					followCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
					childCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
					womanCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
					manCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
					allCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
					followLabel.setTextColor(Color.parseColor("#1e1e1e"));
					allLabel.setTextColor(Color.parseColor("#fcfcfc"));
					womanLabel.setTextColor(Color.parseColor("#fcfcfc"));
					manLabel.setTextColor(Color.parseColor("#fcfcfc"));
					childLabel.setTextColor(Color.parseColor("#fcfcfc"));
					// Hiding the search icon is what stops the scroll listener from paging this
					// list.
					searchIcon.setVisibility(View.GONE);
					page = 1;
					editor.putString("SEARCH", "");
					editor.apply();
					SQLiteDatabase db = databaseHelper.dbHelper.getWritableDatabase();
					Cursor cursor = db.rawQuery("select * from tbl_shop", null);
					int id;
					String idShop;
					
					JSONArray followShopIds = new JSONArray();
					
					while (cursor.moveToNext()) {
						id = cursor.getInt(cursor.getColumnIndex("_id"));
						JSONObject shopEntry = new JSONObject();
						try {
							shopEntry.put("id", String.valueOf(id));
							idShop = cursor.getString(cursor.getColumnIndex("ID_SHOP"));
							shopEntry.put("ID_SHOP", idShop);
							followShopIds.put(shopEntry);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// With no followed shops the warning is shown, but the request below is still
					// sent with an empty array.
					if (followShopIds.length() <= 0) {
						warningText.setVisibility(View.VISIBLE);
					}
					
					JSONArray shopIds = null;
					try {
						shopIds = new JSONArray();
						for (int i = 0; i < followShopIds.length(); i++) {
							JSONObject followShop = followShopIds.getJSONObject(i);
							JSONObject shopEntry = new JSONObject();
							shopEntry.put("ID_SHOP", followShop.getString("ID_SHOP"));
							shopIds.put(shopEntry);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// shopIdsJson must be set before the request is created and queued, because it
					// is a public field the request classes can read from the activity.
					shopIdsJson = shopIds.toString();
					
					FavoriteShopRequest request = new FavoriteShopRequest(MainActivity.this, 1,
							"https://api.clothing.example/showshop5.php",
							new ShopListRefresh(MainActivity.this),
							new NullErrorListener(MainActivity.this));
					
					AppHelper.getRequestQueue(MainActivity.this).add(request);
				}
			});
			
			deliveryCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextIntent = new Intent(MainActivity.this, ActivityDeliveryAll.class);
					launchPendingActivity();
				}
			});
			
			// action falls back to ALL when no category was saved, so loadShops always sends a
			// value.
			if (prefs.getString("ACTION", null) != null) {
				action = prefs.getString("ACTION", null);
			} else {
				action = "ALL";
			}
			
			recyclerView = findViewById(R.id.RecyclerView);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
			recyclerView.setLayoutManager(gridLayoutManager);
			// Pool size 0 for view type 0 means scrolled-off item views of that type are not kept
			// for reuse.
			recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
			if (actionButton.equals("FOLLOW")) {
				// Loads the follow list at startup now that recyclerView exists for the click
				// handler to use.
				followCard.performClick();
			}
			
			editor.putString("SEARCH", "");
			editor.apply();
			
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					// only the category list pages; search and follow results are whole
					if (searchIcon.getVisibility() != View.VISIBLE || searchLayout.getVisibility() == View.VISIBLE) {
						return;
					}
					// Paging triggers only when the list cannot scroll further down and scrolling
					// has stopped. Example: page 2 of 3 at the bottom shows the small progress
					// bar, sets page to 3 and loads it.
					if (!recyclerView.canScrollVertically(1)) {
						if (newState == RecyclerView.SCROLL_STATE_IDLE) {
							if (page <= totalPages) {
								if (page != totalPages) {
									loadMoreProgress.setVisibility(View.VISIBLE);
								}
								page++;
								loadShops();
							}
						}
					}
					// Once the last page number is reached, the load-more bar is hidden.
					if (page == totalPages) {
						loadMoreProgress.setVisibility(View.INVISIBLE);
					}
				}
			});
			
			swipeRefresh = findViewById(R.id.Swip);
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					needsLoad = true;
					page = 1;
					editor.putString("SEARCH", "");
					editor.apply();
					loadShops();
					searchLayout.setVisibility(View.GONE);
					searchEdit.setText("");
				}
			});
			
			closeSearch = findViewById(R.id.LinearLayoutCloseSearch);
			// Closing search hides the box and keyboard and clears the text. Clearing the text
			// sends an empty change to the watcher below, which reloads the category.
			closeSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchLayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					editor.putString("SEARCH", "");
					editor.apply();
					searchEdit.setText("");
				}
			});
			
			searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
				}
				
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					editor.putString("SEARCH", searchEdit.getText().toString());
					editor.apply();
					if (searchEdit.getText().toString().length() == 0) {
						page = 1;
						editor.putString("SEARCH", "");
						editor.apply();
						loadShops();
					} else {
						// A non-empty query sends the OMDE or TAK search request according to
						// shopSelect. If shopSelect matches neither, no request is sent. page is
						// reset so that results replace the list rather than follow it.
						if (shopSelect.equals("OMDE")) {
							warningText.setVisibility(View.INVISIBLE);
							if (prefs.getString("PIN", null) != null) {
								pin = prefs.getString("PIN", null);
							}
							
							page = 1;
							OmdeSearchRequest request = new OmdeSearchRequest(MainActivity.this, 1,
									"https://api.clothing.example/showshop5.php",
									new ShopListResponse(MainActivity.this),
									new SilentErrorListener(MainActivity.this));
							
							AppHelper.getRequestQueue(MainActivity.this).add(request);
						}
						
						if (shopSelect.equals("TAK")) {
							progressBar.setVisibility(View.VISIBLE);
							warningText.setVisibility(View.INVISIBLE);
							if (prefs.getString("PIN", null) != null) {
								pin = prefs.getString("PIN", null);
							}
							
							TakSearchRequest request = new TakSearchRequest(MainActivity.this, 1,
									"https://api.clothing.example/showshop5.php",
									new ShopPageResponse(MainActivity.this),
									new TakSearchErrorListener(MainActivity.this));
							
							AppHelper.getRequestQueue(MainActivity.this).add(request);
						}
					}
				}
				
				@Override
				public void afterTextChanged(Editable editable) {
				
				}
			});
			
			searchButton = findViewById(R.id.RelativeLayoutSearch);
			searchButton.setVisibility(View.VISIBLE);
			// Shows the search box and forces the soft keyboard open on the focused field.
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					searchLayout.setVisibility(View.VISIBLE);
				}
			});
			refreshButton = findViewById(R.id.RelativeLayoutRefresh);
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rebuilds shops and adapter but does not attach them. The page-1 reply in
					// loadShops attaches a new adapter, and until then the RecyclerView keeps
					// showing the old one.
					needsLoad = true;
					editor.putString("SEARCH", "");
					editor.apply();
					page = 1;
					progressBar.setVisibility(View.VISIBLE);
					shops = new ArrayList<>();
					adapter = new MainShopAdapter(shops, MainActivity.this);
					loadShops();
					searchLayout.setVisibility(View.GONE);
				}
			});
			
			// At startup, queues the followers request, the update check, the day-message request
			// and the version check. Each reply is handled by its own listener class.
			FollowerRequest request = new FollowerRequest(MainActivity.this, 1,
					"https://api.clothing.example/showshop5.php",
					new FollowerResponseListener(MainActivity.this),
					new NoOpErrorListener(MainActivity.this)
			);
			AppHelper.getRequestQueue(MainActivity.this).add(request);
			
			checkForUpdate();
			
			ShopSelectRequest dayMessageRequest = new ShopSelectRequest(MainActivity.this, 1,
					"https://api.clothing.example/showdaymessage.php",
					new ShopInfoListener(MainActivity.this),
					new ShopErrorListener(MainActivity.this)
			);
			RequestQueue dayMessageQueue = AppHelper.getRequestQueue(MainActivity.this);
			dayMessageQueue.getCache().clear();
			dayMessageQueue.add(dayMessageRequest);
			
			VersionCheckRequest versionCheckRequest = new VersionCheckRequest(MainActivity.this,
					1, "https://api.clothing.example/showversionsignup.php",
					new EmptyStringListener(MainActivity.this),
					new EmptyErrorListener(MainActivity.this));
			
			RequestQueue versionQueue = AppHelper.getRequestQueue(MainActivity.this);
			versionQueue.getCache().clear();
			versionQueue.add(versionCheckRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// A back press while the drawer is open only closes the drawer. Otherwise the default back
		// action runs, followed by finish and the exit transition helper.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
			return;
		} else {
			super.onBackPressed();
		}
		finish();
		AppHelper.afterFinishActivity(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK reacts. It starts a new MainActivity on top of this
		// one, and this instance is not finished here.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(MainActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}
	
	/**
	 * Each show*Pin method makes exactly one pin icon visible, marking which tab opens at startup.
	 */
	public void showFollowPin() {
		pinWoman.setVisibility(View.GONE);
		pinChild.setVisibility(View.GONE);
		pinMan.setVisibility(View.GONE);
		pinAll.setVisibility(View.GONE);
		pinFollow.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Selecting a category highlights its card and label and saves ACTION. It shows the search
	 * icon, which enables paging, resets page to 1, loads the first page, then closes and clears
	 * search.
	 */
	public void selectManTab() {
		editor.putString("SEARCH", "");
		editor.apply();
		manCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
		followCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		womanCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		childCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		allCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		followLabel.setTextColor(Color.parseColor("#fcfcfc"));
		allLabel.setTextColor(Color.parseColor("#fcfcfc"));
		womanLabel.setTextColor(Color.parseColor("#fcfcfc"));
		manLabel.setTextColor(Color.parseColor("#1e1e1e"));
		childLabel.setTextColor(Color.parseColor("#fcfcfc"));
		editor.putString("ACTION", "MAN");
		editor.apply();
		action = "MAN";
		searchIcon.setVisibility(View.VISIBLE);
		page = 1;
		editor.putString("SEARCH", "");
		editor.apply();
		loadShops();
		searchLayout.setVisibility(View.GONE);
		searchEdit.setText("");
	}
	
	public void showManPin() {
		pinWoman.setVisibility(View.GONE);
		pinChild.setVisibility(View.GONE);
		pinMan.setVisibility(View.VISIBLE);
		pinAll.setVisibility(View.GONE);
		pinFollow.setVisibility(View.GONE);
	}
	
	/**
	 * Posts the current action and page to the server and fills the list from the reply. On page 1
	 * the list is rebuilt and a new adapter is attached; on later pages rows are appended and the
	 * existing adapter is notified. Followed shops are listed first with selected "1", and all
	 * others follow with "0".
	 */
	public void loadShops() {
		// The full progress bar appears only for a page-1 load that follows a reset of needsLoad,
		// and the flag is cleared so later page-1 loads skip it.
		if (page == 1 && needsLoad) {
			progressBar.setVisibility(View.VISIBLE);
			needsLoad = false;
		}
		warningText.setVisibility(View.INVISIBLE);
		// pin is refreshed only when PIN exists. If the key is missing, the previous value stays.
		if (prefs.getString("PIN", null) != null) {
			pin = prefs.getString("PIN", null);
		}
		
		StringRequest request = new StringRequest(1,
				"https://api.clothing.example/showshop5.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (pin != null) {
								// A null pin leaves followedMobiles as it was and skips both
								// follow checks below, so every shop is added as not selected.
								followedMobiles = gson.fromJson(pin, listType);
							}
							JSONArray jsonArray = new JSONArray(response);
							recyclerView.setVisibility(View.VISIBLE);
							// The old list is cleared and its adapter notified before a fresh list
							// is made, so the adapter still attached shows nothing stale until the
							// new adapter replaces it.
							if (page == 1) {
								shops.clear();
								adapter.notifyDataSetChanged();
								shops = new ArrayList<>();
								progressBar.setVisibility(View.VISIBLE);
							}
							if (jsonArray.length() > 0) {
								progressBar.setVisibility(View.GONE);
								loadMoreProgress.setVisibility(View.INVISIBLE);
								swipeRefresh.setRefreshing(false);
								// followed shops come first
								for (int i = 0; i < jsonArray.length(); i++) {
									ProductItem shop = new ProductItem();
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									shop.setId(jsonObject.getString("id"));
									shop.setMobile(jsonObject.getString("mobile"));
									shop.setName(jsonObject.getString("name"));
									shop.setDescription(jsonObject.getString("description"));
									shop.setImage(jsonObject.getString("image"));
									shop.setPid(jsonObject.getString("pid"));
									shop.setMember(jsonObject.getString("member"));
									shop.setShopType(jsonObject.getString("shoptype"));
									shop.setProductName(jsonObject.getString("product_name"));
									shop.setPrice(jsonObject.getString("price"));
									shop.setCount(jsonObject.getString("count"));
									shop.setImage1(jsonObject.getString("image1"));
									shop.setIsNew(jsonObject.getString("new"));
									shop.setTime(jsonObject.getString("time"));
									shop.setNotification(jsonObject.getString("notification"));
									shop.setMinPrice(jsonObject.getString("min_price"));
									if (pin != null) {
										for (int j = 0; j < followedMobiles.size(); j++) {
											if (followedMobiles.get(j).equals(jsonObject.getString("mobile"))) {
												shop.setSelected("1");
												shops.add(shop);
											}
										}
									}
								}
								// then the shops that are not followed
								for (int h = 0; h < jsonArray.length(); h++) {
									ProductItem shop = new ProductItem();
									JSONObject jsonObject = jsonArray.getJSONObject(h);
									shop.setId(jsonObject.getString("id"));
									shop.setMobile(jsonObject.getString("mobile"));
									shop.setName(jsonObject.getString("name"));
									shop.setDescription(jsonObject.getString("description"));
									shop.setImage(jsonObject.getString("image"));
									shop.setPid(jsonObject.getString("pid"));
									shop.setMember(jsonObject.getString("member"));
									shop.setShopType(jsonObject.getString("shoptype"));
									shop.setProductName(jsonObject.getString("product_name"));
									shop.setPrice(jsonObject.getString("price"));
									shop.setCount(jsonObject.getString("count"));
									shop.setImage1(jsonObject.getString("image1"));
									shop.setIsNew(jsonObject.getString("new"));
									shop.setTime(jsonObject.getString("time"));
									shop.setNotification(jsonObject.getString("notification"));
									shop.setMinPrice(jsonObject.getString("min_price"));
									// repeat becomes false as soon as the mobile matches any
									// followed entry, so followed shops are never added twice by
									// this pass.
									Boolean repeat = true;
									if (pin != null) {
										for (int k = 0; k < followedMobiles.size(); k++) {
											if (followedMobiles.get(k).equals(jsonObject.getString("mobile"))) {
												repeat = false;
											}
										}
										if (repeat) {
											shop.setSelected("0");
											shops.add(shop);
										}
									} else {
										repeat = true;
										if (repeat) {
											shop.setSelected("0");
											shops.add(shop);
										}
									}
								}
								// Page 1 attaches a new adapter over the new list. Later pages
								// rely on the adapter from page 1 still holding this same list
								// object.
								if (page == 1) {
									adapter = new MainShopAdapter(shops, MainActivity.this);
									recyclerView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
							// An empty first page shows the warning and an empty adapter. An empty
							// later page changes nothing in this method.
							if (jsonArray.length() == 0 && page == 1) {
								progressBar.setVisibility(View.GONE);
								swipeRefresh.setRefreshing(false);
								warningText.setVisibility(View.VISIBLE);
								adapter = new MainShopAdapter(shops, MainActivity.this);
								recyclerView.setAdapter(adapter);
							}
						} catch (JSONException e) {
							// Any missing field makes getString throw, which ends the loop. Shops
							// added before that point stay in the list, and the progress
							// indicators are hidden.
							e.printStackTrace();
							progressBar.setVisibility(View.GONE);
							swipeRefresh.setRefreshing(false);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error all loading indicators are cleared and a message is shown;
				// the list is left as it was.
				progressBar.setVisibility(View.GONE);
				loadMoreProgress.setVisibility(View.INVISIBLE);
				swipeRefresh.setRefreshing(false);
				AppHelper.showMessage("خطا در ارتباط با سرور", MainActivity.this);
			}
		}
		) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("FUNCTION", "SHOW");
				if (shopSelect.equals("OMDE")) {
					params.put("SHOP_SELECT", "SHOP_OMDE");
				}
				if (shopSelect.equals("TAK")) {
					params.put("SHOP_SELECT", "SHOP_TAK");
				}
				params.put("MOBILE", mobile);
				params.put("ACTION", action);
				params.put("PAGE", String.valueOf(page));
				return params;
			}
		};
		AppHelper.getRequestQueue(MainActivity.this).add(request);
	}
	
	/**
	 * Callers must set nextIntent first. The drawer is closed after the start so that the screen
	 * is tidy when the user returns.
	 */
	public void launchPendingActivity() {
		startActivity(nextIntent);
		AppHelper.afterStartActivity(MainActivity.this);
		drawerLayout.closeDrawer(Gravity.START);
	}
	
	public void selectWomanTab() {
		editor.putString("SEARCH", "");
		editor.apply();
		womanCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
		manCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		childCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		allCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		followCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		allLabel.setTextColor(Color.parseColor("#fcfcfc"));
		followLabel.setTextColor(Color.parseColor("#fcfcfc"));
		womanLabel.setTextColor(Color.parseColor("#1e1e1e"));
		manLabel.setTextColor(Color.parseColor("#fcfcfc"));
		childLabel.setTextColor(Color.parseColor("#fcfcfc"));
		editor.putString("ACTION", "WOMAN");
		editor.apply();
		action = "WOMAN";
		searchIcon.setVisibility(View.VISIBLE);
		page = 1;
		editor.putString("SEARCH", "");
		editor.apply();
		loadShops();
		searchLayout.setVisibility(View.GONE);
		searchEdit.setText("");
	}
	
	public void showWomanPin() {
		pinWoman.setVisibility(View.VISIBLE);
		pinChild.setVisibility(View.GONE);
		pinMan.setVisibility(View.GONE);
		pinAll.setVisibility(View.GONE);
		pinFollow.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Search is hidden on pause so it is closed when the screen returns.
		searchLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Same as the other select*Tab methods, for ALL. It differs only in not clearing SEARCH before
	 * recoloring the cards.
	 */
	public void selectAllTab() {
		allCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
		followCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		manCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		womanCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		childCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		allLabel.setTextColor(Color.parseColor("#1e1e1e"));
		followLabel.setTextColor(Color.parseColor("#fcfcfc"));
		womanLabel.setTextColor(Color.parseColor("#fcfcfc"));
		manLabel.setTextColor(Color.parseColor("#fcfcfc"));
		childLabel.setTextColor(Color.parseColor("#fcfcfc"));
		editor.putString("ACTION", "ALL");
		editor.apply();
		action = "ALL";
		searchIcon.setVisibility(View.VISIBLE);
		page = 1;
		editor.putString("SEARCH", "");
		editor.apply();
		loadShops();
		searchLayout.setVisibility(View.GONE);
		searchEdit.setText("");
	}
	
	public void showAllPin() {
		pinWoman.setVisibility(View.GONE);
		pinChild.setVisibility(View.GONE);
		pinMan.setVisibility(View.GONE);
		pinAll.setVisibility(View.VISIBLE);
		pinFollow.setVisibility(View.GONE);
	}
	
	public void selectChildTab() {
		editor.putString("SEARCH", "");
		editor.apply();
		childCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
		followCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		womanCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		manCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		allCard.setCardBackgroundColor(Color.parseColor("#00ffffff"));
		followLabel.setTextColor(Color.parseColor("#fcfcfc"));
		allLabel.setTextColor(Color.parseColor("#fcfcfc"));
		womanLabel.setTextColor(Color.parseColor("#fcfcfc"));
		manLabel.setTextColor(Color.parseColor("#fcfcfc"));
		childLabel.setTextColor(Color.parseColor("#1e1e1e"));
		editor.putString("ACTION", "CHILD");
		editor.apply();
		action = "CHILD";
		searchIcon.setVisibility(View.VISIBLE);
		page = 1;
		editor.putString("SEARCH", "");
		editor.apply();
		loadShops();
		searchLayout.setVisibility(View.GONE);
		searchEdit.setText("");
	}
	
	public void showChildPin() {
		pinWoman.setVisibility(View.GONE);
		pinChild.setVisibility(View.VISIBLE);
		pinMan.setVisibility(View.GONE);
		pinAll.setVisibility(View.GONE);
		pinFollow.setVisibility(View.GONE);
	}
	
	/**
	 * Posts to the server's update file and compares the reply text, exactly as received, with
	 * appVersion. A match shows a message only after a user-initiated check. Any difference opens
	 * the update dialog. Example: versionName "1.2" with the reply "1.2\n" counts as different.
	 * Network errors are ignored.
	 */
	public void checkForUpdate() {
		
		StringRequest request = new StringRequest(1,
				"https://api.clothing.example/update.txt",
				new SiteDialog() {
					@Override
					public void onResponse(String response) {
						// String.valueOf turns a null reply into the text "null", so the equals
						// call cannot fail.
						String response2 = String.valueOf(response);
						if (response2.equals(appVersion)) {
							// The flag is cleared after the message, so a later automatic check
							// stays silent.
							if (updateRequested) {
								AppHelper.showMessage("شما از آخرین نسخه اپلیکیشن استفاده می کنید", MainActivity.this);
								updateRequested = false;
							}
						} else {
							final Dialog dialog = new Dialog(MainActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dialogupdate);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog.show();
							// The dialog spans the full screen width, a size that can only be set
							// after show has created its window.
							dialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
							// On API 23 and above, storage permissions are requested at runtime
							// when either one is missing.
							if (Build.VERSION.SDK_INT >= 23) {
								if (ContextCompat.checkSelfPermission(MainActivity.this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
										|| ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
										!= PackageManager.PERMISSION_GRANTED) {
									ActivityCompat.requestPermissions(MainActivity.this, new String[]{
											Manifest.permission.WRITE_EXTERNAL_STORAGE,
											Manifest.permission.READ_EXTERNAL_STORAGE
									}, 1);
								}
							}
							Button buttonDownloadDirect = dialog.findViewById(R.id.ButtonDownloadDirect);
							Button buttonCancel = dialog.findViewById(R.id.ButtonCancel);
							// The listeners receive this SiteDialog instance and the dialog, so
							// they can reach the activity and dismiss the dialog.
							buttonDownloadDirect.setOnClickListener(new SiteLinkClickListener(this, dialog));
							buttonCancel.setOnClickListener(new DismissDialogListener(this, dialog));
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			
			}
		}
		) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				return params;
			}
		};
		RequestQueue queue = AppHelper.getRequestQueue(MainActivity.this);
		queue.getCache().clear();
		queue.add(request);
	}
}
