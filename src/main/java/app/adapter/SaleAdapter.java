/*
 * RecyclerView adapter that lists sale orders inside ActivitySale. onCreateViewHolder inflates one
 * card layout for every row. Each new SaleViewHolder reloads the signed-in account values from
 * shared preferences into the adapter's fields and resets the activity's total-price label.
 * onBindViewHolder fills one card from its ProductItem, colours it by payment status and attaches
 * the click handlers: address copy, order detail, dialer, wallet and BarnameClickListener.
 * BarnameClickListener reads the account fields, which are set only when a holder is created.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ProductItem;
import app.helper.AppHelper;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySale;
import com.example.pooshak.omde.ActivitySaleDetail;
import com.example.pooshak.omde.ActivityWallet;

import java.text.NumberFormat;
import java.util.List;

public class SaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Rows are read from this list by position; a change to the list shows only after a notify
	 * call.
	 */
	public List<ProductItem> items;
	public ActivitySale activity;
	/**
	 * Starts at "0" and is overwritten in every holder constructor, becoming null when no
	 * PRICEFACTOR is stored.
	 */
	public String priceFactor = "0";
	public TextView priceFactorView;
	public SharedPreferences prefs;
	/**
	 * Assigned in the holder constructor and used by the order-detail click, which can only come
	 * from a holder that already exists.
	 */
	public SharedPreferences.Editor prefsEditor;

	/**
	 * Account values shared by all rows and reloaded from preferences by every new holder;
	 * BarnameClickListener compares them to choose its action.
	 */
	public String
	mobile,
	mobile2,
	mobileShop,
	admin;

	public SaleAdapter(List<ProductItem> items , ActivitySale activity){

		this.items = items;
		this.activity = activity;


	}

	@Override
	public int getItemViewType(int position) {

		// There is only one view type, so every holder is a SaleViewHolder and the casts below
		// hold.
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ProductItem item = items.get(position);

		// The price must be a plain integer string or Integer.valueOf throws. It is parsed only so
		// it can be formatted with grouping, for example "1500000" to "1,500,000", depending on
		// the locale.
		int integerPrice = Integer.valueOf(item.getPrice());

		// Holders are recycled. A status other than "0" or "1" sets neither colour nor labels, so
		// it keeps those of the row last shown in this holder.
		if (item.getPaymentStatus().equals("0") ){

			((SaleViewHolder)holder).allLayout.setBackgroundColor(Color.parseColor("#c62828"));
			((SaleViewHolder)holder).statusPayView.setText("پرداخت نشده");
			((SaleViewHolder)holder).barnameView.setText("درخواست واریز");

		} else if (item.getPaymentStatus().equals("1")) {

			// The manual-invoice branch sets no barnameView text, so that label keeps whatever the
			// recycled holder last showed.
			if (item.getManualFactor().equals("1") ){

				((SaleViewHolder)holder).statusPayView.setText("پرداخت شده (فاکتور دستی)");
				((SaleViewHolder)holder).allLayout.setBackgroundColor(Color.parseColor("#FFAA00FF"));

			}else {

				((SaleViewHolder)holder).statusPayView.setText("پرداخت شده");
				((SaleViewHolder)holder).barnameView.setText("بارنامه");
				((SaleViewHolder)holder).allLayout.setBackgroundColor(Color.parseColor("#00897B"));

			}
		}

		((SaleViewHolder)holder).invoiceNumberView.setText(item.getInvoiceNumber());
		((SaleViewHolder)holder).shopNameView.setText(item.getShopName());
		((SaleViewHolder)holder).nameView.setText(item.getName());
		((SaleViewHolder)holder).mobileView.setText(item.getMobile());
		((SaleViewHolder)holder).ostanView.setText(item.getOstan());

		((SaleViewHolder)holder).shahrView.setText(item.getShahr() + " " + item.getAddress());

		((SaleViewHolder)holder).shahrView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				final Dialog dialog = new Dialog(activity);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.dialogcopy);

				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

				CardView copyCard = (CardView) dialog.findViewById(R.id.CardViewCopy);

				dialog.show();

				copyCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						// Reads the holder's text when the copy card is clicked, so it copies
						// whatever row the holder is showing at that moment.
						ClipData clip = ClipData.newPlainText("TextViewLink", ((SaleViewHolder)holder).shahrView.getText());
						clipboard.setPrimaryClip(clip);
						AppHelper.showMessage("متن در حافظه موقت کپی شد", activity);
						dialog.dismiss();



					}
				});

				// Returning false reports the long press as not consumed.
				return false;
			}
		});


		((SaleViewHolder)holder).priceView.setText( NumberFormat.getIntegerInstance().format(integerPrice) + " تومان");
		((SaleViewHolder)holder).dateView.setText(item.getDate());
		((SaleViewHolder)holder).timeView.setText(item.getTime());
		((SaleViewHolder)holder).paygiriView.setText(item.getPaygiri());

		// These two checks are complementary. A post cost of "0" shows pricePost alone; otherwise
		// a note about the paid post cost is added, for example pricePost followed by the cost
		// "20000".
		if (item.getPostCost().equals("0")){

			((SaleViewHolder)holder).pricePostView.setText(item.getPricePost());

		}

		if (!item.getPostCost().equals("0")){

			((SaleViewHolder)holder).pricePostView.setText(item.getPricePost() + " (هزینه پست " + item.getPostCost() + " تومان پرداخت شده)");

		}

		((SaleViewHolder)holder).orderManagerCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(activity, ActivitySaleDetail.class);
				intent.putExtra("INVOICE_NUMBER", item.getInvoiceNumber());
				intent.putExtra("NAMECUSTOMER", item.getName());
				intent.putExtra("MOBILECUSTOMER", item.getMobile());
				// Province, city and address joined by spaces into one string for the detail
				// screen.
				intent.putExtra("ADDRESSCUSTOMER", item.getOstan() + " " + item.getShahr() + " " + item.getAddress());
				intent.putExtra("PRICE", item.getPrice());
				intent.putExtra("PID",item.getPid());

				// The image goes through preferences under "IMAGE" instead of the intent. apply
				// updates the in-memory values at once, so the started activity can read it.
				prefsEditor.putString("IMAGE" , item.getImage());
				prefsEditor.apply();
				activity.startActivity(intent);
				AppHelper.afterStartActivity(activity);

			}

		});

		((SaleViewHolder)holder).mobileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// ACTION_DIAL only opens the dialer with the number filled in and places no call.
				Uri number = Uri.parse("tel:"+ item.getMobile());

				Intent callIntent = new Intent(Intent.ACTION_DIAL, number);

				activity.startActivity(callIntent);


			}
		});


		((SaleViewHolder)holder).walletCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(activity, ActivityWallet.class);
				intent.putExtra("NAME", item.getName());
				intent.putExtra("MOBILE_WALLET", item.getMobile());
				intent.putExtra("INVOICE_NUMBER", item.getInvoiceNumber());
				intent.putExtra("PID",item.getPid());
				activity.startActivity(intent);
				AppHelper.afterStartActivity(activity);


			}
		});

		((SaleViewHolder)holder).barnameCard.setOnClickListener(new BarnameClickListener(this,item));

	}

	@Override
	public int getItemCount() {

		return items.size();

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView adds the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewsale, parent, false);

		SaleViewHolder saleViewHolder = new SaleViewHolder(view);

		return saleViewHolder;
	}

	/**
	 * An inner class, so it can read activity and write the adapter's shared fields.
	 */
	public class SaleViewHolder extends RecyclerView.ViewHolder {

		public TextView
		invoiceNumberView,
		nameView,
		mobileView,
		ostanView,
		shahrView,
		dateView,
		timeView,
		priceView,
		paygiriView,
		pricePostView,
		shopNameView,
		barnameView,
		statusPayView
		;

		public CardView
		orderManagerCard,
		barnameCard,
		walletCard
		;

		public LinearLayout mobileLayout,shopNameLayout,allLayout;

		/**
		 * Loaded from assets again for each holder created.
		 */
		public Typeface
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

		public SaleViewHolder(View view) {

			super(view);

			// Every new holder reloads these into adapter-wide fields, so what a later click sees
			// is what the newest holder read.
			prefs = activity.getSharedPreferences("shared preferences",Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();

			// MOBILE and MOBILE_SHOP default to null but are dereferenced below, so both must be
			// stored; ADMIN defaults to "0".
			mobile = prefs.getString("MOBILE", null);
			mobile2 = prefs.getString("MOBILE2", null);
			mobileShop = prefs.getString("MOBILE_SHOP", null);
			admin = prefs.getString("ADMIN", "0");

			// This label belongs to the activity, not the card. Each holder resets it to zero and
			// then sets it again from PRICEFACTOR below.
			priceFactorView = (TextView)activity.findViewById(R.id.TextViewPriceFactor);
			priceFactorView.setText("0 تومان");

			invoiceNumberView = (TextView) view.findViewById(R.id.TextViewInvoiceNumber);
			nameView = (TextView) view.findViewById(R.id.TextViewName);
			mobileView = (TextView) view.findViewById(R.id.TextViewMobile);
			ostanView = (TextView) view.findViewById(R.id.TextViewOstan);
			shahrView = (TextView) view.findViewById(R.id.TextViewShahr);
			dateView = (TextView) view.findViewById(R.id.TextViewDate);
			timeView = (TextView) view.findViewById(R.id.TextViewTime);
			priceView = (TextView) view.findViewById(R.id.TextViewPrice);
			paygiriView = (TextView) view.findViewById(R.id.TextViewPaygiri);
			pricePostView = (TextView) view.findViewById(R.id.TextViewPricePost);
			shopNameView = (TextView) view.findViewById(R.id.TextViewShopName);
			barnameView = (TextView) view.findViewById(R.id.TextViewBarname);
			statusPayView = (TextView) view.findViewById(R.id.TextViewStatusPay);

			orderManagerCard = (CardView) view.findViewById(R.id.CardViewOrderManager);
			barnameCard = (CardView) view.findViewById(R.id.CardViewBarname);
			walletCard = (CardView)view.findViewById(R.id.CardViewWallet);

			mobileLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutMobile);
			allLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutALL);
			shopNameLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutShopName);

			// A mobileShop of "MAINSHOP" shows the shop name and the wallet card.
			if (mobileShop.equals("MAINSHOP")){

				shopNameLayout.setVisibility(View.VISIBLE);
				walletCard.setVisibility(View.VISIBLE);

			}

			// The fixed mobile number also shows the wallet card.
			if (mobile.equals("09120000000")){

				walletCard.setVisibility(View.VISIBLE);

			}

			invoiceNumberView.setTypeface(typeface);
			dateView.setTypeface(typeface);
			timeView.setTypeface(typeface);
			priceView.setTypeface(typeface);
			mobileView.setTypeface(typeface);
			priceFactorView.setTypeface(typeface);
			pricePostView.setTypeface(typeface);
			shahrView.setTypeface(typeface);

			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density  = activity.getResources().getDisplayMetrics().density;

			int height = outMetrics.heightPixels;

			ViewGroup.LayoutParams layoutParams = allLayout.getLayoutParams();
			// Three eighths of the screen height, for example 1920 px gives 720 px.
			layoutParams.height = (height * 3)/8;



			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );



			// Card margin grows with the screen density
			int margin = 0;
			// The margin in pixels goes by density band, for example density 2.75 gives 10. Below
			// 1.5 it stays 0.
			if(density>=4.0 ){
				margin = 20;

			}
			if(density>=3.0 && density < 4.0 ){
				margin = 15;

			}
			if(density>=2.0 && density < 3.0 ){
				margin = 10;

			}
			if(density>=1.5 && density < 2.0 ){
				margin = 5;

			}

			params.setMargins(margin,margin,margin,margin);
			// Only the order-manager card gets these margins.
			orderManagerCard.setLayoutParams(params);


			priceFactor = prefs.getString("PRICEFACTOR", null);

			// The null check keeps the parse from running on a missing value. A stored "250000"
			// shows as "250,000 تومان", while zero or less keeps the zero label.
			if (priceFactor != null && Integer.valueOf(priceFactor) > 0){

				priceFactorView.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(priceFactor)) + " تومان");

			}


		}
	}

}
