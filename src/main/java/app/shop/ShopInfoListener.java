/*
 * Applies the shop header info from the server. It resets the activity's shopList, saves countshop
 * through the editor and derives totalPages from it. Then, depending on whether shopSelect is OMDE
 * or TAK, it shows that shop's day message along with its member and online counts.
 */
package app.shop;

import android.view.View;

import com.android.volley.Response;
import com.example.pooshak.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoListener implements Response.Listener<String> {
    public final MainActivity activity;


    public ShopInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            // shopList is replaced with an empty list even when the reply has no rows; a reply
            // that fails to parse as an array leaves the old list.
            activity.shopList = new ArrayList<>();

            if (array.length() > 0) {
                JSONObject object = array.getJSONObject(0);
                String message = object.getString("message");
                String messageTak = object.getString("messagetak");
                String member = object.getString("member");
                String memberTak = object.getString("membertak");
                String online = object.getString("online");
                String onlineTak = object.getString("onlinetak");
                String countShop = object.getString("countshop");

                activity.editor.putString("COUNTSHOP",countShop);
                activity.editor.apply();

                // A non-numeric countshop throws NumberFormatException, which is not caught here;
                // by then the value has already been stored.
                activity.totalPages = Integer.valueOf(countShop);
                // Integer division by 20: a countshop of 45 gives 2 and 19 gives 0.
                activity.totalPages= activity.totalPages / 20;     //tedade total safe ha

                // An empty message for the selected shop leaves the message layout and member text
                // as they were; shopSelect values other than OMDE and TAK show nothing.
                if (!message.equals("") && activity.shopSelect.equals("OMDE")) {
                    activity.dayMessageLayout.setVisibility(View.VISIBLE);
                    activity.dayMessage.setText(message);
                    activity.memberText.setVisibility(View.VISIBLE);
                    activity.memberText.setText(member + " عضو، " + online + " آنلاین");
                }
                if (!messageTak.equals("") && activity.shopSelect.equals("TAK")) {
                    activity.dayMessageLayout.setVisibility(View.VISIBLE);
                    activity.dayMessage.setText(messageTak);
                    activity.memberText.setVisibility(View.VISIBLE);
                    activity.memberText.setText(memberTak + " عضو، " + onlineTak + " آنلاین");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
