/*
 * Binds a list of ProductItem objects into product cards in a RecyclerView hosted by
 * ActivityProductTak, showing a plain or discounted price and loading the first image through
 * Glide. A long press, handled by ProductLongClickListener, starts selection mode. After that,
 * card clicks toggle entries in selectedIds and selectedPositions, which drive the activity's edit
 * bar. The bar's delete, forward and copy buttons post to the server through the shared Volley
 * queue and reload the list with activity.loadProducts, while its edit button opens the update
 * screen. View holders copy the activity's bar views and stored phone numbers into adapter fields,
 * so those fields stay null until the first holder is created.
 */
package app.invoice.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;

import com.example.pooshak.R;
import com.example.pooshak.tak.ActivityProductDetailTak;
import com.example.pooshak.tak.ActivityProductTak;
import com.example.pooshak.tak.ActivityUpdateProductTak;

import app.data.model.ProductItem;

import app.util.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

public ActivityProductTak activity;
public List<ProductItem> products;
public SharedPreferences preferences;

/**
 * Filled from shared preferences in each ProductViewHolder constructor; ProductLongClickListener
 * compares them to decide whether selection is allowed.
 */
public String
mobile,
mobile2,
admin,
mobileShop;

public int screenHeight=0;

/**
 * Snapshot of the first selected product, written by pickSelected and read by the edit and copy
 * handlers after the selection lists have been cleared.
 */
public String
productId,
productName,
productImage1,
productImage2,
productImage3,
productImage4,
productImage5,
material,
price,
offPercent,
finalPrice,
description;

/**
 * Parallel lists: the id at index i of selectedIds belongs to the position at index i of
 * selectedPositions, so every add and remove must touch both at the same index.
 */
public ArrayList<String> selectedIds=new ArrayList<>();
public ArrayList<Integer> selectedPositions=new ArrayList<>();

/**
 * These are views of the hosting activity, not of a card; every holder constructor looks them up
 * again, and onBindViewHolder uses them, which relies on a holder existing before any bind.
 */
public LinearLayout editLayout;
public TextView numberText;
/**
 * Set by pickSelected; the long-press listener compares it with its own position to detect a
 * repeated long press.
 */
public int selectedPosition;
public LinearLayout editOneLayout;
/**
 * JSON array text of {"PRODUCT_ID": id} objects, built by delete and forward and read later when
 * Volley calls getParams.
 */
public String idList;
public LinearLayout closeLayout;
public LinearLayout deleteLayout;
public LinearLayout copyLayout;
public LinearLayout forwardLayout;
public RecyclerView recyclerView;
public CardView upCard;
public Boolean scrolledDown=false;
/**
 * Set by the long-press listener; while true, a click with an empty selection opens nothing and
 * only clears the flag. Every edit bar button resets it.
 */
public Boolean longPressed=false;

public ProductAdapter(List<ProductItem> products, ActivityProductTak activity) {
this.products = products;
this.activity = activity;
}

@Override
public int getItemViewType(int position) {
return 0;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
View v = AppUtils.inflate(parent , R.layout.cardviewproduct3 , parent , false);

return new ProductViewHolder(v);
}

@Override
public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

final ProductItem item = products.get(position);
// The discount is tested as the string "0", so any other text counts as a discount and shows the
// struck-through old price.
if(!item.offPercent.equals("0")){
((ProductViewHolder)holder).finalPriceText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
((ProductViewHolder)holder).priceText.setVisibility(View.VISIBLE);
((ProductViewHolder)holder).offText.setVisibility(View.VISIBLE);
((ProductViewHolder)holder).offCard.setVisibility(View.VISIBLE);
((ProductViewHolder)holder).priceText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.price)));
((ProductViewHolder)holder).priceText.setPaintFlags(((ProductViewHolder)holder).priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
AppUtils.appendAndSetText(AppUtils.builderOf("%"), item.offPercent, ((ProductViewHolder)holder).offText);
}
else{
((ProductViewHolder)holder).finalPriceText.setGravity(Gravity.CENTER);
((ProductViewHolder)holder).priceText.setVisibility(View.GONE);
((ProductViewHolder)holder).offText.setVisibility(View.GONE);
((ProductViewHolder)holder).offCard.setVisibility(View.GONE);
}
((ProductViewHolder)holder).finalPriceText.setText(NumberFormat.getIntegerInstance().format(Integer.valueOf(item.finalPrice))+ " تومان");

