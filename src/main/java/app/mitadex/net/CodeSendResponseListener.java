/*
 * Checks the reply to a verification code, expected as a JSON array whose first object has
 * "result". A "1" marks the app ACTIVE in the activity's preferences and opens shop selection; any
 * other value shows a wrong-code message. An empty array, a missing key or malformed JSON throws
 * JSONException, which is only logged.
 */
package app.mitadex.net;

import android.content.Intent;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityCodeSend;
import com.example.pooshak.omde.ActivitySelectShop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeSendResponseListener implements Response.Listener {

    public final ActivityCodeSend activity;

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        try {
            JSONArray replyArray = new JSONArray(res);
            JSONObject reply = replyArray.getJSONObject(0);
            if (reply.getString("result").equals("1")) {
                activity.preferencesEditor.putString("APPLICATION", "ACTIVE");
                // apply writes asynchronously, and the ACTIVE flag is queued before the next
                // screen starts.
                activity.preferencesEditor.apply();
                Intent i = new Intent(activity, ActivitySelectShop.class);
                activity.startActivity(i);
                // Finishing removes the code screen, so Back from shop selection does not return
                // to it.
                activity.finish();
            } else {
                app.helper.AppHelper.showMessage("کد ارسالی اشتباه است", activity);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public CodeSendResponseListener(ActivityCodeSend activity) {
        this.activity = activity;
    }
}
