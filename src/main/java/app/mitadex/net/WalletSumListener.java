/*
 * Saves the wallet total from the server into the activity's preferences under SUMWALLET. The
 * reply must be a JSON array whose first object has "sum"; otherwise the JSONException is logged
 * and the stored value stays unchanged.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityWallet;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletSumListener implements Response.Listener {

	public final ActivityWallet activity;

	@Override
	public void onResponse(Object response) {
		String responseOutput = (String) response;
		try {
			JSONArray jsonArray = new JSONArray(responseOutput);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			// The sum is stored as the raw string from the reply, without parsing it.
			activity.preferencesEditor.putString("SUMWALLET", jsonObject.getString("sum"));
			activity.preferencesEditor.apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public WalletSumListener(ActivityWallet activity) {
		this.activity = activity;
	}
}