// The URL is the fixed image base plus image1; a 30% thumbnail shows first, and
// DiskCacheStrategy.ALL caches both the source and the transformed image.
RequestBuilder imageBuilder = Glide.with(activity)
.load(AppUtils.builderOf("https://shop.example/images/").append(item.image1).toString());
imageBuilder.thumbnail(0.3f);
((RequestBuilder) imageBuilder.diskCacheStrategy(DiskCacheStrategy.ALL))
.into(((ProductViewHolder)holder).productImage);

((ProductViewHolder)holder).card.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

// An empty selection means normal mode, where a click opens the product detail.
if (selectedIds.size() == 0) {

((ProductViewHolder)holder).card.setEnabled(false);
// Disabling the card for 500 ms ignores quick repeated taps that would start the detail screen
// twice.
new Handler().postDelayed(new Runnable() {
@Override
public void run() {

((ProductViewHolder)holder).card.setEnabled(true);
}
}, 500);


if(!longPressed) {

// count is parsed as an integer; only stock above zero opens the detail screen, while zero or less
// shows an out-of-stock message.
if (Integer.valueOf(item.count) > 0) {
editLayout.setVisibility(View.GONE);
Intent intent = new Intent(activity, ActivityProductDetailTak.class);
intent.putExtra("ID", item.id);
intent.putExtra("NAME", item.name);
intent.putExtra("IMAGE1", item.image1);
intent.putExtra("IMAGE2", item.image2);
intent.putExtra("IMAGE3", item.image3);
intent.putExtra("IMAGE4", item.image4);
intent.putExtra("IMAGE5", item.image5);
intent.putExtra("MATERIAL", item.material);
intent.putExtra("FINAL_PRICE", item.finalPrice);
intent.putExtra("DESCRIPTION", item.description);
intent.putExtra("FUNCTION", "REGISTERORDER");
activity.startActivity(intent);
AppHelper.afterFinishActivity(activity);
}
else {

AppHelper.showMessage("موجودی این محصول به اتمام رسیده است",activity);
}
}
longPressed=false;
}
else {
// In selection mode a click toggles the product's selection
if (!selectedIds.contains(products.get(position).id)) {

((ProductViewHolder)holder).selectLayout.setVisibility(View.VISIBLE);
// The bind-time position is stored next to the id, so both lists grow together.
selectedIds.add(products.get(position).id);
selectedPositions.add(position);
AppUtils.setSizeText(selectedIds, numberText);
if(selectedIds.size()==0)longPressed=false;
}
else {

((ProductViewHolder)holder).selectLayout.setVisibility(View.GONE);
for (int i = 0; i < selectedIds.size(); i++) {

if (selectedIds.get(i).equals(products.get(position).id)) {
selectedIds.remove(i);
// With an int argument this calls List.remove(int index), not remove(Object), so it drops the
// entry at index i, matching the removal from selectedIds.
selectedPositions.remove(i);
}
}
AppUtils.setSizeText(selectedIds, numberText);
if(selectedIds.size()==0)longPressed=false;
}

AppUtils.setSizeText(selectedIds, ((ProductViewHolder)holder).selectText);
// Edit and copy act on one product, so they show only when exactly one is selected; e.g. picking a
// second card hides them, and deselecting back to one shows them again.
if(selectedIds.size()==1){
editOneLayout.setVisibility(View.VISIBLE);
copyLayout.setVisibility(View.VISIBLE);
}
if(selectedIds.size()==0)editLayout.setVisibility(View.GONE);
if(selectedIds.size()>1) {
editOneLayout.setVisibility(View.GONE);
copyLayout.setVisibility(View.GONE);
}
}
}
});

// Holders are recycled, so the selection overlay is reset from selectedPositions on every bind
// instead of keeping a previous item's state.
if(selectedPositions.contains(position))((ProductViewHolder)holder).selectLayout.setVisibility(View.VISIBLE);
else ((ProductViewHolder)holder).selectLayout.setVisibility(View.GONE);

((ProductViewHolder)holder).card.setOnLongClickListener(new ProductLongClickListener(ProductAdapter.this,position,holder));

