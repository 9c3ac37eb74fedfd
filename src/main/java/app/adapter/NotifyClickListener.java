/*
 * Confirm handler for the unpaid-order dialog. It builds a JSON notification whose title is the
 * shop name and whose content is a fixed order-received text, and sends it through Pushe to the
 * item's pid. It then shows a toast-style message and closes the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import app.helper.AppHelper;
import co.ronash.pushe.PusheException;
import co.ronash.pushe.Pushe;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final BarnameClickListener clickListener;

    public NotifyClickListener(BarnameClickListener clickListener, Dialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both failures are only logged. The "sent" message and the dismiss come after the try, so
        // they also run when sending failed.
        try {
            JSONObject notification = new JSONObject();
            notification.put("title", this.clickListener.item.getShopName());
            notification.put("content", "سفارش شما دریافت شد . پس از پرداخت مبلغ سفارشتان در سریع ترین زمان ارسال خواهد شد");
            // The item's pid is the recipient passed to Pushe, and the JSON is sent as a string.
            Pushe.sendAdvancedNotifToUser(this.clickListener.adapter.activity, this.clickListener.item.getPid(), notification.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PusheException e2) {
            e2.printStackTrace();
        }
        AppHelper.showMessage("نوتیفیکیشن ارسال شد", this.clickListener.adapter.activity);
        this.dialog.dismiss();
    }
}
