/*
 * Shows admins as cards with name and mobile, and lets the user remove one. A delete tap stores
 * the row's position and mobile in adapter fields and opens a confirmation dialog. The dialog's OK
 * button queues a RemoveAdminRequest. AdminDeleteListener then reads selectedPosition, items and
 * warningDialog back from this adapter to remove the row and close the dialog. Each view holder
 * also loads the shop mobile from shared preferences and sizes its row from the screen height.
 */
package app.adapter;

import com.android.volley.Request;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ProductItem;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityAddAdmin;

import java.util.List;

public class AdminListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Mobile of the row whose delete icon was tapped last; it is overwritten on every tap.
	 */
	public String selectedMobile;
	public List<ProductItem> items;
	public int screenHeight = 0;
	/**
	 * Replaced by a new Dialog on each delete tap, so the delete listener always dismisses the
	 * most recent one.
	 */
	public Dialog warningDialog;
	public SharedPreferences preferencesManager;
	public ActivityAddAdmin activity;
	public String mobileShop;
	/**
	 * Row index that AdminDeleteListener removes from items on success.
	 */
	public int selectedPosition;

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row shares one layout, so the holder cast in onBindViewHolder always holds.
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v =  app.util.AppUtils.inflate(parent, R.layout.cardviewadmin, parent, false);
		return new AdminViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
		final ProductItem item =  items.get(pos);
		AdminViewHolder viewHolder = (AdminViewHolder) holder;

		viewHolder.nameText.setText(item.name);
		viewHolder.mobileText.setText(item.mobile);


		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// pos is the position the row had when it was bound, captured by this closure.
				selectedPosition = pos;
				warningDialog = new Dialog(activity);
				warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// A transparent window background lets only the dialog layout's own shape show.
				warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				selectedMobile = item.mobile;

				warningDialog.setContentView(R.layout.dialogwarning);
				Button buttonOk = (Button) warningDialog.findViewById(R.id.ButtonOk);
				Button buttonCancel = (Button) warningDialog.findViewById(R.id.ButtonCancel);
				TextView dialogText = (TextView) warningDialog.findViewById(R.id.TextViewWarning);
				dialogText.setText("آیا از حذف ادمین مطمئن هستید ؟");
				warningDialog.show();

				buttonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The request and both listeners receive this adapter so they can read the
						// selection fields and change items.
						RemoveAdminRequest removeAdminRequest = new RemoveAdminRequest(AdminListAdapter.this, Request.Method.POST, "https://shop.example/showadmin2.php", new AdminDeleteListener(AdminListAdapter.this), new AdminErrorListener(AdminListAdapter.this));
						app.helper.AppHelper.getRequestQueue(activity).add(removeAdminRequest);
					}
				});

				buttonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						warningDialog.dismiss();
					}
				});

			}
		});


	}


	public class AdminViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText, mobileText;
		public Typeface typeface;
		public ImageView deleteButton;
		public LinearLayout rootLayout;
		public CardView card;


		public AdminViewHolder(View rowView) {
			super(rowView);


			// Each holder creates its own Typeface from the asset file.
			typeface = Typeface.createFromAsset( activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

			preferencesManager = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
			// mobileShop is null when "MOBILE_SHOP" was never saved.
			mobileShop = preferencesManager.getString("MOBILE_SHOP", null);

			nameText = (TextView) rowView.findViewById(R.id.TextViewName);
			mobileText = (TextView) rowView.findViewById(R.id.TextViewMobile);
			deleteButton = (ImageView) rowView.findViewById(R.id.ImageViewDelete);
			rootLayout = (LinearLayout) rowView.findViewById(R.id.LinearLayoutAll);
			card = (CardView) rowView.findViewById(R.id.CardView);

			mobileText.setTypeface(typeface);

			screenHeight = app.util.AppUtils.getDisplayMetrics( activity

					.getWindowManager().getDefaultDisplay()).heightPixels;
			// For example, on a screen 1920 px high the row is 1920/10 = 192 px. The square card
			// is 1920/14 - 12 = 137 - 12 = 125 px. Its radius is 137/2 = 68 px, which makes the
			// card about a circle.
			rootLayout.getLayoutParams().height = screenHeight / 10;
			card.getLayoutParams().height = screenHeight / 14 - 12;
			card.getLayoutParams().width = screenHeight / 14 - 12;
			card.setRadius(screenHeight / 14 / 2);


		}


	}


	/**
	 * The list is stored by reference, and AdminDeleteListener removes entries from this same
	 * list.
	 */
	public AdminListAdapter(List<ProductItem> items, ActivityAddAdmin activity) {
		this.items = items;
		this.activity = activity;

	}


}