// The bar buttons are shared views, and each bind replaces their listener, so the handler that
// runs is the one from the most recently bound holder.
deleteLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

longPressed = false;

// For two selected ids this yields [{"PRODUCT_ID":"12"},{"PRODUCT_ID":"40"}]; an empty selection
// yields "[]".
JSONArray jsonArray=null;
try {
jsonArray=new JSONArray();
for(int i = 0; i< selectedIds.size(); i++){
JSONObject jsonObject=new JSONObject();
jsonObject.put("PRODUCT_ID", selectedIds.get(i));
jsonArray.put(jsonObject);
}
} catch (JSONException e) {
e.printStackTrace();
}
idList = jsonArray.toString();

// Nothing is sent until the user confirms in this dialog.
final Dialog dialog = new Dialog(activity);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
dialog.setContentView(R.layout.dialogwarning);

Button okButton = (Button)dialog.findViewById(R.id.ButtonOk);
Button cancelButton = (Button)dialog.findViewById(R.id.ButtonCancel);
TextView warningText = (TextView) dialog.findViewById(R.id.TextViewWarning);
String warning="آیا از حذف این محصول مطمئن هستید ؟";
warningText.setText(warning);

dialog.show();

okButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

editLayout.setVisibility(View.GONE);

dialog.dismiss();

// Delete the selected products on the server
final StringRequest deleteRequest = new StringRequest(Request.Method.POST, "https://shop.example/showproducttak.php", new Response.Listener() {
@Override
public void onResponse(Object responseObject) {
String response = (String) responseObject;
try {
// The reply must be a JSON array whose first object has "result"; only "1" shows the message and
// reloads, while other values or malformed JSON leave the list unchanged.
JSONArray responseArray = new JSONArray(response);
JSONObject object=responseArray.getJSONObject(0);
String result=object.getString("result");
if(result.equals("1")) {
AppHelper.showMessage("حذف انجام شد",activity);
activity.loadProducts();
}
} catch (JSONException e) {
e.printStackTrace();
}
}
}, new Response.ErrorListener() {
// Network errors produce no message and no reload.
@Override
public void onErrorResponse(VolleyError error) {

}
}){
@Override
public Map<String, String> getParams() {

Map<String,String> params= AppUtils.mapOf("FUNCTION","DELETELIST");
params.put("MOBILE_SHOP", mobileShop);
params.put("ID_LIST", idList);

return params;
}
};

AppHelper.getRequestQueue(activity).add(deleteRequest);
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

forwardLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

// Forward sends at once without confirmation, and any successful response reloads the list without
// reading its body.
longPressed = false;

JSONArray jsonArray=null;
try {
jsonArray=new JSONArray();
for(int i = 0; i< selectedIds.size(); i++){
JSONObject jsonObject=new JSONObject();
jsonObject.put("PRODUCT_ID", selectedIds.get(i));
jsonArray.put(jsonObject);
}
} catch (JSONException e) {
e.printStackTrace();
}
idList = jsonArray.toString();

editLayout.setVisibility(View.GONE);

final StringRequest forwardRequest = new StringRequest(Request.Method.POST, "https://shop.example/showproducttak.php", new Response.Listener() {
@Override
public void onResponse(Object responseObject) {
activity.loadProducts();
}
}, new Response.ErrorListener() {
@Override
public void onErrorResponse(VolleyError error) {

}
}){
@Override
public Map<String, String> getParams() {

Map<String,String> params= AppUtils.mapOf("FUNCTION","FORWARD");
params.put("MOBILE_SHOP", mobileShop);
params.put("ID_LIST", idList);

return params;
}
};

AppHelper.getRequestQueue(activity).add(forwardRequest);
}
});

editOneLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
longPressed = false;

editLayout.setVisibility(View.GONE);
// pickSelected reads selectedPositions.get(0), so it must run before the lists are cleared on the
// next lines.
pickSelected();
selectedIds.clear();
selectedPositions.clear();
ProductAdapter.this.notifyDataSetChanged();

