/*
 * Handles a tap on a sale row's barname card and picks one of three outcomes from the signed-in
 * account and the order's payment status. For the shop's own accounts, admins and one fixed
 * number, a paid order sends a POST through ImageFactorRequest, and BarnameResponseListener turns
 * the reply into an ActivityBarname screen. An unpaid order instead opens a confirmation dialog
 * whose confirm button goes to NotifyClickListener. Any other user sees a dialog that loads the
 * order's paygiri image with Glide. The account fields come from the adapter, which fills them
 * from shared preferences when a holder is created.
 */
package app.adapter;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.model.ProductItem;
import app.helper.AppHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;

public class BarnameClickListener implements View.OnClickListener {

	/**
	 * The row's order; the request params and the response screen both read from it through this
	 * listener.
	 */
	public final ProductItem item;
	public final SaleAdapter adapter;

	public BarnameClickListener(SaleAdapter saleAdapter, ProductItem item) {
		this.adapter = saleAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The shop's own accounts and admins manage the order; everyone else only sees the receipt image
		if (adapter.mobileShop.equals(adapter.mobile) || adapter.mobileShop.equals(adapter.mobile2) || adapter.admin.equals("1") || adapter.mobile.equals("09120000000")) {
			// Only status "1" takes the image path; "0" or any other value opens the notification
			// dialog.
			if (item.getPaymentStatus().equals("1")) {
				// This listener is passed in so the request's getParams can read the invoice
				// number of this row's item.
				ImageFactorRequest barnameRequest = new ImageFactorRequest(this,
						Request.Method.POST, "https://store.example/showsale.php",
						new BarnameResponseListener(this),
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {

							}
						});
				// The reply arrives later on BarnameResponseListener; this method returns at once.
				AppHelper.getRequestQueue(adapter.activity).add(barnameRequest);

			} else {

				final Dialog dialog = new Dialog(adapter.activity);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.dialogwarning);

				Button confirm, cancel;

				confirm = (Button) dialog.findViewById(R.id.ButtonOk);
				cancel = (Button) dialog.findViewById(R.id.ButtonCancel);
				TextView textViewWarning = (TextView) dialog.findViewById(R.id.TextViewWarning);

				textViewWarning.setText("آیا از ارسال نوتیفیکیشن مطمئن هستید ؟");

				// The button listeners are set after show, but in the same UI-thread callback, so
				// no tap can arrive before them.
				dialog.show();

				// The dialog is handed over so the confirm handler can dismiss it after sending.
				confirm.setOnClickListener(new NotifyClickListener(this, dialog));

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				});

			}

		} else {

			final Dialog dialog = new Dialog(adapter.activity);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialogbarname);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.show();

			ImageView imageViewPaygiri;
			ImageView imageViewClose;

			imageViewPaygiri = (ImageView) dialog.findViewById(R.id.ImageViewPaygiri);
			imageViewClose = (ImageView) dialog.findViewById(R.id.ImageViewClose);

			imageViewClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					dialog.dismiss();

				}
			});

			RequestManager requestManager = Glide.with(adapter.activity);

			// The URL is the images base path plus the item's paygiri image name.
			// DiskCacheStrategy.ALL keeps the image on disk, so opening the same receipt again
			// need not download it.
			RequestBuilder<Drawable> requestBuilder = requestManager.load("https://store.example/images/"
							+ item.getPaygiriImage())
							.diskCacheStrategy(DiskCacheStrategy.ALL);

			requestBuilder.into(imageViewPaygiri);
		}
	}



}
