/*
 * Lists wallet transactions as cards and shows their total in a text view that belongs to the
 * activity, not to any row. The constructor sums every item's amount into total once. Each holder
 * creation and each bind then rewrite the activity's total text from that sum. Each card's delete
 * area POSTs the item's id and mobile with FUNCTION=DELETE. On success the activity reloads its
 * wallets and the adapter refreshes; on error a failure message is shown.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;

import app.data.model.ProductItem;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityWallet;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Every new holder reassigns this field to the same activity view.
	 */
	public TextView totalText;
	/**
	 * Only the constructor changes this sum.
	 */
	public int total = 0;
	public List<ProductItem> items;
	public ActivityWallet activity;


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v =  app.util.AppUtils.inflate(parent, R.layout.cardviewwallet, parent, false);
		return new WalletViewHolder(v);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		final ProductItem item =  items.get(pos);
		WalletViewHolder viewHolder = (WalletViewHolder) holder;

		viewHolder.nameText.setText(item.name);
		viewHolder.mobileText.setText(item.mobile);
		viewHolder.dateText.setText(item.date);
		viewHolder.timeText.setText(item.time);
		viewHolder.descriptionText.setText(item.description);


		// amount is parsed as an int, so a non-numeric value throws NumberFormatException while
		// binding. Positive amounts get the credit label and a green card, and negative ones get
		// the debit label and a red card. A zero matches neither branch, so a recycled holder
		// keeps the label, price and colour it showed before.
		if (Integer.valueOf(item.amount) > 0) {
			viewHolder.labelText.setText("اضافه به کیف پول ");
			// Formatting uses locale grouping; for example, 150000 becomes "150,000" in an English
			// locale, and negatives keep their minus sign.
			viewHolder.priceText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.amount)));
			viewHolder.card.setCardBackgroundColor(Color.parseColor("#00897B"));
		}
		if (Integer.valueOf(item.amount) < 0) {
			viewHolder.labelText.setText("کسر از کیف پول ");
			viewHolder.priceText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.amount)));
			viewHolder.card.setCardBackgroundColor(Color.parseColor("#c62828"));
		}


		viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, "https://shop.example/showwallet.php",
						new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								// The reply body is not examined, so any successful HTTP reply
								// counts as a completed deletion.
								activity.loadWallets();
								app.helper.AppHelper.showMessage("حذف انجام شد", activity);
								// refresh the list
								WalletListAdapter.this.notifyDataSetChanged();
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(com.android.volley.VolleyError error) {
								app.helper.AppHelper.showMessage("حذف انجام نشد", activity);

							}
						}) {
					// Volley calls getParams when it builds the POST body; item is the final copy
					// captured at bind time.
					@Override
					public Map<String, String> getParams() {

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("ID", item.id);
						params.put("MOBILE", item.mobile);
						params.put("FUNCTION", "DELETE");

						return params;
					}

				};

				app.helper.AppHelper.getRequestQueue(activity).add(stringRequest);
			}
		});

		// This is rewritten on every bind, but the value only changes when the constructor runs.
		totalText.setText(NumberFormat.getIntegerInstance().format(total) + " تومان");


	}


	public class WalletViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText, mobileText, priceText, dateText, timeText, descriptionText, labelText;
		public Typeface typeface;
		public LinearLayout deleteLayout, rootLayout;
		public CardView card;

		public WalletViewHolder(View rowView) {
			super(rowView);

			typeface = Typeface.createFromAsset( activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

			labelText = (TextView) rowView.findViewById(R.id.TextViewA);
			nameText = (TextView) rowView.findViewById(R.id.TextViewName);
			mobileText = (TextView) rowView.findViewById(R.id.TextViewMobile);
			priceText = (TextView) rowView.findViewById(R.id.TextViewPrice);
			dateText = (TextView) rowView.findViewById(R.id.TextViewDate);
			timeText = (TextView) rowView.findViewById(R.id.TextViewTime);
			descriptionText = (TextView) rowView.findViewById(R.id.TextViewDescription);
			deleteLayout = (LinearLayout) rowView.findViewById(R.id.LinearLayoutDelete);
			// This is looked up on the activity, not on the row, so the activity's layout must
			// contain TextViewPriceWallet.
			totalText = (TextView)  activity.findViewById(R.id.TextViewPriceWallet);
			totalText.setText(NumberFormat.getIntegerInstance().format(total) + " تومان");
			card = (CardView) rowView.findViewById(R.id.CardView);
			rootLayout = (LinearLayout) rowView.findViewById(R.id.LinearLayoutALL);

			priceText.setTypeface(typeface);
			dateText.setTypeface(typeface);
			timeText.setTypeface(typeface);
			totalText.setTypeface(typeface);

			mobileText.setTypeface(typeface);

			int screenHeight = app.util.AppUtils.getDisplayMetrics( activity

					.getWindowManager().getDefaultDisplay()).heightPixels;
			// For example, a 1920 px screen gives rows 384 px high.
			rootLayout.getLayoutParams().height = screenHeight  / 5 ;

		}


	}


	/**
	 * For example, amounts "5000" and "-2000" give a total of 3000, displayed as "3,000 تومان".
	 * The int sum wraps around if it passes 2147483647.
	 */
	public WalletListAdapter(List<ProductItem> items, ActivityWallet activity) {
		this.items = items;
		this.activity = activity;
		for (ProductItem item : items) {
			total = total + Integer.valueOf(item.amount);
		}
	}


}
