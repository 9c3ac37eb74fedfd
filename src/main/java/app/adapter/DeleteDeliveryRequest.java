package app.adapter;

import java.util.Map;

public class DeleteDeliveryRequest extends d.a.b.u.g_2 {

    public final DeleteConfirmListener confirmListener;

    public DeleteDeliveryRequest(DeleteConfirmListener listener, int method, String url, d.a.b.o.b_2 response, d.a.b.o.a_2 responseError) {
        super(method, url, response, responseError);
        confirmListener = listener;
    }

    @Override
    public Map<String, String> p() {
        final Map<String, String> params = d.a.a.a.a_2.r("FUNCTION", "DELETE");
        params.put("MOBILE_SHOP", confirmListener.clickListener.adapter.shopPhone);
        params.put("ID", confirmListener.clickListener.item.id);
        params.put("IMAGE", confirmListener.clickListener.item.image);
        return params;
    }

}
