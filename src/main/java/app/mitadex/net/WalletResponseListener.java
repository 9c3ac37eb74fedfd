package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;

import app.helper.AppHelper;

import co.ronash.pushe.PusheException;

import co.ronash.pushe.Pushe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reloads the wallet list once the server has stored the entry.
 * First it says so, and tells the buyer.
 */
public class WalletResponseListener implements Response.Listener {
    public final ActivityWallet activity;

    public WalletResponseListener(ActivityWallet activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        AppHelper.showMessage("ثبت در کیف پول انجام شد",activity);

        try {
            // Built as a JSON object so the description is escaped properly
            JSONObject notification = new JSONObject();
            notification.put("title", "پیام از فروشگاه");
            notification.put("content", activity.description);
            Pushe.sendAdvancedNotifToUser(activity,activity.pid,notification.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PusheException pusheCallbackException) {
            pusheCallbackException.printStackTrace();
        }
        activity.loadWallets();
    }
}