Intent intent=new Intent(activity, ActivityUpdateProductTak.class);
// The edit screen reads the product from these prefs (as ProductListAdapter writes them)
preferences.edit().remove("COLOR_PRODUCT").remove("SIZE_PRODUCT").remove("COUNT_PRODUCT")
.putString("POSITION_EDIT_TAK", String.valueOf(selectedPosition)).putString("ID_TAK", productId)
.putString("NAME_TAK", productName).putString("MATERIAL_TAK", material).putString("PRICE_TAK", price)
.putString("OFF_TAK", offPercent).putString("FINAL_PRICE_TAK", finalPrice).putString("DESCRIPTION_TAK", description)
.putString("IMAGE1_TAK", productImage1).putString("IMAGE2_TAK", productImage2).putString("IMAGE3_TAK", productImage3)
.putString("IMAGE4_TAK", productImage4).putString("IMAGE5_TAK", productImage5).apply();
// The same values go into both the preferences above and these extras.
intent.putExtra("FUNCTION","UPDATE");
intent.putExtra("ID",productId);
intent.putExtra("NAME",productName);
intent.putExtra("IMAGE1",productImage1);
intent.putExtra("IMAGE2",productImage2);
intent.putExtra("IMAGE3",productImage3);
intent.putExtra("IMAGE4",productImage4);
intent.putExtra("IMAGE5",productImage5);
intent.putExtra("MATERIAL",material);
intent.putExtra("PRICE",price);
intent.putExtra("OFF",offPercent);
intent.putExtra("FINAL_PRICE",finalPrice);
intent.putExtra("DESCRIPTION",description);
activity.startActivityForResult(intent,1);
AppHelper.afterFinishActivity(activity);
}
});

copyLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
longPressed = false;

editLayout.setVisibility(View.GONE);
// Same order as edit: take the snapshot first, then clear. Only this holder's overlay is hidden
// here; the reload after success redraws the rest.
pickSelected();
selectedIds.clear();
selectedPositions.clear();
((ProductViewHolder)holder).selectLayout.setVisibility(View.GONE);

final StringRequest copyRequest = new StringRequest(Request.Method.POST, "https://shop.example/showproducttak.php", new Response.Listener() {
@Override
public void onResponse(Object responseObject) {

AppHelper.showMessage("محصول شما با موفقیت کپی و ایجاد شد",activity);
editLayout.setVisibility(View.GONE);
activity.loadProducts();
}
}, new Response.ErrorListener() {
@Override
public void onErrorResponse(VolleyError error) {

}
}){
@Override
public Map<String, String> getParams() {

// Sends every snapshot field except the product id.
Map<String,String> params= AppUtils.mapOf("FUNCTION","COPY");
params.put("MOBILE_SHOP", mobileShop);
params.put("NAME", productName);
params.put("PRICE", price);
params.put("OFF", offPercent);
params.put("FINAL_PRICE", finalPrice);
params.put("MATERIAL", material);
params.put("DESCRIPTION", description);
params.put("IMAGE1", productImage1);
params.put("IMAGE2", productImage2);
params.put("IMAGE3", productImage3);
params.put("IMAGE4", productImage4);
params.put("IMAGE5", productImage5);

return params;
}
};

AppHelper.getRequestQueue(activity).add(copyRequest);
}
});

closeLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
longPressed = false;

// Clearing both lists and rebinding all cards removes every selection overlay.
ProductAdapter.this.notifyDataSetChanged();
selectedIds.clear();
selectedPositions.clear();
editLayout.setVisibility(View.GONE);
}
});
}

@Override
public int getItemCount() {
return products.size();
}

/** The edit and copy take the product still selected, which need not be the one long-pressed first. */
public void pickSelected() {
// Requires a non-empty selectedPositions, or get(0) throws IndexOutOfBoundsException; the edit and
// copy buttons that call this are only shown while exactly one product is selected.
ProductItem product = products.get(selectedPositions.get(0));
selectedPosition = selectedPositions.get(0);
productId = product.id;
productName = product.name;
productImage1 = product.image1;
productImage2 = product.image2;
productImage3 = product.image3;
productImage4 = product.image4;
productImage5 = product.image5;
material = product.material;
price = product.price;
offPercent = product.offPercent;
finalPrice = product.finalPrice;
description = product.description;
}

