/*
 * Binds product cards in a grid and drives a multi-select mode with an activity-level action bar
 * for delete, forward, copy, bulk edit and close. The selection lives in the adapter's public
 * selectedIds and selectedPositions lists. They are index-aligned and shared with
 * LongClickListener and DelayedSelectRunnable, which start selection on a long press; after that,
 * plain clicks toggle items. Action handlers turn the selection into a JSON id list, send it in
 * Volley POST requests and then ask the activity to reload products. Preferences, Gson, the user's
 * numbers and the activity's toolbar views are set on the adapter by each ViewHolder constructor,
 * so they exist only after the first holder is created.
 */
package app.invoice.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityMarkProductUpdate;
import com.example.pooshak.tak.ActivityProductDetailTak;
import com.example.pooshak.tak.ActivityProductTak;
import com.example.pooshak.tak.ActivityUpdateProductTak;

import app.data.model.ProductItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public because the long-press listener and the delayed runnable read and write
 * them directly.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ActivityProductTak activity;
    public List<ProductItem> items;
    /**
     * The single-product fields are filled by a first long press and by pickSelected, and the copy
     * request posts them. idList holds the last JSON array built for delete or forward.
     */
    public String image1, image2, image3, image4, image5, name, price, off, finalPrice, description, mobileShop, mobile, mobile2, idList;
    public String material;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public Gson gson;
    /**
     * scrollPosition is the countdown index for the scroll-to-top animation. screenHeight is the
     * display height in pixels, used to size every card.
     */
    public int scrollPosition, screenHeight = 0;
    /**
     * longPressed tells a plain click not to open the detail screen right after a long press.
     * showScrollButton lets the scroll-up card reappear when the user scrolls back up.
     */
    public Boolean longPressed = false, showScrollButton;
    /**
     * Holds the position whose long press opened the selection. LongClickListener compares against
     * it to cancel on a repeated press.
     */
    public int selectedPosition = 0;
    /**
     * The two lists are parallel: entry i of selectedIds is the product id at adapter position
     * selectedPositions.get(i).
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public String admin;
    public LinearLayout editLayout, closeLayout, markEditLayout, deleteLayout, copyLayout, forwardLayout;
    public RecyclerView recyclerView;
    public CardView scrollUpCard;
    public TextView selectionCountText;

    /**
     * Assigning showScrollButton here means the scroll listener's unboxing check always sees true
     * or false, never null.
     */
    public ProductListAdapter(List<ProductItem> items, ActivityProductTak activity) {
        showScrollButton = false;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same card layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The item count tracks the live list the activity passed in; the list is not copied here.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewproduct2, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The item is read once here, and the click and edit handlers below capture it together
        // with the bound position.
        final ProductItem item = items.get(position);
        ((ProductViewHolder) holder).nameText.setText(item.name);
        // A discount other than "0" shows the struck-through original price and a percent badge;
        // for example, off "20" displays "%20". Otherwise those views are hidden and the final
        // price is centered. Prices are stored as strings, parsed with Integer.valueOf and grouped
        // by the default locale's NumberFormat, so 1250000 becomes 1,250,000 under an English
        // locale.
        if (!item.off.equals("0")) {

            ((ProductViewHolder) holder).finalPriceText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            ((ProductViewHolder) holder).priceText.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).offText.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).offCardView.setVisibility(View.VISIBLE);

            ((ProductViewHolder) holder).priceText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.price)));
            ((ProductViewHolder) holder).priceText.setPaintFlags(((ProductViewHolder) holder).priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((ProductViewHolder) holder).offText.setText("%" + item.off);

        } else {

            ((ProductViewHolder) holder).finalPriceText.setGravity(Gravity.CENTER);
            ((ProductViewHolder) holder).priceText.setVisibility(View.GONE);
            ((ProductViewHolder) holder).offText.setVisibility(View.GONE);
            ((ProductViewHolder) holder).offCardView.setVisibility(View.GONE);

        }

        ((ProductViewHolder) holder).finalPriceText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.finalPrice)) + " " + "تومان");

        // The first image is fetched by file name, and Glide's DiskCacheStrategy.ALL keeps both
        // the source and the resized result on disk.
        RequestBuilder requestBuilder = Glide.with(activity)
                .load("https://store.example/images/" + item.image1);
        requestBuilder.thumbnail(0.3f);
        ((RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)).into(((ProductViewHolder) holder).productImage);

        // countText marks a sold-out item. It is INVISIBLE, still taking its space, while stock is
        // above zero, and visible at zero or below.
        if (Integer.valueOf(item.count) > 0) {
            ((ProductViewHolder) holder).countText.setVisibility(View.INVISIBLE);
        } else {
            ((ProductViewHolder) holder).countText.setVisibility(View.VISIBLE);
        }

        ((ProductViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing selected, a click opens the product. Once the selection has items,
                // a click toggles this card instead.
                if (selectedIds.size() == 0) {

                    ((ProductViewHolder) holder).cardView.setEnabled(false);
                    // Disabling the card for 500 ms keeps a quick double tap from opening the
                    // detail screen twice.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ProductViewHolder) holder).cardView.setEnabled(true);
                        }
                    }, 500);

                    // A click that arrives while longPressed is still set opens nothing. The flag
                    // is reset just below, so only that one click is swallowed.
                    if (!longPressed) {

                        // Only items with stock above zero open the detail screen; sold-out items
                        // show a message instead.
                        if (Integer.valueOf(item.count) > 0) {

                            editLayout.setVisibility(View.GONE);
                            // Product fields travel as intent extras, and FUNCTION tells the
                            // detail screen to register an order.
                            Intent intent = new Intent(activity, ActivityProductDetailTak.class);
                            intent.putExtra("ID", item.id);
                            intent.putExtra("NAME", item.name);
                            intent.putExtra("IMAGE1", item.image1);
                            intent.putExtra("IMAGE2", item.image2);
                            intent.putExtra("IMAGE3", item.image3);
                            intent.putExtra("IMAGE4", item.image4);
                            intent.putExtra("IMAGE5", item.image5);
                            intent.putExtra("FINAL_PRICE", item.finalPrice);
                            intent.putExtra("DESCRIPTION", item.description);
                            intent.putExtra("MATERIAL", item.material);
                            intent.putExtra("FUNCTION", "REGISTERORDER");
                            activity.startActivity(intent);
                            AppHelper.afterStartActivity(activity);

                        } else {
                            AppHelper.showMessage("موجودی این محصول به اتمام رسیده است", activity);
                        }

                    }

                    // Cleared on every click with an empty selection, whether or not the detail
                    // screen opened.
                    longPressed = false;

                } else {

                    // Same toggle as DelayedSelectRunnable, keyed on the position captured when
                    // this listener was bound.
                    if (!selectedIds.contains(items.get(position).id)) {

                        ((ProductViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);
                        // The id and the position are appended together so the two lists stay
                        // index-paired.
                        selectedIds.add(items.get(position).id);
                        selectedPositions.add(position);
                        selectionCountText.setText(String.valueOf(selectedIds.size()));
                        if (selectedIds.size() == 0) {
                            longPressed = false;
                        }

                    } else {

                        ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);

                        // Removes the entry at the same index from both lists. For example, ids
                        // [7,9] with positions [2,5] and a click on id 9 leave [7] and [2].
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (selectedIds.get(i).equals(items.get(position).id)) {
                                selectedIds.remove(i);
                                selectedPositions.remove(i);
                            }
                        }

                        // The toolbar count is refreshed after removal, and the card badge is set
                        // below for both branches.
                        selectionCountText.setText(String.valueOf(selectedIds.size()));

                        if (selectedIds.size() == 0) {
                            longPressed = false;
                        }

                    }

                    ((ProductViewHolder) holder).selectText.setText(String.valueOf(selectedIds.size()));

                    // With exactly one item, only copy is offered. With more than one, mark-edit
                    // appears for bulk editing and copy is hidden. With none, the whole bar
                    // closes.
                    if (selectedIds.size() == 1) {
                        markEditLayout.setVisibility(View.GONE);
                        copyLayout.setVisibility(View.VISIBLE);
                    }

                    if (selectedIds.size() == 0) {
                        editLayout.setVisibility(View.GONE);
                    }

                    if (selectedIds.size() > 1) {
                        markEditLayout.setVisibility(View.VISIBLE);
                        copyLayout.setVisibility(View.GONE);
                    }

                }

            }
        });

        // Recycled holders must reset the overlay from selectedPositions, or a reused card would
        // keep another item's selected state.
        if (selectedPositions.contains(position)) {
            ((ProductViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);
        } else {
            ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);
        }

        ((ProductViewHolder) holder).cardView.setOnLongClickListener(new LongClickListener(this, position, holder));

        // The toolbar views belong to the activity, so every bind replaces their single click
        // listener and the latest bind wins. The delete, forward and bulk-edit actions use only
        // the shared selection, not the item bound here.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                longPressed = false;

                // Builds the id list when delete is tapped, before the dialog opens. For example,
                // ids "7" and "9" give [{"PRODUCT_ID":"7"},{"PRODUCT_ID":"9"}].
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray();
                    for (int i = 0; i < selectedIds.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PRODUCT_ID", selectedIds.get(i));
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stored in a field because getParams, which builds the form body, reads idList
                // rather than a local.
                idList = jsonArray.toString();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // The shared warning layout supplies the confirm button, the cancel button and the
                // message view looked up below.
                dialog.setContentView(R.layout.dialogwarning);

                Button okButton = dialog.findViewById(R.id.ButtonOk);
                Button cancelButton = dialog.findViewById(R.id.ButtonCancel);
                TextView textView = dialog.findViewById(R.id.TextViewWarning);

                // The warning text is a fixed string, shown for both single and multiple
                // selections.
                textView.setText("آیا از حذف این محصول مطمئن هستید ؟");

                dialog.show();

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        editLayout.setVisibility(View.GONE);

                        dialog.dismiss();

                        // The request is built and queued only on confirm. The reply is parsed as
                        // a JSON array, and a "result" of "1" in its first object triggers a
                        // message and a product reload.
                        StringRequest apiRequest = new StringRequest(Request.Method.POST, "https://store.example/showproducttak.php", new Response.Listener() {
                            @Override
                            public void onResponse(Object object) {

                                String response = (String) object;

                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    if (jsonObject.getString("result").equals("1")) {
                                        AppHelper.showMessage("حذف انجام شد", activity);
                                        activity.loadProducts();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError ee) {

                            }
                        }) {
                            @Override
                            public Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("FUNCTION", "DELETELIST");
                                params.put("MOBILE_SHOP", mobileShop);
                                params.put("ID_LIST", idList);
                                return params;
                            }
                        };

                        // AppHelper supplies the request queue for the activity; every action in
                        // this adapter posts through it.
                        AppHelper.getRequestQueue(activity).add(apiRequest);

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
        // Forward sends the same ID_LIST shape with FUNCTION set to FORWARD.
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                longPressed = false;

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray();
                    for (int i = 0; i < selectedIds.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PRODUCT_ID", selectedIds.get(i));
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                idList = jsonArray.toString();

                // The bar is hidden at once, before the server answers.
                editLayout.setVisibility(View.GONE);

                StringRequest apiRequest = new StringRequest(Request.Method.POST, "https://store.example/showproducttak.php", new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {

                        // Any successful response reloads the products; the reply body is not
                        // inspected.
                        activity.loadProducts();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError ee) {

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("FUNCTION", "FORWARD");
                        params.put("MOBILE_SHOP", mobileShop);
                        params.put("ID_LIST", idList);
                        return params;
                    }
                };

                AppHelper.getRequestQueue(activity).add(apiRequest);

            }
        });

        ((ProductViewHolder) holder).editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The per-card edit icon leaves selection mode and hands this item to the update
                // screen through preferences, not intent extras.
                longPressed = false;

                editLayout.setVisibility(View.GONE);
                selectedIds.clear();
                selectedPositions.clear();

                // Each remove uses its own editor and apply, clearing the color, size and count
                // entries before this item's fields are written.
                prefs.edit().remove("COLOR_PRODUCT").apply();
                prefs.edit().remove("SIZE_PRODUCT").apply();
                prefs.edit().remove("COUNT_PRODUCT").apply();

                Intent intent = new Intent(activity, ActivityUpdateProductTak.class);
                // The bound position is stored as text alongside the item's fields, and one apply
                // commits them all before the screen starts.
                prefsEditor.putString("POSITION_EDIT_TAK", String.valueOf(position));
                prefsEditor.putString("ID_TAK", item.id);
                prefsEditor.putString("NAME_TAK", item.name);
                prefsEditor.putString("IMAGE1_TAK", item.image1);
                prefsEditor.putString("IMAGE2_TAK", item.image2);
                prefsEditor.putString("IMAGE3_TAK", item.image3);
                prefsEditor.putString("IMAGE4_TAK", item.image4);
                prefsEditor.putString("IMAGE5_TAK", item.image5);
                prefsEditor.putString("PRICE_TAK", item.price);
                prefsEditor.putString("OFF_TAK", item.off);
                prefsEditor.putString("FINAL_PRICE_TAK", item.finalPrice);
                prefsEditor.putString("DESCRIPTION_TAK", item.description);
                prefsEditor.putString("COUNT_TAK", item.count);
                prefsEditor.putString("MATERIAL_TAK", item.material);
                prefsEditor.apply();
                // Request code 1 identifies this launch when the result comes back to the
                // activity.
                activity.startActivityForResult(intent, 1);
                AppHelper.afterStartActivity(activity);

            }
        });
        markEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                longPressed = false;

                editLayout.setVisibility(View.GONE);
                // Both selection lists are stored as JSON arrays; for example, positions [0,3] and
                // ids ["7","9"] become "[0,3]" and "[\"7\",\"9\"]". The lists are then cleared and
                // the data set is rebound, so no card keeps its overlay.
                prefsEditor.putString("PRODUCT_POSITION_EDIT", gson.toJson(selectedPositions));
                prefsEditor.putString("PRODUCT_ID_EDIT", gson.toJson(selectedIds));
                prefsEditor.apply();

                selectedIds.clear();
                selectedPositions.clear();

                notifyDataSetChanged();

                Intent intent = new Intent(activity, ActivityMarkProductUpdate.class);
                activity.startActivityForResult(intent, 1);

            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                longPressed = false;

                editLayout.setVisibility(View.GONE);

                // pickSelected must run before the lists are cleared, because it reads
                // selectedPositions.get(0).
                pickSelected();
                selectedIds.clear();
                selectedPositions.clear();

                ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);

                StringRequest apiRequest = new StringRequest(Request.Method.POST, "https://store.example/showproducttak.php", new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {

                        // On success the bar is hidden again and the products reload, so the new
                        // copy appears in the list.
                        AppHelper.showMessage("محصول شما با موفقیت کپی و ایجاد شد", activity);
                        editLayout.setVisibility(View.GONE);
                        activity.loadProducts();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError ee) {

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // FUNCTION COPY posts the single product's fields that pickSelected
                        // captured, not the card bound here.
                        params.put("FUNCTION", "COPY");
                        params.put("MOBILE_SHOP", mobileShop);
                        params.put("NAME", name);
                        params.put("PRICE", price);
                        params.put("OFF", off);
                        params.put("FINAL_PRICE", finalPrice);
                        params.put("DESCRIPTION", description);
                        params.put("MATERIAL", material);
                        params.put("IMAGE1", image1);
                        params.put("IMAGE2", image2);
                        params.put("IMAGE3", image3);
                        params.put("IMAGE4", image4);
                        params.put("IMAGE5", image5);
                        return params;
                    }
                };

                AppHelper.getRequestQueue(activity).add(apiRequest);

            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                longPressed = false;

                // notifyDataSetChanged only schedules a rebind, so the lists cleared right after
                // are already empty when the cards rebind and reset their overlays.
                notifyDataSetChanged();
                selectedIds.clear();
                selectedPositions.clear();
                editLayout.setVisibility(View.GONE);

            }
        });

    }

    /** The copy takes the product still selected, which need not be the one long-pressed first. */
    public void pickSelected() {
        // Needs at least one selected position, because it reads index 0. With positions [4,1],
        // the fields come from item 4.
        ProductItem product = items.get(selectedPositions.get(0));
        name = product.name;
        image1 = product.image1;
        image2 = product.image2;
        image3 = product.image3;
        image4 = product.image4;
        image5 = product.image5;
        price = product.price;
        off = product.off;
        finalPrice = product.finalPrice;
        description = product.description;
        material = product.material;
    }

    /**
     * Each holder finds its own views and also refreshes adapter-wide state: preferences, the
     * user's numbers and the activity's toolbar views. It is an inner class so it can use
     * activity.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * The typeface is loaded from assets again for every holder created.
         */
        public Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        public TextView nameText, priceText, countText, finalPriceText, offText, selectText;
        public CardView cardView, offCardView;
        public ImageView productImage;
        public LinearLayout allLayout;
        public RelativeLayout selectLayout;
        public ImageView editImage;

        public ProductViewHolder(View view) {
            super(view);

            // The preferences, editor and Gson are reassigned on every holder creation. The most
            // recent editor is the one the edit actions use later.
            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            gson = new Gson();

            nameText = view.findViewById(R.id.TextViewName);
            priceText = view.findViewById(R.id.TextViewPrice);
            finalPriceText = view.findViewById(R.id.TextViewFinalPrice);
            countText = view.findViewById(R.id.TextViewCount);
            offText = view.findViewById(R.id.TextViewOff);
            selectText = view.findViewById(R.id.TextViewSelect);
            editImage = view.findViewById(R.id.ImageViewEdit);
            selectLayout = view.findViewById(R.id.RelativeLayoutSelect);

            // countText starts hidden, and the stock check in onBindViewHolder sets it on bind.
            countText.setVisibility(View.GONE);

            priceText.setTypeface(typeface);
            nameText.setTypeface(typeface);
            offText.setTypeface(typeface);
            finalPriceText.setTypeface(typeface);
            selectText.setTypeface(typeface);

            // The stored numbers come back as null when missing. Unlike LongClickListener's read,
            // admin has no "0" default here.
            mobile = prefs.getString("MOBILE", null);
            mobile2 = prefs.getString("MOBILE2", null);
            mobileShop = prefs.getString("MOBILE_SHOP", null);
            admin = prefs.getString("ADMIN", null);

            productImage = view.findViewById(R.id.ImageView);
            cardView = view.findViewById(R.id.CardView);
            offCardView = view.findViewById(R.id.CardViewOff);
            allLayout = view.findViewById(R.id.LinearLayoutALL);
            // These views are looked up in the activity, not the card, so every holder assigns the
            // same toolbar views to the adapter.
            editLayout = activity.findViewById(R.id.LinearLayoutEdit);
            closeLayout = activity.findViewById(R.id.LinearLayoutClose);
            markEditLayout = activity.findViewById(R.id.LinearLayoutEdit1);
            deleteLayout = activity.findViewById(R.id.LinearLayoutDelete);
            copyLayout = activity.findViewById(R.id.LinearLayoutCopy);
            forwardLayout = activity.findViewById(R.id.LinearLayoutForward);
            recyclerView = activity.findViewById(R.id.RecyclerView);
            scrollUpCard = activity.findViewById(R.id.CardViewUp);

            scrollUpCard.setVisibility(View.INVISIBLE);
            // The edit icon starts invisible and becomes visible only for users who pass the check
            // below.
            editImage.setVisibility(View.INVISIBLE);
            // The edit button is shown to the shop's own numbers, admins and one fixed number
            if (mobileShop.equals(mobile) || mobileShop.equals(mobile2) || prefs.getString("ADMIN", "0").equals("1") || mobile.equals("09120000000")) {
                editImage.setVisibility(View.VISIBLE);
            }

            selectionCountText = activity.findViewById(R.id.TextViewNumber);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Each card's outer layout gets a third of the screen height; for example, 2400 px
            // gives rows of 800 px.
            screenHeight = displayMetrics.heightPixels;
            allLayout.getLayoutParams().height = screenHeight / 3;

            // Card margins grow with the screen density
            int padding_in_px = 0;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Density buckets set the margin: 4.0 and above gives 25 px, [3,4) gives 20 px, [2,3)
            // gives 15 px, [1.5,2) gives 5 px, and below 1.5 gives none. For example, density 2.75
            // gives 15 px on each side.
            double yourDensity = activity.getResources().getDisplayMetrics().density;
            if (yourDensity >= 4.0) {
                padding_in_px = 25;
            }
            if (yourDensity >= 3.0 && yourDensity < 4.0) {
                padding_in_px = 20;
            }
            if (yourDensity >= 2.0 && yourDensity < 3.0) {
                padding_in_px = 15;
            }
            if (yourDensity >= 1.5 && yourDensity < 2.0) {
                padding_in_px = 5;
            }

            layoutParams.setMargins(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
            cardView.setLayoutParams(layoutParams);

            // A new scroll listener is added each time a holder is created, so the list carries
            // one per holder. Each applies the same logic to the shared fields.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recy, int dx, int dy) {

                    // Scrolling down hides the up button and arms it. Scrolling up shows it only
                    // if it is armed.
                    if (dy > 0) {
                        showScrollButton = true;
                        scrollUpCard.setVisibility(View.INVISIBLE);
                    } else {
                        if (showScrollButton) {
                            scrollUpCard.setVisibility(View.VISIBLE);
                        }
                    }

                    // The cast requires a GridLayoutManager. Within the first two positions, the
                    // button is hidden whatever the scroll direction.
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int item = gridLayoutManager.findFirstVisibleItemPosition();

                    if (item < 2) {
                        showScrollButton = true;
                        scrollUpCard.setVisibility(View.INVISIBLE);
                    }

                }
            });

            scrollUpCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollUpCard.setVisibility(View.INVISIBLE);
                    // Disarms the button so the upward scrolling of the animation does not show it
                    // again.
                    showScrollButton = false;
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The animation starts from the first visible position. From 30, for example,
                    // it scrolls to 30, 29 and so on down to 1, then stops when the counter
                    // reaches 0.
                    scrollPosition = layoutManager.findFirstVisibleItemPosition();

                    // Steps back one item every 10 ms until the top is reached
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            if (scrollPosition > 0) {
                                recyclerView.scrollToPosition(scrollPosition);
                                scrollPosition--;
                                handler.postDelayed(this, 10);
                            }
                        }
                    };

                    // The first step waits 10 ms like the rest, and each step reposts itself only
                    // while scrollPosition is above zero.
                    handler.postDelayed(runnable, 10);
                }
            });

        }

    }

}
