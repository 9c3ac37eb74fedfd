/*
 * Shows a list of ProductItem records as grid cards and runs a multi-select mode over them. When
 * nothing is selected, tapping an in-stock card opens its detail screen. For the shop owner or an
 * admin, a long press selects a card, and later taps add it to or remove it from the selection. A
 * bar on the activity then acts on the selection: delete, forward, copy, bulk edit or close.
 * Delete, forward and copy POST to the server through Volley and then call activity.loadProducts.
 * All selection state lives in public adapter fields that the holder, the bind listeners and the
 * inner long-press classes share.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityMarkProductUpdate;
import com.example.pooshak.omde.ActivityProductDetailOmde;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivityUpdateProductOmde;
import com.google.gson.Gson;

import app.data.model.ProductItem;
import app.helper.AppHelper;
import app.util.AppUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter instance is shared by every card. Its fields act as the selection model, so any
 * listener can read or change the whole selection.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned in the ProductViewHolder constructor, so it stays null until the first holder has
     * been created.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout editLayout;
    /**
     * Activity-level bar views, looked up again in every holder constructor. onBindViewHolder
     * replaces their click listeners on every bind, so the listeners from the most recently bound
     * card are the ones that run.
     */
    public LinearLayout closeLayout, markEditLayout, deleteLayout, copyLayout, forwardLayout;
    /**
     * The mobile fields come from preferences in the holder constructor. name through image5 are a
     * copy buffer, filled by DelayedSelectRunnable and pickSelected and read by the COPY request.
     * idList holds the JSON id array that delete and forward post.
     */
    public String mobile, mobile2, mobileShop, admin, name, price, off, finalPrice, size,
            material, count, countInJin, description, image1, image2,
            image3, image4, image5, idList;
    public int screenHeight = 0;
    /**
     * Set true by every long press from the owner or an admin. A tap while it is true and nothing
     * is selected opens nothing and only resets it to false.
     */
    public Boolean selectionEnabled = false;
    /**
     * The position of the card that started the current selection. A second long press on this
     * same position cancels the selection.
     */
    public int longPressedPosition = 0;
    /**
     * selectedIds and selectedPositions are parallel lists: entry i in one belongs with entry i in
     * the other. Every add and remove changes both at the same index.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public TextView selectedCountView;
    public RecyclerView recyclerView;
    public CardView scrollUpButton;
    /**
     * The countdown index used by the scroll-to-top runnable.
     */
    public int scrollPosition;
    /**
     * Becomes true once the user scrolls down, so the scroll-up button appears only on a later
     * upward scroll.
     */
    public Boolean scrolledDown = false;
    public Gson gson;
    public List<ProductItem> products;
    public ActivityProductOmde activity;

    /**
     * Stores references only. No views are touched until the first holder is created.
     */
    public ProductAdapter(List<ProductItem> products, ActivityProductOmde activity) {
        this.products = products;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same card layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the inflated view to the parent itself.
        View v = AppUtils.inflate(parent, R.layout.cardviewproduct2, parent, false);
        return new ProductViewHolder(v);

    }

    /**
     * Besides binding card views, the constructor also sets adapter-wide fields and registers the
     * scroll and scroll-up handlers on the activity's list. It runs once for each holder created,
     * not once per adapter.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView priceView, nameView, finalPriceView, countView, offView, selectView;
        public ImageView image, editImage;
        public CardView card, offCard;
        public LinearLayout allLayout;
        public RelativeLayout selectLayout;
        /**
         * The font is loaded from assets again for each holder and applied to all text views on
         * the card.
         */
        public Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

        public ProductViewHolder(View itemView) {
            super(itemView);

            // Opens the private preferences file that also holds the login values read below and
            // the edit values written by the edit handlers.
            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            gson = new Gson();

            nameView = itemView.findViewById(R.id.TextViewName);
            priceView = itemView.findViewById(R.id.TextViewPrice);
            finalPriceView = itemView.findViewById(R.id.TextViewFinalPrice);
            countView = itemView.findViewById(R.id.TextViewCount);
            offView = itemView.findViewById(R.id.TextViewOff);
            selectView = itemView.findViewById(R.id.TextViewSelect);
            editImage = itemView.findViewById(R.id.ImageViewEdit);
            selectLayout = itemView.findViewById(R.id.RelativeLayoutSelect);

            // Hidden by default. onBindViewHolder shows it only when the item's count is zero.
            countView.setVisibility(View.GONE);
            priceView.setTypeface(typeface);
            nameView.setTypeface(typeface);
            offView.setTypeface(typeface);
            finalPriceView.setTypeface(typeface);
            selectView.setTypeface(typeface);

            // A key that is not stored reads as null. These four values drive the owner/admin
            // checks here and in ItemLongClickListener.
            mobile = prefs.getString("MOBILE", null);
            mobile2 = prefs.getString("MOBILE2", null);
            mobileShop = prefs.getString("MOBILE_SHOP", null);
            admin = prefs.getString("ADMIN", null);

            image = itemView.findViewById(R.id.ImageView);
            card = itemView.findViewById(R.id.CardView);
            offCard = itemView.findViewById(R.id.CardViewOff);
            allLayout = itemView.findViewById(R.id.LinearLayoutALL);
            editLayout = activity.findViewById(R.id.LinearLayoutEdit);
            closeLayout = activity.findViewById(R.id.LinearLayoutClose);
            markEditLayout = activity.findViewById(R.id.LinearLayoutEdit1);
            deleteLayout = activity.findViewById(R.id.LinearLayoutDelete);
            copyLayout = activity.findViewById(R.id.LinearLayoutCopy);
            forwardLayout = activity.findViewById(R.id.LinearLayoutForward);
            recyclerView = activity.findViewById(R.id.RecyclerView);
            scrollUpButton = activity.findViewById(R.id.CardViewUp);
            scrollUpButton.setVisibility(View.INVISIBLE);

            // the edit icon is shown only to the shop owner or an admin
            editImage.setVisibility(View.INVISIBLE);
            // ADMIN is read directly with the default "0", separately from the admin field.
            if (mobileShop.equals(mobile) || mobileShop.equals(mobile2) || prefs.getString("ADMIN", "0").equals("1") || mobile.equals("09000000000")) {
                editImage.setVisibility(View.VISIBLE);
            }
            selectedCountView = activity.findViewById(R.id.TextViewNumber);

            // Makes each card area one third of the screen height; for example, 1920 px gives 640
            // px.
            screenHeight = AppUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay()).heightPixels;
            allLayout.getLayoutParams().height = screenHeight / 3;

            final int margin;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Maps screen density to a pixel margin, checked from the top band down. For example,
            // density 2.75 fails the first two tests and gets 15 px; density 1.0 falls through to
            // 0.
            double density = activity.getResources().getDisplayMetrics().density;
            if (density >= 4.0) {
                margin = 25;
            } else if (density >= 3.0 && density < 4.0) {
                margin = 20;
            } else if (density >= 2.0 && density < 3.0) {
                margin = 15;
            } else if (density >= 1.5 && density < 2.0) {
                margin = 5;
            } else {
                margin = 0;
            }
            // The new LinearLayout params replace whatever params the card had, so width becomes
            // MATCH_PARENT and height WRAP_CONTENT along with the margin.
            params.setMargins(margin, margin, margin, margin);
            card.setLayoutParams(params);

            // dy > 0 means scrolling down: the button is hidden and scrolledDown is set. Any other
            // scroll shows the button, but only after a downward scroll. Near the top, when the
            // first visible position is below 2, the button is hidden again.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        scrolledDown = true;
                        scrollUpButton.setVisibility(View.INVISIBLE);

                    } else {
                        if (scrolledDown == true) {
                            scrollUpButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // The cast requires the list to use a GridLayoutManager. The click handler
                    // casts to LinearLayoutManager, which GridLayoutManager extends.
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItem < 2) {
                        scrolledDown = true;
                        scrollUpButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            scrollUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollUpButton.setVisibility(View.INVISIBLE);
                    scrolledDown = false;
                    LinearLayoutManager layoutManager =
                            ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Scrolling starts from the first visible item, not from a stored offset.
                    scrollPosition = layoutManager.findFirstVisibleItemPosition();
                    final Handler handler = new Handler();
                    // step back one item every 10 ms until the top is reached
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Post-decrement scrolls to the current value and then lowers it.
                            // Starting from 7, the targets are 7, 6, 5, 4, 3 and 2, and the loop
                            // stops once scrollPosition is 1.
                            if (scrollPosition > 1) {
                                recyclerView.scrollToPosition(scrollPosition--);
                                handler.postDelayed(this, 10);
                            }
                        }
                    }, 10);
                }
            });
        }

    }

    /**
     * Fills the card from products[position] and attaches listeners that capture this position and
     * holder. It also rebinds the shared bar buttons, and those act on the adapter-wide selection.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ProductItem item = products.get(position);

        ProductViewHolder productHolder = (ProductViewHolder) holder;
        productHolder.countView.setVisibility(View.GONE);
        // count is parsed as an int, so it must be a numeric string.
        if (Integer.valueOf(item.count) == 0) {
            productHolder.countView.setVisibility(View.VISIBLE);
        }

        productHolder.nameView.setText(item.name);
        // An off value of "0" means no discount: the original price and the badge are hidden and
        // the final price is centred. Otherwise the original price is shown struck through, and
        // the badge text is built from a "%" builder and the off value.
        if (!item.off.equals("0")) {
            productHolder.finalPriceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            productHolder.priceView.setVisibility(View.VISIBLE);
            productHolder.offView.setVisibility(View.VISIBLE);
            productHolder.offCard.setVisibility(View.VISIBLE);
            // Formats with grouping in the default locale; for example, "150000" becomes 150,000
            // in an English locale.
            productHolder.priceView.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.price)));
            productHolder.priceView.setPaintFlags(productHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            AppUtils.appendAndSetText(AppUtils.builderOf("%"), item.off, productHolder.offView);
        } else {
            productHolder.finalPriceView.setGravity(Gravity.CENTER);
            productHolder.priceView.setVisibility(View.GONE);
            productHolder.offView.setVisibility(View.GONE);
            productHolder.offCard.setVisibility(View.GONE);
        }
        // The final price gets the same formatting, followed by a fixed currency label.
        productHolder.finalPriceView.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.finalPrice)) + " تومان");
        // Loads the item's first image from the fixed image base URL plus image1 into the card's
        // image view.
        RequestBuilder<Drawable> imageRequest = Glide.with(activity)
                .load(AppUtils.builderOf("https://shop.example/images/").append(item.image1).toString());
        imageRequest.thumbnail(0.3f);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(productHolder.image);

        // A tap has two modes. With an empty selection, it opens the detail screen. With a
        // non-empty selection, it toggles this card in or out of the selection.
        productHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is disabled for 500 ms so a quick second tap cannot start the detail
                // screen twice.
                if (selectedIds.size() == 0) {
                    ((ProductViewHolder) holder).card.setEnabled(false);
                    final Handler handlerCard = new Handler();
                    handlerCard.postDelayed(new Runnable() {
                        public void run() {
                            ((ProductViewHolder) holder).card.setEnabled(true);
                        }
                    }, 500);
                    if (selectionEnabled == false) {
                        // Only items with count above zero open. Others show a message instead.
                        if (Integer.valueOf(item.count) > 0) {
                            editLayout.setVisibility(View.GONE);
                            Intent intent = new Intent(activity, ActivityProductDetailOmde.class);
                            intent.putExtra("ID", item.id);
                            intent.putExtra("NAME", item.name);
                            intent.putExtra("SIZE", item.size);
                            intent.putExtra("IMAGE1", item.image1);
                            intent.putExtra("IMAGE2", item.image2);
                            intent.putExtra("IMAGE3", item.image3);
                            intent.putExtra("IMAGE4", item.image4);
                            intent.putExtra("IMAGE5", item.image5);
                            intent.putExtra("COUNT", item.count);
                            intent.putExtra("MATERIAL", item.material);
                            intent.putExtra("FINAL_PRICE", item.finalPrice);
                            intent.putExtra("DESCRIPTION", item.description);
                            intent.putExtra("COUNT_IN_JIN", item.countInJin);
                            // Everything the detail screen needs is passed as extras, together
                            // with a FUNCTION tag of REGISTERORDER.
                            intent.putExtra("FUNCTION", "REGISTERORDER");
                            activity.startActivity(intent);
                            AppHelper.afterStartActivity(activity);
                        } else {
                            AppHelper.showMessage("\u0645\u0648\u062c\u0648\u062f\u06cc \u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f\u0647 \u0627\u0633\u062a", activity);
                        }
                    }
                    selectionEnabled = false;
                } else {
                    // Adds the card: shows its overlay and appends its id and position at the same
                    // index in both lists.
                    if (!selectedIds.contains(products.get(position).id)) {
                        ((ProductViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);
                        selectedIds.add(products.get(position).id);
                        selectedPositions.add(position);
                        AppUtils.setSizeText(selectedIds, selectedCountView);
                        if (selectedIds.size() == 0) {
                            selectionEnabled = false;
                        }
                    } else {
                        ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);
                        // List.remove(int) removes by index, even on the Integer list. That is why
                        // both removes use i and the two lists stay aligned.
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (selectedIds.get(i).equals(products.get(position).id)) {
                                selectedIds.remove(i);
                                selectedPositions.remove(i);
                            }
                        }
                        AppUtils.setSizeText(selectedIds, selectedCountView);
                        if (selectedIds.size() == 0) {
                            selectionEnabled = false;
                        }
                    }
                    AppUtils.setSizeText(selectedIds, ((ProductAdapter.ProductViewHolder) holder).selectView);
                    // Updates the bar by selection size. With exactly 1, copy is shown and bulk
                    // edit hidden. With more than 1, this is reversed. With 0, the whole bar is
                    // hidden.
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
        // Holders are recycled, so the overlay has to be set from selectedPositions on every bind,
        // in both directions. contains boxes position and compares it by value.
        if (selectedPositions.contains(position)) {
            productHolder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            productHolder.selectLayout.setVisibility(View.GONE);
        }
        // A fresh listener is created on each bind, so it carries the position and holder of the
        // current binding.
        productHolder.card.setOnLongClickListener(new ItemLongClickListener(this, position, holder));

        // Asks for confirmation and then deletes every selected id on the server. The selection
        // lists are not cleared here.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionEnabled = false;
                final JSONArray jsonArray = new JSONArray();
                try {
                    // Builds one object per id; for example, ids "12" and "40" give
                    // [{"PRODUCT_ID":"12"},{"PRODUCT_ID":"40"}].
                    for (int i = 0; i < selectedIds.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PRODUCT_ID", selectedIds.get(i));
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Kept in a field because getParams reads it when Volley builds the request body.
                idList = jsonArray.toString();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the dialog layout supply its own shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialogwarning);
                Button okButton = (Button) dialog.findViewById(R.id.ButtonOk);
                Button cancelButton = (Button) dialog.findViewById(R.id.ButtonCancel);
                TextView textViewWarning = (TextView) dialog.findViewById(R.id.TextViewWarning);
                textViewWarning.setText("\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f \u061f");
                dialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        editLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                        // Sends FUNCTION=DELETELIST with the shop number and the id array. Nothing
                        // is sent unless OK is pressed.
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                "https://shop.example/showproductomde.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // Success means the response is a JSON array whose
                                            // first object has result "1"; only then is the list
                                            // reloaded. Any other shape throws JSONException,
                                            // which is only logged.
                                            if (new JSONArray(response).getJSONObject(0).getString("result").equals("1")) {
                                                AppHelper.showMessage("\u062d\u0630\u0641 \u0627\u0646\u062c\u0627\u0645 \u0634\u062f", activity);
                                                activity.loadProducts();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    // Network errors are ignored, so a failed delete shows nothing
                                    // and the list is not reloaded.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                }) {
                            @Override
                            public Map<String, String> getParams() {
                                Map<String, String> params = AppUtils.mapOf("FUNCTION", "DELETELIST");
                                params.put("MOBILE_SHOP", mobileShop);
                                params.put("ID_LIST", idList);
                                return params;
                            }
                        };
                        AppHelper.getRequestQueue(activity).add(stringRequest);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Posts the same kind of id array with FUNCTION=FORWARD, with no confirmation. The list is
        // reloaded on any successful response, whatever its content.
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionEnabled = false;
                final JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < selectedIds.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PRODUCT_ID", selectedIds.get(i));
                        jsonArray.put(jsonObject);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                idList = jsonArray.toString();
                editLayout.setVisibility(View.GONE);

                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST,
                        "https://shop.example/showproductomde.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                activity.loadProducts();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = AppUtils.mapOf("FUNCTION", "FORWARD");
                        params.put("MOBILE_SHOP", mobileShop);
                        params.put("ID_LIST", idList);
                        return params;
                    }
                };
                AppHelper.getRequestQueue(activity).add(stringRequest);
            }
        });
        // Opens the single-item edit screen with request code 1. The selection is cleared first,
        // and the item is passed through preferences, not intent extras. The position is stored as
        // a string under POSITION_EDIT.
        productHolder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionEnabled = false;
                editLayout.setVisibility(View.GONE);
                selectedIds.clear();
                selectedPositions.clear();
                Intent intent = new Intent(activity, ActivityUpdateProductOmde.class);
                prefsEditor.putString("POSITION_EDIT", String.valueOf(position));
                prefsEditor.putString("ID", item.id);
                prefsEditor.putString("NAME_EDIT", item.name);
                prefsEditor.putString("SIZE", item.size);
                prefsEditor.putString("IMAGE1", item.image1);
                prefsEditor.putString("IMAGE2", item.image2);
                prefsEditor.putString("IMAGE3", item.image3);
                prefsEditor.putString("IMAGE4", item.image4);
                prefsEditor.putString("IMAGE5", item.image5);
                prefsEditor.putString("COUNT", item.count);
                prefsEditor.putString("MATERIAL", item.material);
                prefsEditor.putString("PRICE", item.price);
                prefsEditor.putString("OFF", item.off);
                prefsEditor.putString("FINAL_PRICE", item.finalPrice);
                prefsEditor.putString("DESCRIPTION_EDIT", item.description);
                prefsEditor.putString("COUNT_IN_JIN", item.countInJin);
                // apply() updates the in-memory preferences at once, so the values are readable
                // before the next screen starts.
                prefsEditor.apply();
                activity.startActivityForResult(intent, 1);
            }
        });

        // Bulk edit saves the selection as JSON, for example positions [3,7] and ids ["12","40"],
        // then opens the bulk edit screen with request code 1.
        markEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionEnabled = false;
                editLayout.setVisibility(View.GONE);
                // The lists must be serialised before they are cleared on the lines below; the
                // other order would save empty arrays.
                prefsEditor.putString("PRODUCT_POSITION_EDIT", gson.toJson(selectedPositions));
                prefsEditor.putString("PRODUCT_ID_EDIT", gson.toJson(selectedIds));
                prefsEditor.apply();
                selectedIds.clear();
                selectedPositions.clear();
                // Rebinding all cards hides every overlay, because selectedPositions is now empty.
                notifyDataSetChanged();
                Intent intent = new Intent(activity, ActivityMarkProductUpdate.class);
                activity.startActivityForResult(intent, 1);
            }
        });

        // Copy is shown only when exactly one item is selected. It posts FUNCTION=COPY with that
        // item's fields, so the server creates a new product.
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionEnabled = false;
                editLayout.setVisibility(View.GONE);
                // Must run before the lists are cleared, since pickSelected reads the first
                // selected position.
                pickSelected();
                selectedIds.clear();
                selectedPositions.clear();
                ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);

                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST,
                        "https://shop.example/showproductomde.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                AppHelper.showMessage("\u0645\u062d\u0635\u0648\u0644 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u06a9\u067e\u06cc \u0648 \u0627\u06cc\u062c\u0627\u062f \u0634\u062f", activity);
                                editLayout.setVisibility(View.GONE);
                                activity.loadProducts();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                    @Override
                    public Map<String, String> getParams() {
                        // The field values come from the copy buffer, not from this bind's item.
                        // The count-in-stock key here is COUNTINJIN.
                        Map<String, String> params = AppUtils.mapOf("FUNCTION", "COPY");
                        params.put("MOBILE_SHOP", mobileShop);
                        params.put("NAME", name);
                        params.put("PRICE", price);
                        params.put("OFF", off);
                        params.put("FINAL_PRICE", finalPrice);
                        params.put("SIZE", size);
                        params.put("MATERIAL", material);
                        params.put("COUNT", count);
                        params.put("COUNTINJIN", countInJin);
                        params.put("DESCRIPTION", description);
                        params.put("IMAGE1", image1);
                        params.put("IMAGE2", image2);
                        params.put("IMAGE3", image3);
                        params.put("IMAGE4", image4);
                        params.put("IMAGE5", image5);
                        return params;
                    }
                };
                AppHelper.getRequestQueue(activity).add(stringRequest);

            }
        });

        // Leaves selection mode and clears both lists.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionEnabled = false;
                // The rebind this asks for runs on a later layout pass, after the lists below are
                // already empty, so every overlay comes back hidden.
                notifyDataSetChanged();
                selectedIds.clear();
                selectedPositions.clear();
                editLayout.setVisibility(View.GONE);
            }
        });


    }

    /** The copy takes the product still selected, which need not be the one long-pressed first. */
    public void pickSelected() {
        // Precondition: selectedPositions is not empty. It takes the position at index 0 and
        // overwrites the whole copy buffer from that item.
        ProductItem product = products.get(selectedPositions.get(0));
        name = product.name;
        price = product.price;
        off = product.off;
        finalPrice = product.finalPrice;
        size = product.size;
        material = product.material;
        count = product.count;
        countInJin = product.countInJin;
        description = product.description;
        image1 = product.image1;
        image2 = product.image2;
        image3 = product.image3;
        image4 = product.image4;
        image5 = product.image5;
    }

    /**
     * Handles a long press for one binding and uses the position and holder that were current when
     * the listener was created.
     */
    public class ItemLongClickListener implements View.OnLongClickListener {
        public final ProductAdapter adapter;
        public final int position;
        public final RecyclerView.ViewHolder holder;

        public ItemLongClickListener(ProductAdapter adapter, int position, RecyclerView.ViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // The admin flag is read again from preferences on every long press, replacing
            // whatever value the field held before.
            adapter.admin = adapter.prefs.getString("ADMIN", "0");
            // selection is only allowed for the shop owner or an admin
            if (!adapter.mobile.equals(adapter.mobileShop) && !adapter.mobile2.equals(adapter.mobileShop) && !(adapter.admin.equals("1") || adapter.mobile.equals("09000000000")))
                return true;
            // The flag is set before the cancel check, so it also stays true after a cancel. The
            // next tap with an empty selection then only clears it.
            adapter.selectionEnabled = true;
            // a second long press on the same item cancels the selection
            if (adapter.editLayout.isShown()) {
                // A second long press on the card that started the selection, while the bar is
                // showing, clears both lists and hides the bar and this card's overlay.
                if (adapter.longPressedPosition == position) {
                    adapter.selectedIds.clear();
                    adapter.selectedPositions.clear();
                    adapter.editLayout.setVisibility(View.GONE);
                    ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);
                    return true;
                }
            }
            // Selection happens 100 ms later in DelayedSelectRunnable. Returning true marks the
            // long press as consumed.
            new Handler().postDelayed(new DelayedSelectRunnable(this), 100);
            return true;
        }

        /**
         * Applies the delayed long press. With an empty selection it starts one; otherwise it
         * toggles this card, just as a tap does.
         */
        public class DelayedSelectRunnable implements Runnable {
            public final ItemLongClickListener listener;

            public DelayedSelectRunnable(ItemLongClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // On the first selection, it records longPressedPosition, fills the copy buffer
                // from this item, shows the bar with copy visible and adds the item at index 0 of
                // both lists.
                if (listener.adapter.selectedIds.size() == 0) {
                    ((ProductViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);
                    listener.adapter.longPressedPosition = listener.position;
                    listener.adapter.markEditLayout.setVisibility(View.GONE);
                    listener.adapter.copyLayout.setVisibility(View.VISIBLE);
                    listener.adapter.name = listener.adapter.products.get(listener.position).name;
                    listener.adapter.price = listener.adapter.products.get(listener.position).price;
                    listener.adapter.off = listener.adapter.products.get(listener.position).off;
                    listener.adapter.finalPrice = listener.adapter.products.get(listener.position).finalPrice;
                    listener.adapter.size = listener.adapter.products.get(listener.position).size;
                    listener.adapter.material = listener.adapter.products.get(listener.position).material;
                    listener.adapter.count = listener.adapter.products.get(listener.position).count;
                    listener.adapter.countInJin = listener.adapter.products.get(listener.position).countInJin;
                    listener.adapter.description = listener.adapter.products.get(listener.position).description;
                    listener.adapter.image1 = listener.adapter.products.get(listener.position).image1;
                    listener.adapter.image2 = listener.adapter.products.get(listener.position).image2;
                    listener.adapter.image3 = listener.adapter.products.get(listener.position).image3;
                    listener.adapter.image4 = listener.adapter.products.get(listener.position).image4;
                    listener.adapter.image5 = listener.adapter.products.get(listener.position).image5;

                    listener.adapter.editLayout.setVisibility(View.VISIBLE);
                    listener.adapter.selectedPositions.add(listener.position);
                    listener.adapter.selectedIds.add(listener.adapter.products.get(listener.position).id);
                    AppUtils.setSizeText(listener.adapter.selectedIds, listener.adapter.selectedCountView);
                    if (listener.adapter.selectedIds.size() == 0) {
                        listener.adapter.selectionEnabled = false;
                    }
                    AppUtils.setSizeText(listener.adapter.selectedIds, ((ProductViewHolder) listener.holder).selectView);
                } else {
                    // Later long presses add or remove this card exactly like the tap handler
                    // does, keeping both lists aligned at the same index.
                    if (!listener.adapter.selectedIds.contains(listener.adapter.products.get(listener.position).id)) {
                        ((ProductViewHolder) listener.holder).selectLayout.setVisibility(View.VISIBLE);
                        listener.adapter.selectedIds.add(listener.adapter.products.get(listener.position).id);
                        listener.adapter.selectedPositions.add(listener.position);
                        AppUtils.setSizeText(listener.adapter.selectedIds, listener.adapter.selectedCountView);
                        if (listener.adapter.selectedIds.size() == 0) {
                            listener.adapter.selectionEnabled = false;
                        }
                        ((ProductViewHolder) listener.holder).selectLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((ProductViewHolder) listener.holder).selectLayout.setVisibility(View.GONE);
                        // This loop also removes by index in both lists, so each id stays paired
                        // with its position.
                        for (int i = 0; i < listener.adapter.selectedIds.size(); i++) {
                            if (listener.adapter.selectedIds.get(i).equals(listener.adapter.products.get(listener.position).id)) {
                                listener.adapter.selectedIds.remove(i);
                                listener.adapter.selectedPositions.remove(i);
                            }
                        }
                        AppUtils.setSizeText(listener.adapter.selectedIds, listener.adapter.selectedCountView);
                        if (listener.adapter.selectedIds.size() == 0) {
                            listener.adapter.selectionEnabled = false;
                        }
                    }
                    AppUtils.setSizeText(listener.adapter.selectedIds, ((ProductViewHolder) listener.holder).selectView);
                    // Sets the bar the same way as a tap does: exactly one selected shows copy,
                    // none hides the bar, and more than one shows bulk edit.
                    if (listener.adapter.selectedIds.size() == 1) {
                        listener.adapter.markEditLayout.setVisibility(View.GONE);
                        listener.adapter.copyLayout.setVisibility(View.VISIBLE);
                    }
                    if (listener.adapter.selectedIds.size() == 0) {
                        listener.adapter.editLayout.setVisibility(View.GONE);
                    }
                    if (listener.adapter.selectedIds.size() > 1) {
                        listener.adapter.markEditLayout.setVisibility(View.VISIBLE);
                        listener.adapter.copyLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

}
