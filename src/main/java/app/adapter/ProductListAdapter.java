/*
 * Binds a list of ProductItem rows into fixed-height cards in the activity's grid RecyclerView,
 * and runs a multi-select mode on top of them. With nothing selected, a tap opens the product's
 * detail screen. Once ProductLongClickListener and SelectDelayTask start a selection, taps toggle
 * products in the shared selectedIds and selectedPositions lists. The activity's edit bar then
 * acts on that selection: delete and forward post the selected ids, edit and copy use the first
 * selected product, and close clears it. These lists, the product fields and isLongPress are
 * package-private state shared with those two classes.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityProductDetailOmde;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivityUpdateProductOmde;

import app.helper.AppHelper;
import app.data.model.ProductItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Activity whose views (edit bar, RecyclerView, scroll-up card) every view holder looks up,
     * and whose loadProducts() reloads the list after each server change.
     */
    ActivityProductOmde activity;
    /**
     * The caller's list is kept by reference, not copied, so positions used in the selection lists
     * index straight into it.
     */
    List<ProductItem> products;

    /**
     * Read from shared preferences whenever a view holder is built, and null when a key is absent.
     * ProductLongClickListener compares them to decide whether selection is allowed, and
     * mobileShop is sent with every server request.
     */
    String mobile ,mobile2,mobileShop ,admin;
    SharedPreferences preferences;

    /**
     * Full display height in pixels, written by each holder; every row is sized to one sixth of
     * it.
     */
    int screenHeight=0 ;

    RecyclerView recyclerView ;
    CardView scrollUpCard ;
    /**
     * isLongPress is set by a permitted long press so the click that can follow it does not open
     * the detail screen. That click and every edit-bar action clear it. isScrolling decides
     * whether an upward scroll shows the scroll-up card, and that card's click clears it.
     */
    Boolean isLongPress = false  ,isScrolling  ;

    /**
     * Views of the activity's edit bar, not of a row; editLayout contains the action buttons and
     * is visible only while a selection exists.
     */
    LinearLayout editLayout,closeLayout ,singleEditLayout,deleteLayout,copyLayout ,forwardLayout;
    TextView selectedCountView ;

    /**
     * selectedIds and selectedPositions are parallel lists: index i of each refers to the same
     * selected product. Every add and remove here and in SelectDelayTask touches both at the same
     * index to keep that pairing.
     */
    ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Fields of one product, filled by SelectDelayTask on a first long press and overwritten by
     * pickSelected; the edit and copy actions send these values rather than reading the list
     * again.
     */
    String id ,name,size ,image1,image2,image3,image4,image5,count,material,price,off,finalPrice,description,countInJin;
    /**
     * Adapter position the fields above came from. ProductLongClickListener compares it so that a
     * second long press on the same card cancels the selection, and the edit action stores it as
     * POSITION_EDIT.
     */
    int selectedPosition ;

    ArrayList <Integer> selectedPositions = new ArrayList<>();

    /**
     * JSON text of the selected ids, built when delete or forward is tapped and read later by
     * getParams when Volley sends the request. For example, ids "5" and "9" give
     * [{"PRODUCT_ID":"5"},{"PRODUCT_ID":"9"}].
     */
    String idList;

    /**
     * Only stores the list and activity; all views and preferences are looked up later, inside
     * each ProductViewHolder.
     */
    public ProductListAdapter(List<ProductItem> product,  ActivityProductOmde activity) {
        this.products = product;
        this.activity = activity;
        isLongPress = false ;
        isScrolling = false;
    }

    @Override
    public int getItemCount() {
        return products .size();
    }
    /**
     * A single view type means every row is inflated from cardviewproduct3 as a ProductViewHolder,
     * which the unchecked casts in onBindViewHolder rely on.
     */
    @Override
    public int getItemViewType(int position) {

        return 0;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewproduct3, parent, false);

        return new ProductViewHolder (v);
    }


    /**
     * Each construction does more than find its row's views. It re-reads preferences, re-finds the
     * activity-level views into adapter fields, resizes the row, and adds one more scroll listener
     * to the RecyclerView. All of this runs once per created holder, not once per adapter.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * Loaded from assets for every holder and applied only to the off, price and final-price
         * texts.
         */
        public Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        TextView countView ,offView ,priceView, finalPriceView,selectView;
        ImageView imageView;
        CardView cardView,offCardView;

        LinearLayout allLayout;
        RelativeLayout selectLayout;


            public ProductViewHolder(View view) {
                super(view);


                // Stored in the adapter field so that the click handlers and
                // ProductLongClickListener can use the same preferences.
                preferences  = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);


                countView = (TextView)view.findViewById(R.id.TextViewCount);
                offView = (TextView) view.findViewById(R.id.TextViewOff);
                selectLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayoutSelect) ;
                finalPriceView = (TextView) view.findViewById(R.id.TextViewFinalPrice);
                priceView = (TextView) view.findViewById(R.id.TextViewPrice);
                selectView = (TextView) view.findViewById(R.id.TextViewSelect);

                // The stock count is never shown in this list; it is only checked on tap and
                // passed on to other screens.
                countView.setVisibility(View.GONE);

                offView.setTypeface(typeface);
                finalPriceView.setTypeface(typeface);
                priceView.setTypeface(typeface);

                mobile = preferences.getString("MOBILE",null) ;
                mobile2 = preferences.getString("MOBILE2",null) ;
                mobileShop = preferences.getString("MOBILE_SHOP",null) ;
                admin = preferences.getString("ADMIN",null) ;

                imageView = (ImageView) view.findViewById(R.id.ImageView);
                cardView = (CardView) view.findViewById(R.id.CardView);
                offCardView = (CardView) view.findViewById(R.id.CardViewOff);
                allLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutALL);

               // Every new holder finds these again and overwrites the adapter fields. All rows,
               // ProductLongClickListener and SelectDelayTask share the single set of activity
               // views.
               editLayout = activity.findViewById(R.id.LinearLayoutEdit);
               closeLayout = activity.findViewById(R.id.LinearLayoutClose);
               singleEditLayout = activity.findViewById(R.id.LinearLayoutEdit1);
               deleteLayout = activity.findViewById(R.id.LinearLayoutDelete);
               copyLayout = activity.findViewById(R.id.LinearLayoutCopy);
               forwardLayout = activity.findViewById(R.id.LinearLayoutForward);

                recyclerView = activity.findViewById(R.id.RecyclerView);

                scrollUpCard = activity.findViewById(R.id.CardViewUp);
                // Hidden whenever a holder is created; only the scroll listener below makes it
                // visible again.
                scrollUpCard.setVisibility(View.INVISIBLE);

                selectedCountView = activity.findViewById(R.id.TextViewNumber);

                // The edit bar starts hidden and is shown only once a long press selects a
                // product.
                editLayout.setVisibility(View.GONE);



                // The display metrics are used only for the pixel height; the card margin uses the
                // resource density instead.
                Display display = activity.getWindowManager() .getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics ();
                display.getMetrics(outMetrics);


                float density = activity  .getResources().getDisplayMetrics().density;
                // Stays 0 on screens with a density below 1.5.
                int margin = 0;

                // card margin in px, by screen density
                if (density >= 4.0) {
                    margin = 2 ;
                }
                if (density >= 3.0 && density < 4.0) {
                    margin = 2 ;
                }
                if (density >= 2.0 && density < 3.0) {
                    margin = 2 ;
                }
                if (density >= 1.5 && density < 2.0) {
                    margin = 2 ;
                }

                // Example: a display 1920 px tall gives rows 320 px high, so about six rows of
                // cards fill the screen height.
                screenHeight = outMetrics.heightPixels ;

                ViewGroup.LayoutParams params = allLayout.getLayoutParams();
                params.height = screenHeight /6;


                // The card fills the row's width and wraps its height, with the same margin on all
                // four sides.
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );


                cardParams.setMargins(margin, margin, margin, margin);
                cardView.setLayoutParams(cardParams);



                // Any positive dy hides the card and sets isScrolling; scrolling the other way
                // then shows it. Near the top (first visible position 0 or 1) the card is always
                // hidden. The cast requires the RecyclerView to use a GridLayoutManager.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        if (dy > 0 ) {
                            isScrolling = true;
                            scrollUpCard.setVisibility(View.INVISIBLE);
                        } else if (isScrolling) {
                            scrollUpCard.setVisibility(View.VISIBLE);
                        }

                        GridLayoutManager layoutManager = ((GridLayoutManager)recyclerView.getLayoutManager());
                        int firstVisiblePosition  = layoutManager .findFirstVisibleItemPosition();

                        if( firstVisiblePosition  < 2){
                            isScrolling = true;

                            scrollUpCard.setVisibility(View.INVISIBLE);
                        }

                    }
                });

                // Hides the card and resets isScrolling before jumping. The jump to position 0 is
                // posted so that it runs on a later pass of the main thread's message loop.
                scrollUpCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollUpCard.setVisibility(View.INVISIBLE);
                        isScrolling = false;

                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(0);
                            }
                        });
                    }
                });


            }


    }

    /**
     * Sets the price display and image for one row, then attaches the row's click and long-click
     * handlers. It also reattaches the shared edit-bar button handlers, so those always capture
     * the most recently bound row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Price and count fields are parsed with Integer.valueOf below, so they must be
            // decimal integer strings.
            final ProductItem item = products.get(position);

            // off is a discount percentage string, and "0" means none. Otherwise the original
            // price is shown struck through with a "%" badge, and the final price is
            // right-aligned. For example, price "150000" with off "20" shows a struck 150,000
            // (grouping per the default locale) and a "%20" badge.
            if ( ! item. off.equals("0")){

            ((ProductViewHolder) holder).finalPriceView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            ((ProductViewHolder) holder).priceView.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).offView.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).offCardView.setVisibility(View.VISIBLE);

            ((ProductViewHolder) holder).priceView.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf( item. price)));
            ((ProductViewHolder) holder).priceView.setPaintFlags(((ProductViewHolder) holder).priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((ProductViewHolder) holder).offView.setText("%" + item. off);

            }else {

                ((ProductViewHolder) holder).finalPriceView.setGravity(Gravity.CENTER);
                ((ProductViewHolder) holder).priceView.setVisibility(View.GONE);
                ((ProductViewHolder) holder).offView.setVisibility(View.GONE);
                ((ProductViewHolder) holder).offCardView.setVisibility(View.GONE);
            }



            ((ProductViewHolder) holder).finalPriceView.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item. finalPrice)) + " تومان");



            // Only the first of the five images is shown in the list.
            final String imagePath = "https://shop.example/images/"+ item.image1 ;

            // Glide first shows a 30%-size thumbnail, and keeps both the source and the
            // transformed image in its disk cache.
            Glide.with(activity)
                    .load(imagePath)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL )
                    .into(((ProductViewHolder) holder).imageView);



            ((ProductViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty selection means normal browsing; a non-empty one puts every tap
                    // into toggle mode.
                    if (selectedIds.size() == 0) {

                        ((ProductViewHolder) holder).cardView.setEnabled(false);

                        // Disabling the card for 500 ms absorbs quick repeat taps that would
                        // otherwise start the detail screen twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ProductViewHolder) holder).cardView.setEnabled(true);
                            }
                        }, 500);

                        // The click that follows a permitted long press is skipped once;
                        // isLongPress is cleared after this check either way.
                        if (!isLongPress) {

                            // A count of zero or less shows an out-of-stock message instead of
                            // opening the detail screen.
                            if (Integer.valueOf(item.count) > 0) {
                                editLayout.setVisibility(View.GONE);

                                // The detail screen gets the product's fields, with FINAL_PRICE
                                // but no PRICE or OFF, plus FUNCTION set to REGISTERORDER.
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
                                intent.putExtra("FUNCTION", "REGISTERORDER");

                                activity.startActivity(intent);


                                AppHelper.afterStartActivity(activity);

                            } else {

                                AppHelper.showMessage("موجودی این محصول به اتمام رسیده است", activity);

                            }
                        }
                        isLongPress = false;

                    } else {

                        // selection mode: toggle this product in the selection
                        if (!selectedIds.contains(products.get(position).id)) {

                            // Appending to both lists together keeps the index pairing that
                            // removal relies on.
                            selectedPositions.add(position);
                            selectedIds.add(products.get(position).id);

                            selectedCountView.setText(String.valueOf(selectedIds.size()));

                            if (selectedIds.size() == 0) {

                                isLongPress = false;
                            }
                        } else {

                            // Removes the matching id and its position at the same index, so the
                            // two lists stay paired.
                            for (int i = 0; i < selectedIds.size(); i++) {

                                if (selectedIds.get(i).equals(products.get(position).id)) {
                                    selectedIds.remove(i);
                                    selectedPositions.remove(i);
                                }

                            }

                            selectedCountView.setText(String.valueOf(selectedIds.size()));
                            if (selectedIds.size() == 0) {

                                isLongPress = false;

                            }
                        }


                        ((ProductViewHolder) holder).selectView.setText(String.valueOf(selectedIds.size()));

                        // Single edit and copy work on one product, so they show only when exactly
                        // one is selected. With more than one they are hidden, and with none the
                        // whole bar is hidden.
                        if (selectedIds.size() == 1) {

                            singleEditLayout.setVisibility(View.VISIBLE);

                            copyLayout.setVisibility(View.VISIBLE);
                        }

                        if (selectedIds.size() == 0) {
                            editLayout.setVisibility(View.GONE);

                        }

                        if (selectedIds.size() > 1) {
                            singleEditLayout.setVisibility(View.GONE);

                            copyLayout.setVisibility(View.GONE);


                        }


                            // The badge on this card follows whether its id is now in the
                            // selection.
                            if (selectedIds .contains(products.get( position).id)) {
                                ((ProductViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);

                            } else {
                                ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);
                            }

                    }
                }
            });



            // Holders are recycled between positions, so each bind restores the badge from
            // selectedPositions. The long-click handler below gets this bind's position and
            // holder.
            if (selectedPositions .contains(position)) {
                ((ProductViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);

            } else {
                ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);
            }



         ((ProductViewHolder) holder).cardView.setOnLongClickListener(new ProductLongClickListener(this, position, holder));


            // Delete turns the whole selection into idList, then asks for confirmation. Only the
            // dialog's OK button sends the request.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isLongPress = false;

                    JSONArray jsonArray  = null ;

                    try {
                         jsonArray = new JSONArray();
                        for (int i=0;i<selectedIds.size();i++) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("PRODUCT_ID", selectedIds.get(i));

                            jsonArray.put(jsonObject);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For example, a selection of ids "12" and "40" gives
                    // [{"PRODUCT_ID":"12"},{"PRODUCT_ID":"40"}].
                    idList = jsonArray.toString();



                    // The dialog uses the dialogwarning layout with no title, on a transparent
                    // window background so the layout's own shape shows.
                    final android.app.Dialog dialog = new android.app.Dialog(activity);
                    dialog.requestWindowFeature(Window .FEATURE_NO_TITLE);
                    dialog.getWindow() .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialogwarning);

                    final Button cancelButton = (Button) dialog.findViewById(R.id.ButtonCancel);
                    final Button okButton = (Button) dialog.findViewById(R.id.ButtonOk);

                    TextView titleTextView = (TextView) dialog.findViewById(R.id.TextViewWarning);

                    titleTextView.setText("آیا از حذف این محصول مطمئن هستید ؟");

                    dialog.show();

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            editLayout.setVisibility(View.GONE);
                               dialog.dismiss();


                            // Sends FUNCTION DELETELIST with the shop number and idList. The reply
                            // must be a JSON array whose first object has result "1"; only then a
                            // message shows and the list reloads. Any other reply or a network
                            // error changes nothing on screen.
                            StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/showproductomde.php", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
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
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {
                                // Volley calls this when it sends the request, so it reads idList
                                // and mobileShop as they are at that moment.
                                @Override
                                public Map<String, String> getParams() {

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("FUNCTION", "DELETELIST");

                                    params.put("MOBILE_SHOP", mobileShop);
                                    params.put("ID_LIST", idList);

                                    return params;
                                }
                            };

                            AppHelper.getRequestQueue(activity).add(request);


                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                dialog.dismiss();

                        }
                    });
                }
            });


            // Forward sends the same id list as FUNCTION FORWARD without asking first. It reloads
            // the list on any reply body, whatever it contains.
            forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isLongPress = false;

                    JSONArray jsonArray  = null ;

                    try {
                        jsonArray = new JSONArray();
                        for (int i=0;i<selectedIds.size();i++) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("PRODUCT_ID", selectedIds.get(i));

                            jsonArray.put(jsonObject);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    idList = jsonArray.toString();

                    editLayout.setVisibility(View.GONE);




                    StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/showproductomde.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            activity.loadProducts();

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {

                            HashMap<String, String> params = new HashMap<>();
                            params.put("FUNCTION", "FORWARD");

                            params.put("MOBILE_SHOP", mobileShop);
                            params.put("ID_LIST", idList);

                            return params;
                        }
                    };

                    AppHelper.getRequestQueue(activity).add(request);


                }
            });


            // The order matters: pickSelected reads selectedPositions.get(0), so it must run
            // before both lists are cleared. The chosen product then goes both into intent extras
            // and into preferences, and the screen starts with request code 1.
            singleEditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isLongPress = false;

                    editLayout.setVisibility(View.GONE);
                    pickSelected();
                    selectedIds.clear();
                    selectedPositions.clear();

                    notifyDataSetChanged();

                    Intent intent = new Intent(activity, ActivityUpdateProductOmde.class);
                    intent.putExtra("FUNCTION", "UPDATE");
                    intent.putExtra("ID", id);
                    intent.putExtra("NAME", name );
                    intent.putExtra("SIZE", size );
                    intent.putExtra("IMAGE1", image1 );
                    intent.putExtra("IMAGE2", image2 );
                    intent.putExtra("IMAGE3", image3 );
                    intent.putExtra("IMAGE4", image4 );
                    intent.putExtra("IMAGE5", image5 );
                    intent.putExtra("COUNT", count );
                    intent.putExtra("MATERIAL", material );
                    intent.putExtra("PRICE", price );
                    intent.putExtra("OFF", off );
                    intent.putExtra("FINAL_PRICE", finalPrice );
                    intent.putExtra("DESCRIPTION", description );
                    intent.putExtra("COUNT_IN_JIN", countInJin );
                    // the edit screen reads the product from the preferences
                    SharedPreferences.Editor editor = preferences.edit();
                    // The value comes from pickSelected, which sets selectedPosition to the first
                    // selected position.
                    editor.putString("POSITION_EDIT", String.valueOf(selectedPosition));
                    editor.putString("ID", id);
                    editor.putString("NAME_EDIT", name);
                    editor.putString("SIZE", size);
                    editor.putString("IMAGE1", image1);
                    editor.putString("IMAGE2", image2);
                    editor.putString("IMAGE3", image3);
                    editor.putString("IMAGE4", image4);
                    editor.putString("IMAGE5", image5);
                    editor.putString("COUNT", count);
                    editor.putString("MATERIAL", material);
                    editor.putString("PRICE", price);
                    editor.putString("OFF", off);
                    editor.putString("FINAL_PRICE", finalPrice);
                    editor.putString("DESCRIPTION_EDIT", description);
                    editor.putString("COUNT_IN_JIN", countInJin);
                    editor.apply();

                    activity.startActivityForResult(intent, 1);

                    AppHelper.afterStartActivity(activity);


                }
            });

            // Copy also runs pickSelected before clearing, then posts FUNCTION COPY with every
            // field of the chosen product and the shop number. Any reply shows a success message
            // and reloads the list.
            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isLongPress = false;

                    editLayout.setVisibility(View.GONE);

                    pickSelected();
                    selectedIds.clear();
                    selectedPositions.clear();

                    ((ProductViewHolder) holder).selectLayout.setVisibility(View.GONE);


                    StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/showproductomde.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            AppHelper.showMessage("محصول شما با موفقیت کپی و ایجاد شد", activity);

                            editLayout.setVisibility(View.GONE);

                            activity.loadProducts();



                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {

                            HashMap<String, String> params = new HashMap<>();
                            params.put("FUNCTION", "COPY");

                            params.put("MOBILE_SHOP",mobileShop);
                            params.put("NAME",name);
                            params.put("PRICE",price);
                            params.put("OFF",off);
                            params.put("FINAL_PRICE",finalPrice);
                            params.put("SIZE",size);
                            params.put("MATERIAL",material);
                            params.put("COUNT",count);
                            params.put("COUNTINJIN",countInJin);
                            params.put("DESCRIPTION",description);
                            params.put("IMAGE1",image1);
                            params.put("IMAGE2",image2);
                            params.put("IMAGE3",image3);
                            params.put("IMAGE4",image4);
                            params.put("IMAGE5",image5);

                            return params;
                        }
                    };

                    AppHelper.getRequestQueue(activity).add(request);


                }
            });


            // notifyDataSetChanged only schedules a rebind. That rebind runs on a later layout
            // pass, after the lists below are cleared, so every badge ends up hidden.
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isLongPress = false;

                    notifyDataSetChanged();
                    selectedIds.clear();
                    selectedPositions.clear();
                    editLayout.setVisibility(View.GONE);

                }
            });


    }

    /** The edit and copy take the product still selected, which need not be the one long-pressed first. */
    void pickSelected() {
        // Requires a non-empty selectedPositions, or get(0) throws IndexOutOfBoundsException. For
        // example, with selectedPositions [7, 2] the product at position 7 is used, even though
        // both are selected.
        ProductItem product = products.get(selectedPositions.get(0));
        // Edit stores this as POSITION_EDIT, and ProductLongClickListener compares it against
        // later long presses.
        selectedPosition = selectedPositions.get(0);
        id = product.id;
        name = product.name;
        size = product.size;
        image1 = product.image1;
        image2 = product.image2;
        image3 = product.image3;
        image4 = product.image4;
        image5 = product.image5;
        count = product.count;
        material = product.material;
        price = product.price;
        off = product.off;
        finalPrice = product.finalPrice;
        description = product.description;
        countInJin = product.countInJin;
    }

}
