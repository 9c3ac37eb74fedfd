package app.invoice;

import com.example.pooshak.tak.ActivityUpdateProductTak;

import java.util.HashMap;
import java.util.Map;

public class UpdateProductRequest extends d.a.b.u.g_2 {

    public final ActivityUpdateProductTak activity;

    public UpdateProductRequest(ActivityUpdateProductTak activity, int method, String url, d.a.b.o.b_2 listener, d.a.b.o.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> p() {
        final HashMap<String, String> params = d.a.a.a.a_2.r("FUNCTION", "UPDATE");
        params.put("MOBILE_SHOP", activity.mobileShop);
        params.put("ID", activity.idTak);
        d.a.a.a.a_2.u(activity.nameEdit, params, "NAME");
        // Thousands separators are stripped before sending, so "1,250,000" is sent as "1250000".
        params.put("PRICE", activity.priceEdit.getText().toString().replaceAll(",", ""));
        // OFF is 100 minus offPercent, so an offPercent of 85 is sent as "15".
        params.put("OFF", String.valueOf(100 - activity.offPercent));
        params.put("FINAL_PRICE", String.valueOf(activity.finalPriceValue));
        d.a.a.a.a_2.u(activity.materialEdit, params, "MATERIAL");
        d.a.a.a.a_2.u(activity.descriptionEdit, params, "DESCRIPTION");
        // The image strings and COLOR_SIZE are put exactly as the activity holds them, with no
        // check for null.
        params.put("IMAGE1", activity.image1Base64);
        params.put("IMAGE2", activity.image2Base64);
        params.put("IMAGE3", activity.image3Base64);
        params.put("IMAGE4", activity.image4Base64);
        params.put("IMAGE5", activity.image5Base64);
        params.put("COLOR_SIZE", activity.productJson);

        return params;
    }
}
