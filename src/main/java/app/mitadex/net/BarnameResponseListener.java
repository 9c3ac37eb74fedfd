/*
 * On any successful reply, sends a Pushe notification titled with the shop name to activity.userId
 * and then finishes the activity. A failed push is only logged, so the activity closes either way.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityBarname;

import com.android.volley.Response;

import app.helper.AppHelper;

import co.ronash.pushe.PusheException;

import co.ronash.pushe.Pushe;

import org.json.JSONException;
import org.json.JSONObject;

public class BarnameResponseListener implements Response.Listener {
	public final ActivityBarname activity;

	public BarnameResponseListener(ActivityBarname activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		// the buyer is told and the form closes once the server has stored the tracking
		try {
			// JSONObject.quote escapes the title, so a shop name containing quotes or backslashes
			// still yields valid JSON.
			Pushe.sendAdvancedNotifToUser(activity, activity.userId,"{ \"title\":" + JSONObject.quote("پیام از " + activity.shopName) + ", \"content\":\"سفارش شما ارسال شد\" }" );
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PusheException e) {
			e.printStackTrace();
		}
		activity.finish();
		AppHelper.afterFinishActivity(activity);
	}
}
