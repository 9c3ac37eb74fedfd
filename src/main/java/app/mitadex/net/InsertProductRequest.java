/*
 * Builds the POST body for registering a product from the insert activity's form when Volley asks
 * for params. Name, prices, discount, stock fields and five encoded images are sent together with
 * FUNCTION=REGISTER and the shop mobile.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityInsertProductOmde;

import java.util.HashMap;
import java.util.Map;

public class InsertProductRequest extends com.android.volley.toolbox.StringRequest {

	public final ActivityInsertProductOmde activity;


	@Override
	public Map<String, String> getParams() {
		HashMap<String, String> map = app.util.AppUtils.mapOf("FUNCTION", "REGISTER");
		map.put("MOBILE_SHOP", activity.shopMobile);
		app.util.AppUtils.putText(activity.nameInput, map, "NAME");

		// Grouping commas are stripped; for example, "1,250,000" is sent as "1250000".
		map.put("PRICE", activity.priceInput.getText().toString().replaceAll(",", ""));
		// OFF is the discount percentage; for example, a remainingPercent of 80 sends OFF "20".
		map.put("OFF", String.valueOf(100 -  activity.remainingPercent));
		map.put("FINAL_PRICE", String.valueOf( activity.finalPrice));
		app.util.AppUtils.putText(activity.sizeInput, map, "SIZE");
		app.util.AppUtils.putText(activity.materialInput, map, "MATERIAL");
		app.util.AppUtils.putText(activity.countInput, map, "COUNT");
		app.util.AppUtils.putText(activity.countInJinInput, map, "COUNTINJIN");
		app.util.AppUtils.putText(activity.descriptionInput, map, "DESCRIPTION");
		// Each image is sent as the string the activity currently holds in its encodedImage field.
		map.put("IMAGE1", activity.encodedImage1);
		map.put("IMAGE2", activity.encodedImage2);
		map.put("IMAGE3", activity.encodedImage3);
		map.put("IMAGE4", activity.encodedImage4);
		map.put("IMAGE5", activity.encodedImage5);
		return map;
	}

	public InsertProductRequest(ActivityInsertProductOmde activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
		super(method, url, responseListener, errorListener);
		this.activity = activity;
	}
}
