/*
 * Shows the shop's cart lines in a RecyclerView and drives the order screen's totals, payment and
 * manual-invoice actions. Each bound row displays one ProductItem and offers edit and delete
 * buttons. Each view holder, when built, wires the screen-level views, reads stored preferences
 * and calls calculateTotal, which reads the orders stored for shopMobile and fills in the invoice,
 * wallet and payable amounts. totalPrice is shared state: after calculateTotal it holds the amount
 * due after the wallet, and the pay button, the stored PRICE_FACTOR and the OrderRequest
 * parameters all read it. The manual-invoice dialog fills customerName, the address fields and
 * orderListJson on the adapter before it queues an OrderRequest, whose getParams reads them back.
 */
package app.adapter;

import com.android.volley.Request;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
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

import app.data.db.OrderStore;
import app.data.model.ProductItem;
import app.helper.AppHelper;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityAccount;
import com.example.pooshak.omde.ActivityOrderList;
import com.example.pooshak.omde.ActivityProductDetailOmde;
import com.example.pooshak.omde.ActivitySendFactor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter {
    public ActivityOrderList activity;
    public List<ProductItem> items;
    /**
     * calculateTotal recomputes totalPrice from the stored orders and then reduces it by the
     * wallet balance when the balance is smaller; screenHeight is set from the display metrics in
     * each holder's constructor.
     */
    public int totalPrice = 0, screenHeight = 0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Copies of stored preference values. walletSum and minPrice are parsed with Integer.valueOf
     * wherever they are used, so they must hold decimal integer strings. customerName, province,
     * city, address and orderListJson are filled just before an order is posted, and
     * OrderRequest.getParams reads them.
     */
    public String customerName, mobile, shopMobile, walletSum, minPrice,orderListJson,province,city,address;

    /**
     * cartStore and the screen-level views below are assigned in every OrderViewHolder constructor
     * rather than in the adapter's constructor, so calculateTotal can only run after at least one
     * holder has been created.
     */
    public OrderStore cartStore;
    public Typeface typeface;
    public CardView factorCard;
    public TextView factorPriceView, warningView, finalPriceView, walletPriceView;
    public LinearLayout factorLayout,walletLayout;

    public OrderAdapter(ActivityOrderList activity, List<ProductItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so that the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardvieworder, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductItem product = items.get(position);
        // The image is requested by appending the product's file name to the image base address.
        // Both the source and the resized copies are cached on disk, and the logo is shown while
        // the image loads.
        RequestBuilder requestBuilder = Glide
                .with(activity)
                .load(new StringBuilder("https://store.example/images/")
                        .append(product.image1).toString())
                .placeholder(R.mipmap.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

        // Load image using the builder
        requestBuilder.into(orderViewHolder.productImageView);

        orderViewHolder.titleView.setText(product.name);
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        // Integer.valueOf throws NumberFormatException when the price is not a whole-number
        // string, so the product's numeric fields must arrive as decimal strings.
        String formattedPrice = numberFormat.format(Integer.valueOf(product.price));
        orderViewHolder.priceView.setText(formattedPrice + " تومان");

        // The displayed quantity is countInJin times mount; for example, countInJin 12 and mount 2
        // show 24.
        orderViewHolder.countView.setText(String.valueOf((Integer.valueOf(product.countInJin) * Integer.valueOf(product.mount))) + " عدد");
        // The line total is mount × price × countInJin in int arithmetic, the same formula
        // calculateTotal applies to stored orders; mount 2, price 5000 and countInJin 12 give
        // 120,000.
        int lineTotal = (Integer.parseInt(product.mount) * Integer.parseInt(product.price) * Integer.parseInt(product.countInJin));

        String formattedTotal = numberFormat.format(lineTotal);
        orderViewHolder.totalView.setText(formattedTotal + " تومان");
        // Editing reopens the product detail screen with every field of this item and FUNCTION set
        // to EDITORDER. It is started for a result with request code 1, so the order list activity
        // receives the outcome.
        orderViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActivityProductDetailOmde.class);
                intent.putExtra("ID", product.id);
                intent.putExtra("NAME", product.name);
                intent.putExtra("SIZE", product.size);
                intent.putExtra("IMAGE1", product.image1);
                intent.putExtra("IMAGE2", product.image2);
                intent.putExtra("IMAGE3", product.image3);
                intent.putExtra("IMAGE4", product.image4);
                intent.putExtra("IMAGE5", product.image5);
                intent.putExtra("COUNT", product.count);
                intent.putExtra("MATERIAL", product.material);
                intent.putExtra("FINAL_PRICE", product.price);
                intent.putExtra("DESCRIPTION", product.description);
                intent.putExtra("COUNT_IN_JIN", product.countInJin);
                intent.putExtra("FUNCTION", "EDITORDER");
                activity.startActivityForResult(intent, 1);
                AppHelper.afterStartActivity(activity);
            }
        });

        // The delete listener receives the adapter, the item and the position captured when this
        // row was bound.
        orderViewHolder.deleteButton.setOnClickListener(new OrderDeleteClickListener(this,product,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Besides finding its row views, each holder's constructor looks up the screen-wide views,
     * registers the pay and manual-invoice click handlers on them and refreshes the totals.
     * Because setOnClickListener replaces any earlier listener, the handlers in effect are the
     * ones from the most recently created holder.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CardView payCard,orderCard;
        public TextView priceView, countView,totalView;
        public ImageView productImageView, deleteButton,editButton;

        public OrderViewHolder(View view) {
            super(view);

            // The editor is kept so the pay handler can store PRICE_FACTOR before it opens the
            // send-invoice screen.
            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            titleView = view.findViewById(R.id.TextViewProduct);
            cartStore = new OrderStore(activity);
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

            productImageView = view.findViewById(R.id.ImageViewProduct);
            deleteButton = view.findViewById(R.id.ImageViewdDelete);
            editButton = view.findViewById(R.id.ImageViewdEdit);
            priceView = view.findViewById(R.id.TextViewPrice);
            countView = view.findViewById(R.id.TextViewMount);
            totalView = view.findViewById(R.id.TextViewFinalPrice);

            // These lookups go through the activity rather than the row view because the invoice,
            // wallet, warning and pay views belong to the order list screen, not to a row.
            factorPriceView = activity.findViewById(R.id.TextViewPriceFactor);
            walletPriceView = activity.findViewById(R.id.TextViewPriceWallet);
            finalPriceView = activity.findViewById(R.id.TextViewPriceFinal);
            factorLayout = activity.findViewById(R.id.LinearLayoutFactorDasti);
            factorCard = activity.findViewById(R.id.CardView);
            warningView = activity.findViewById(R.id.TextViewWarning);
            walletLayout = activity.findViewById(R.id.LinearLayoutWallet);
            orderCard = view.findViewById(R.id.CardViewOrder);

            factorPriceView.setTypeface(typeface);
            walletPriceView.setTypeface(typeface);
            finalPriceView.setTypeface(typeface);
            titleView.setTypeface(typeface);

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;

            ViewGroup.LayoutParams layoutParams = orderCard.getLayoutParams();
            // Each row card is two ninths of the screen height. Multiplying before dividing keeps
            // precision: a 1920 px screen gives 3840 / 9 = 426 px.
            layoutParams.height = 2 * screenHeight / 9;

            mobile = prefs.getString("MOBILE", null);
            shopMobile = prefs.getString("MOBILE_SHOP", null);
            // walletSum defaults to "0", so a missing balance hides the wallet row and
            // calculateTotal then deducts nothing.
            walletSum = prefs.getString("SUMWALLET", "0");
            minPrice = prefs.getString("MIN_PRICE", null);

            if (Integer.valueOf(walletSum) != 0) {

                walletLayout.setVisibility(View.VISIBLE);

            } else {

                walletLayout.setVisibility(View.GONE);

            }

            payCard = activity.findViewById(R.id.CardViewPay);
            priceView.setTypeface(typeface);
            totalView.setTypeface(typeface);
            countView.setTypeface(typeface);
            payCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card is disabled for 500 ms so that repeated taps inside that window are
                    // ignored; the Handler then re-enables it on the main thread.
                    payCard.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payCard.setEnabled(true);

                        }
                    }, 500);

                    // totalPrice is the after-wallet amount from the last calculateTotal. When it
                    // is zero, only the no-order message is shown.
                    if (totalPrice > 0) {

                        // A stored NAME marks a registered customer. Without it, the registration
                        // prompt is shown instead of checkout.
                        customerName = prefs.getString("NAME", null);

                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialogaddress);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final Dialog registerDialog = new Dialog(activity);
                        registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        registerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        registerDialog.setContentView(R.layout.dialogregisterwarning);
                        Button register = registerDialog.findViewById(R.id.buttonregister);
                        Button registercancel = registerDialog.findViewById(R.id.buttonregistercancel);

                        Button buttonsave = dialog.findViewById(R.id.buttonsave);
                        Button buttonedit = dialog.findViewById(R.id.buttonedit);

                        TextView textviewname = dialog.findViewById(R.id.textviewname);
                        TextView textviewaddress = dialog.findViewById(R.id.textviewaddress);
                        TextView textviewmobile = dialog.findViewById(R.id.textviewmobile);
                        TextView textviewphone = dialog.findViewById(R.id.textviewphone);

                        textviewaddress.setTypeface(typeface);
                        textviewmobile.setTypeface(typeface);
                        textviewphone.setTypeface(typeface);

                        if (customerName != null) {

                            // The amount must be strictly greater than minPrice. With minPrice
                            // 50000, a total of exactly 50000 shows the minimum-order message.
                            if (totalPrice > Integer.valueOf(minPrice)) {

                                Intent intent = new Intent(activity, ActivitySendFactor.class);
                                // PRICE_FACTOR is saved with apply() before the send-invoice
                                // screen starts, so the after-wallet amount reaches that screen
                                // through preferences.
                                prefsEditor.putString("PRICE_FACTOR", String.valueOf(totalPrice));
                                prefsEditor.apply();
                                activity.startActivity(intent);
                                AppHelper.afterStartActivity(activity);
                            } else {
                                AppHelper.showMessage("حداقل دریافت سفارش در این فروشگاه " + NumberFormat.getIntegerInstance().format(Integer.valueOf(minPrice)) + " تومان می باشد", activity);

                            }

                        } else {

                            // Register opens the account screen and closes the prompt; cancel only
                            // closes it.
                            registerDialog.show();

                            register.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, ActivityAccount.class);
                                    activity.startActivity(intent);
                                    AppHelper.afterStartActivity(activity);
                                    registerDialog.dismiss();
                                }
                            });
                            registercancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    registerDialog.dismiss();
                                }
                            });


                        }

                    } else
                        AppHelper.showMessage("سفارشی وجود ندارد", activity);


                }
            });

            factorLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialogfactordasti);
                    final EditText editText = dialog.findViewById(R.id.EditTextName);
                    Button ok = dialog.findViewById(R.id.ButtonOk);
                    Button cancel = dialog.findViewById(R.id.ButtonCancel);
                    TextView warning = dialog.findViewById(R.id.TextViewWarning);
                    warning.setText("آیا از ارسال فاکتور دستی مطمئن هستید ؟");


                    dialog.show();

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONArray jsonArray  = null;

                            // An empty name field falls back to the stored NAME. A typed name
                            // replaces customerName for this submission only, since the pay
                            // handler rereads NAME.
                            if (editText.getText().toString().equals("")) {
                                customerName = prefs.getString("NAME", null);
                            } else {
                                customerName = editText.getText().toString();
                            }

                            // Address and mobile are reread from preferences at submit time, so
                            // changes made after the holder was built are included.
                            province = prefs.getString("OSTAN", null);
                            city = prefs.getString("SHAHR", null);
                            address = prefs.getString("ADDRESS", null);
                            mobile=prefs.getString("MOBILE",null);
                            // Each stored order is mapped from the store's uppercase keys to the
                            // lowercase names sent in the order_list parameter.
                            JSONArray orderArray = cartStore.getOrders(shopMobile);


                            // jsonArray is assigned before the loop. If a stored record lacks a
                            // key, the JSONException ends the loop, and the lines converted so far
                            // are still sent.
                            try {
                                jsonArray = new JSONArray();
                                for (int j = 0; j < orderArray.length(); j++) {
                                    JSONObject jo = orderArray.getJSONObject(j);
                                    JSONObject orderLine = new JSONObject();
                                    orderLine.put("product_id", jo.getString("PRODUCT_ID"));
                                    orderLine.put("product_name", jo.getString("PRODUCT_NAME"));
                                    orderLine.put("product_price", jo.getString("PRODUCT_PRICE"));
                                    orderLine.put("product_mount", jo.getString("PRODUCT_MOUNT"));
                                    orderLine.put("product_image", jo.getString("PRODUCT_IMAGE1"));
                                    orderLine.put("product_count_jin", jo.getString("PRODUCT_COUNT_JIN"));

                                    jsonArray.put(orderLine);

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // These adapter fields must be set before the request is queued,
                            // because OrderRequest.getParams reads them when Volley builds the
                            // request body.
                            orderListJson=jsonArray.toString();

                            OrderRequest orderRequest = new OrderRequest(OrderAdapter.this,
                                    Request.Method.POST,
                                    "https://store.example/orderfinal2.php",
                                    new OrderResponseListener(OrderAdapter.this),
                                    new OrderErrorListener(OrderAdapter.this)) ;

                            // The dialog closes right after queueing. The response listener clears
                            // the cart and finishes the screen once the server confirms.
                            AppHelper.getRequestQueue(activity).add(orderRequest);
                            dialog.dismiss();

                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                }
            });
            // The totals are refreshed here because this constructor has just assigned cartStore,
            // shopMobile, walletSum and the views that calculateTotal writes to.
            calculateTotal();
        }
    }

    /**
     * Recomputes the cart total from the orders stored for shopMobile, not from items, shows it as
     * the invoice amount, then deducts the wallet when the total exceeds it. Example: lines worth
     * 150,000 with a wallet of 50,000 show 150,000, 50,000 and 100,000, leaving totalPrice at
     * 100,000. A total of 30,000 with the same wallet shows the below-wallet text and keeps
     * totalPrice at 30,000.
     */
    public void calculateTotal(){

        JSONArray orderArray = cartStore.getOrders(shopMobile);
        // Resetting first keeps repeated calls from adding onto the previous total.
        totalPrice = 0;
        // A malformed record stops the summing at that point, and the partial total is what gets
        // shown.
        try {
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject jo = orderArray.getJSONObject(i);
                int sum = (Integer.parseInt(jo.getString("PRODUCT_MOUNT")) * Integer.parseInt(jo.getString("PRODUCT_COUNT_JIN")) * Integer.parseInt(jo.getString("PRODUCT_PRICE")));
                totalPrice = totalPrice + sum;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        String formattedTotal = numberFormat.format(totalPrice);
        factorPriceView.setText(formattedTotal + " تومان");

        if (totalPrice > Integer.valueOf(walletSum)) {
            String formattedWallet = numberFormat.format(Integer.valueOf(walletSum));
            walletPriceView.setText(formattedWallet + " تومان");
            totalPrice = totalPrice - Integer.valueOf(walletSum);

            finalPriceView.setText(numberFormat.format(totalPrice)+ " تومان");

        } else {

            walletPriceView.setText(" فاکتور کمتر از کیف پول");
            finalPriceView.setText(numberFormat.format(totalPrice)+ " تومان");
        }

        // An empty cart hides the invoice card and the manual-invoice row and shows the warning
        // text instead.
        if (totalPrice == 0) {
            factorCard.setVisibility(View.GONE);
            factorLayout.setVisibility(View.GONE);
            warningView.setVisibility(View.VISIBLE);
        }
    }


}
