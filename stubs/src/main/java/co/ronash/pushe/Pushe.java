package co.ronash.pushe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pushe push SDK, which no registry serves: it pushes nothing and records each
 * notification it would send, as {pusheId, json}.
 */
public class Pushe {

    public static final List<String[]> sent = new ArrayList<>();

    public static void initialize(Context context, boolean showDialog) {
    }

    public static String getPusheId(Context context) {
        return "pid-" + context.getPackageName();
    }

    /** Declares JSONException as the SDK does (every caller catches it): the json is read as an object. */
    public static void sendAdvancedNotifToUser(Context context, String pusheId, String json) throws org.json.JSONException, PusheException {
        new org.json.JSONObject(json);
        if (pusheId == null) {
            throw new PusheException("no Pushe id");
        }
        sent.add(new String[]{pusheId, json});
    }
}
