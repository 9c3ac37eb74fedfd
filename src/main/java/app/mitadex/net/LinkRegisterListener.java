/*
 * Handles the reply to a shop link check. It reads REGISTER from a JSON object, shows a red taken
 * message or a green available message under the link field, and stores the raw flag through the
 * activity's editor under VERIFY_LINK.
 */
package app.mitadex.net;

import android.graphics.Color;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityCreateShop;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkRegisterListener implements Response.Listener<String> {
    public final ActivityCreateShop activity;


    public LinkRegisterListener(ActivityCreateShop activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A malformed reply or a missing REGISTER key skips both the message and the stored
            // flag.
            JSONObject object = new JSONObject(response);

            String register = object.getString("REGISTER");

            if (register.equals("0")) {
                activity.verifyLinkText.setText("این لینک قبلا انتخاب شده است ، لینک دیگری انتخاب کنید ");
                activity.verifyLinkText.setTextColor(Color.parseColor("#AC0000"));
            }
            // The available message needs REGISTER 1 and a non-empty link field; other values,
            // such as 2, change no text.
            if (register.equals("1") && !activity.linkEdit.getText().toString().equals("")) {
                activity.verifyLinkText.setText("موجود است " + activity.linkEdit.getText().toString());
                activity.verifyLinkText.setTextColor(Color.parseColor("#FF388E3C"));
            }

            // Stored for every reply that parsed, including values other than 0 and 1.
            activity.editor.putString("VERIFY_LINK",register);
            activity.editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
