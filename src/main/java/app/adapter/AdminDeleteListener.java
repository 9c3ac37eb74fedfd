/*
 * Handles the server reply to an admin-removal request. When the JSON object's "REMOVE" field is
 * "1", it drops the adapter's selected row and closes its warning dialog. Any other value leaves
 * the list untouched.
 */
package app.adapter;

import android.annotation.SuppressLint;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminDeleteListener implements Response.Listener {

    public final AdminListAdapter adapter;

    @SuppressLint("RestrictedApi")
    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        try {
            JSONObject jary = new JSONObject(res);
            // A missing "REMOVE" key or a body that is not a JSON object throws JSONException,
            // which is only logged.
            if (jary.getString("REMOVE").equals("1")) {
                // selectedPosition was set by the row's delete tap before the request was queued.
                adapter.items. remove(adapter.selectedPosition);
                adapter.notifyItemRemoved( adapter.selectedPosition);
                // refresh the list
                adapter.notifyDataSetChanged();
                adapter.warningDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AdminDeleteListener(AdminListAdapter adapter) {
        this.adapter = adapter;
    }
}
