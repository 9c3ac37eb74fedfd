package app.mitadex.net;

import com.example.pooshak.omde.ActivityInsertProductOmde;

import java.util.HashMap;
import java.util.Map;

public class InsertProductRequest extends d.a.b.u.g_2 {

	public final ActivityInsertProductOmde activity;


	@Override
	public Map<String, String> p() {
		HashMap<String, String> map = d.a.a.a.a_2.r("FUNCTION", "REGISTER");
		map.put("MOBILE_SHOP", activity.shopMobile);
		d.a.a.a.a_2.u(activity.nameInput, map, "NAME");

		map.put("PRICE", activity.priceInput.getText().toString().replaceAll(",", ""));
		map.put("OFF", String.valueOf(100 -  activity.remainingPercent));
		map.put("FINAL_PRICE", String.valueOf( activity.finalPrice));
		d.a.a.a.a_2.u(activity.sizeInput, map, "SIZE");
		d.a.a.a.a_2.u(activity.materialInput, map, "MATERIAL");
		d.a.a.a.a_2.u(activity.countInput, map, "COUNT");
		d.a.a.a.a_2.u(activity.countInJinInput, map, "COUNTINJIN");
		d.a.a.a.a_2.u(activity.descriptionInput, map, "DESCRIPTION");
		map.put("IMAGE1", activity.encodedImage1);
		map.put("IMAGE2", activity.encodedImage2);
		map.put("IMAGE3", activity.encodedImage3);
		map.put("IMAGE4", activity.encodedImage4);
		map.put("IMAGE5", activity.encodedImage5);
		return map;
	}

	public InsertProductRequest(ActivityInsertProductOmde omdeActivityProduct, int method, String url, d.a.b.o.b_2 responseListener, d.a.b.o.a_2 errorListener) {
		super(method, url, responseListener, errorListener);
		this.activity = omdeActivityProduct;
	}
}
