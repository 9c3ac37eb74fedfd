/*
 * Binds the shop's stored order lines to a RecyclerView and drives the order screen's totals, pay
 * and factorDasti actions. Each row shows unit price, count and line total; its edit icon opens
 * the product detail screen and its delete icon goes through DeleteListener. Creating a view
 * holder also fills the adapter's shared fields (preferences, order store, typeface, the
 * activity's totals views), wires the screen-level buttons and then calls updateTotals, which sums
 * the stored orders and deducts the wallet. The factorDasti button copies customer data into
 * adapter fields, which OrderRequest reads when sent, and OrderResponseListener handles the reply.
 */
package app.invoice.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityAccount;
import com.example.pooshak.omde.ActivityProductDetailOmde;
import com.example.pooshak.omde.ActivitySendFactor;
import com.example.pooshak.tak.ActivityOrderListTak;
import com.example.pooshak.tak.ActivityProductDetailTak;

import app.data.db.OrderStore;
import app.data.model.ProductItem;

import java.text.NumberFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by the list; the confirm-delete path removes entries from it by index.
     */
    public List<ProductItem> items;
    /**
     * Filled from preferences in the holder constructor or in the factorDasti dialog; OrderRequest
     * reads several of them as request parameters.
     */
    public String mobile, shopMobile, walletSum, orderListJson, customerName, province, city, address;

    /**
     * Views found in the activity's layout, not in a row; every holder creation reassigns them.
     */
    public TextView priceFinal, priceWallet, priceFactor, warningText;
    public LinearLayout walletLayout, factorDastiLayout;
    public CardView factorCard;
    /**
     * Once updateTotals has run, totalPrice holds the net amount after the wallet deduction, which
     * the pay button and the order request use.
     */
    public int totalPrice = 0, screenHeight = 0;
    public Typeface typeface;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set by the holder constructor, so updateTotals and the listeners need at least one holder to
     * have been created.
     */
    public OrderStore database;
    public ActivityOrderListTak activity;

    public OrderAdapter(ActivityOrderListTak activity, List<ProductItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ProductItem item = items.get(position);

        // The image name is appended to a fixed base address; Glide shows the app logo while
        // loading and caches both the source and the resized image on disk.
        String imageURL = "https://store.example/images/" + item.image1;
        RequestBuilder requestBuilder = Glide.with(activity).load(imageURL).placeholder(R.mipmap.logo);
        // On the raw builder type the return value erases to the options base class, so the cast
        // back to RequestBuilder is needed.
        requestBuilder = (RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(((OrderViewHolder)viewHolder).productImage);
        ((OrderViewHolder) viewHolder).productName.setText(item.name);
        // finalPrice and orderCount must be integer strings, otherwise the bind throws
        // NumberFormatException; digit grouping follows the default locale.
        String priceStr = NumberFormat.getIntegerInstance().format(Integer.valueOf(item.finalPrice));
        ((OrderViewHolder) viewHolder).priceText.setText(priceStr + " تومان");
        ((OrderViewHolder) viewHolder).countText.setText(Integer.valueOf(item.orderCount) + " عدد");
        int mount = Integer.parseInt(item.orderCount);
        // The line total is unit price times count, e.g. 12000 and 3 give 36000, shown as 36,000
        // in an English locale.
        int lineTotal = Integer.parseInt(item.finalPrice) * mount;
        String result = NumberFormat.getIntegerInstance().format(lineTotal);
        (((OrderViewHolder) viewHolder).finalPriceText).setText(result + " تومان");

        ((OrderViewHolder)viewHolder).editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the item's fields to the detail screen in EDITORDER mode;
                // startActivityForResult with request code 1 delivers the result to the activity's
                // onActivityResult.
                Intent intent = new Intent(activity, ActivityProductDetailTak.class);
                intent.putExtra("ID", item.id);
                intent.putExtra("NAME", item.name);
                intent.putExtra("SIZE", item.size);
                intent.putExtra("IMAGE1", item.image1);
                intent.putExtra("IMAGE2", item.image2);
                intent.putExtra("IMAGE3", item.image3);
                intent.putExtra("IMAGE4", item.image4);
                intent.putExtra("IMAGE5", item.image5);
                intent.putExtra("COUNT", item.productCount);
                intent.putExtra("MATERIAL", item.material);
                intent.putExtra("FINAL_PRICE", item.finalPrice);
                intent.putExtra("DESCRIPTION", item.description);
                intent.putExtra("FUNCTION","EDITORDER");
                activity.startActivityForResult(intent,1);
                AppHelper.afterFinishActivity(activity);
            }
        });

        ((OrderViewHolder) viewHolder).deleteImage.setOnClickListener(new DeleteListener(this,item,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardvieworder, parent, false);
        return new OrderViewHolder(itemView);
    }

    /**
     * A non-static inner class, so it can write the adapter's fields and reach activity directly.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, priceText, countText, finalPriceText;
        public ImageView productImage, deleteImage, editImage;
        public CardView orderCard, payCard;

        // Besides the row views, every holder also (re)binds the activity's totals views and actions.
        public OrderViewHolder(View itemView) {
            super(itemView);
            // Every holder creates its own editor and OrderStore and reloads the font, overwriting
            // the shared fields; the most recently created holder supplies the values the adapter
            // uses.
            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            productName = itemView.findViewById(R.id.TextViewProduct);

            database = new OrderStore(activity);
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
            productImage = itemView.findViewById(R.id.ImageViewProduct);
            deleteImage = itemView.findViewById(R.id.ImageViewdDelete);
            editImage = itemView.findViewById(R.id.ImageViewdEdit);
            priceText = itemView.findViewById(R.id.TextViewPrice);
            countText = itemView.findViewById(R.id.TextViewMount);
            finalPriceText= itemView.findViewById(R.id.TextViewFinalPrice);
            // These are looked up in the activity's layout, so a layout without these ids leaves
            // them null and the setTypeface calls below throw.
            priceFactor = activity.findViewById(R.id.TextViewPriceFactor);
            priceWallet = activity.findViewById(R.id.TextViewPriceWallet);
            priceFinal = activity.findViewById(R.id.TextViewPriceFinal);
            factorDastiLayout = activity.findViewById(R.id.LinearLayoutFactorDasti);
            factorCard = activity.findViewById(R.id.CardView);
            warningText = activity.findViewById(R.id.TextViewWarning);
            walletLayout = activity.findViewById(R.id.LinearLayoutWallet);

            orderCard = itemView.findViewById(R.id.CardViewOrder);

            priceFactor.setTypeface(typeface);
            priceWallet.setTypeface(typeface);
            priceFinal.setTypeface(typeface);

            productName.setTypeface(typeface);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            // Integer math: a 1800-pixel screen gives 2 * 1800 / 9 = 400 pixels per card, and
            // multiplying first keeps 2 / 9 from truncating to zero.
            orderCard.getLayoutParams().height = 2 * screenHeight / 9;

            // mobile and shopMobile are null when absent; shopMobile keys every order store lookup
            // in this adapter.
            mobile = prefs.getString("MOBILE", null);
            shopMobile = prefs.getString("MOBILE_SHOP", null);
            walletSum = prefs.getString("SUMWALLET", "0");

            // SUMWALLET must hold an integer string (one never stored reads as 0). A non-numeric value throws here.
            if (Integer.valueOf(walletSum) != 0) {
                walletLayout.setVisibility(View.VISIBLE);
            } else {
                walletLayout.setVisibility(View.GONE);
            }

            payCard = activity.findViewById(R.id.CardViewPay);
            priceText.setTypeface(typeface);
            finalPriceText.setTypeface(typeface);
            countText.setTypeface(typeface);

            // setOnClickListener replaces any earlier listener, so the pay card and the
            // factorDasti layout end up with the listeners of the most recently created holder.
            payCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Block repeated taps for half a second.
                    payCard.setEnabled(false);
                    // Handler() binds to the current thread's looper, here the main thread, so the
                    // re-enable runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            payCard.setEnabled(true);
                        }
                    }, 500);
                    // totalPrice is the value left by the last updateTotals; e.g. 3000 against a
                    // 5000 wallet is not reduced and stays 3000, so this check passes.
                    if (totalPrice > 0) {
                        customerName = prefs.getString("NAME", null);

                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialogaddress);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                        final Dialog registerDialog = new Dialog(activity);
                        registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        registerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        registerDialog.setContentView(R.layout.dialogregisterwarning);
                        final Button registerButton = registerDialog.findViewById(R.id.buttonregister);
                        Button registerCancelButton = registerDialog.findViewById(R.id.buttonregistercancel);

                        final Button saveButton = dialog.findViewById(R.id.buttonsave);
                        Button editButton = dialog.findViewById(R.id.buttonedit);
                        TextView nameTextView = dialog.findViewById(R.id.textviewname);
                        TextView addressTextView = dialog.findViewById(R.id.textviewaddress);
                        TextView mobileTextView = dialog.findViewById(R.id.textviewmobile);
                        TextView phoneTextView = dialog.findViewById(R.id.textviewphone);

                        addressTextView.setTypeface(typeface);
                        mobileTextView.setTypeface(typeface);
                        phoneTextView.setTypeface(typeface);
                        // A stored NAME counts as a registered account: the net total is saved as
                        // PRICE_FACTOR and the send-factor screen opens; otherwise a prompt offers
                        // the account screen.
                        if(customerName!=null){
                            Intent intent = new Intent(activity, ActivitySendFactor.class);
                            prefsEditor.putString("PRICE_FACTOR", String.valueOf(totalPrice));
                            // apply writes to disk asynchronously but updates the in-memory
                            // preferences at once, so the next screen reads the new value.
                            prefsEditor.apply();
                            activity.startActivity(intent);
                            AppHelper.afterStartActivity(activity);
                        }
                        else {
                            registerDialog.show();
                        registerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ActivityAccount.class);
                                activity.startActivity(intent);
                                AppHelper.afterFinishActivity(activity);
                                registerDialog.dismiss();

                            }
                        });
                        registerCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                registerDialog.dismiss();
                            }
                        });
                        }
                    } else {
                        AppHelper.showMessage("سفارشی وجود ندارد",activity);
                    }
                }
            });
            // factorDasti flow: a confirmation dialog with an optional name field whose OK button
            // posts every stored order line for this shop.
            factorDastiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialogfactordasti);
                    final EditText nameEdit = dialog.findViewById(R.id.EditTextName);
                    Button okButton = dialog.findViewById(R.id.ButtonOk);
                    Button cancelButton = dialog.findViewById(R.id.ButtonCancel);
                    TextView textview = dialog.findViewById(R.id.TextViewWarning);
                    textview.setText("آیا از ارسال فاکتور دستی مطمئن هستید ؟");
                    dialog.show();
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An empty name field falls back to the stored account name.
                            if (nameEdit.getText().toString().equals(""))
                                customerName = prefs.getString("NAME", null);
                            else
                                customerName = nameEdit.getText().toString();
                            // OrderRequest.getParams reads these adapter fields when Volley builds
                            // the body, so they must be set before the request is queued.
                            province = prefs.getString("OSTAN", null);
                            city = prefs.getString("SHAHR", null);
                            address = prefs.getString("ADDRESS", null);
                            mobile = prefs.getString("MOBILE", null);

                            // Each stored row becomes one order line, with the store's upper-case
                            // keys renamed to the lower-case keys sent to the server; a row
                            // missing a key throws JSONException, which stops the loop and keeps
                            // the lines built so far.
                            JSONArray result = database.getOrdersTak(shopMobile);
                            JSONArray orderList = null;
                            try {
                                orderList = new JSONArray();
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jo = result.getJSONObject(i);
                                    JSONObject orderLine = new JSONObject();
                                    orderLine.put("product_id", jo.getString("PRODUCT_ID"));
                                    orderLine.put("product_name", jo.getString("PRODUCT_NAME"));
                                    orderLine.put("product_price", jo.getString("PRODUCT_PRICE"));
                                    orderLine.put("product_mount", jo.getString("PRODUCT_MOUNT"));
                                    orderLine.put("product_image", jo.getString("PRODUCT_IMAGE1"));
                                    orderList.put(orderLine);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // orderList is created first inside the try, so it is non-null here
                            // even if a row failed.
                            orderListJson = orderList.toString();

                            // The response goes to OrderResponseListener; the dialog closes at
                            // once without waiting for the reply.
                            StringRequest request = new OrderRequest(OrderAdapter.this,
                                    Request.Method.POST,
                                    "https://store.example/orderfinal2.php",
                                    new OrderResponseListener(OrderAdapter.this),
                                    new OrderErrorListener(OrderAdapter.this));
                            AppHelper.getRequestQueue(activity).add(request);
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // Runs after the views and walletSum above are set, because updateTotals reads both.
            updateTotals();
        }
    }

    /**
     * Recomputes the total from the order store, not from items, then deducts the wallet and
     * updates the three totals views.
     */
    public void updateTotals(){
        // Reset first because the loop adds into the shared field.
        totalPrice = 0;

        JSONArray result = database.getOrdersTak(shopMobile);
        try {
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);
                // Stored quantity and price must be integer strings, because parseInt throws
                // NumberFormatException otherwise; e.g. rows (1000, 2) and (500, 3) sum to 3500.
                int quantity = Integer.parseInt(jo.getString("PRODUCT_MOUNT"));
                int price = Integer.parseInt(jo.getString("PRODUCT_PRICE"));
                totalPrice += quantity * price;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        priceFactor.setText(NumberFormat.getIntegerInstance().format(totalPrice) + " تومان");

        // The wallet balance is only deducted when the invoice exceeds it.
        if (totalPrice > Integer.valueOf(walletSum)) {
            // With 3500 against a 1000 wallet, 1000 is shown as used and totalPrice becomes 2500;
            // a wallet of 3500 or more leaves totalPrice at 3500 and shows a notice instead.
            priceWallet.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(walletSum)) + " تومان");
            totalPrice = totalPrice -  Integer.valueOf(walletSum);
            priceFinal.setText(NumberFormat.getIntegerInstance().format(totalPrice) + " تومان");
        } else {
            priceWallet.setText(" فاکتور کمتر از کیف پول");
            priceFinal.setText(NumberFormat.getIntegerInstance().format(totalPrice) + " تومان");
        }
        // With a non-negative wallet this is zero only when the stored sum is zero, since a
        // deduction happens only when the sum exceeds the wallet; then the totals card and the
        // factorDasti layout hide and the warning shows.
        if(totalPrice == 0){
            factorCard.setVisibility(View.GONE);
            factorDastiLayout.setVisibility(View.GONE);
            warningText.setVisibility(View.VISIBLE);
        }
    }
}