public class ProductViewHolder extends RecyclerView.ViewHolder {

public TextView priceText;
public TextView countText;
public TextView offText;
public TextView finalPriceText;
public TextView selectText;
public RelativeLayout selectLayout;
public ImageView productImage;
public CardView card;
public CardView offCard;

/**
 * The font is loaded from assets separately for each holder.
 */
public Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
public LinearLayout allLayout;

public ProductViewHolder(View v) {
super(v);

// Reassigns the adapter-wide preferences field, which the edit handler and
// ProductLongClickListener read.
preferences=activity.getSharedPreferences("shared preferences",Activity.MODE_PRIVATE);

countText = (TextView) v.findViewById(R.id.TextViewCount);
offText = (TextView) v.findViewById(R.id.TextViewOff);
selectLayout = (RelativeLayout) v.findViewById(R.id.RelativeLayoutSelect);
finalPriceText = (TextView) v.findViewById(R.id.TextViewFinalPrice);
priceText = (TextView) v.findViewById(R.id.TextViewPrice);
selectText = (TextView) v.findViewById(R.id.TextViewSelect);
countText.setVisibility(View.GONE);
offText.setTypeface(typeface);
finalPriceText.setTypeface(typeface);
priceText.setTypeface(typeface);

// Each value is null when its key is absent from preferences.
mobile=preferences.getString("MOBILE",null);
mobile2=preferences.getString("MOBILE2",null);
mobileShop=preferences.getString("MOBILE_SHOP",null);
admin=preferences.getString("ADMIN",null);

productImage = (ImageView) v.findViewById(R.id.ImageView);
card = (CardView) v.findViewById(R.id.CardView);
offCard = (CardView) v.findViewById(R.id.CardViewOff);

allLayout = (LinearLayout)v.findViewById(R.id.LinearLayoutALL);

editLayout = (LinearLayout)activity.findViewById(R.id.LinearLayoutEdit);
closeLayout = (LinearLayout)activity.findViewById(R.id.LinearLayoutClose);
editOneLayout = (LinearLayout)activity.findViewById(R.id.LinearLayoutEdit1);
deleteLayout = (LinearLayout)activity.findViewById(R.id.LinearLayoutDelete);
copyLayout = (LinearLayout)activity.findViewById(R.id.LinearLayoutCopy);
forwardLayout = (LinearLayout)activity.findViewById(R.id.LinearLayoutForward);
recyclerView = (RecyclerView)activity.findViewById(R.id.RecyclerView);
upCard = (CardView) activity.findViewById(R.id.CardViewUp);
// Each new holder hides the shared up card and edit bar again.
upCard.setVisibility(View.INVISIBLE);
numberText = (TextView)activity.findViewById(R.id.TextViewNumber);

editLayout.setVisibility(View.GONE);

DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
screenHeight = displayMetrics.heightPixels;
// Card height is one sixth of the screen height, e.g. 1920 px gives 320 px.
allLayout.getLayoutParams().height = screenHeight/6;

LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
float density = activity.getResources().getDisplayMetrics().density;

// Every density of 1.5 or above gives 2 px margins; below 1.5 the margin stays 0. E.g. density
// 2.75 falls in the 2.0–3.0 branch and gets 2.
int margins = 0;
if(density >= 4.0){
margins=2;
}
if(density >= 3.0 && density < 4.0){
margins=2;
}
if(density >= 2.0 && density < 3.0){
margins=2;
}
if(density >= 1.5 && density < 2.0){
margins=2;
}
linearLayoutParams.setMargins(margins,margins,margins,margins);
card.setLayoutParams(linearLayoutParams);

// Show the "back to top" card only while scrolling up away from the first rows
recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
@Override
public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
// The card hides while scrolling toward the end and shows when scrolling back up after a downward
// scroll.
if (dy > 0) {
scrolledDown = true;
upCard.setVisibility(View.INVISIBLE);
}
else {
if(scrolledDown) {
upCard.setVisibility(View.VISIBLE);
}
}
// While the first visible position is 0 or 1, the card stays hidden. The cast requires a
// GridLayoutManager and throws ClassCastException for any other layout manager.
if(((GridLayoutManager)ProductAdapter.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition()<2){
scrolledDown=true;
upCard.setVisibility(View.INVISIBLE);
}
}
});

upCard.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
upCard.setVisibility(View.INVISIBLE);
scrolledDown=false;
// The scroll to position 0 is posted so it runs on a later turn of the view's message loop.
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
}
