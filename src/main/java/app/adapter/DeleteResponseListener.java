/*
 * Handles the server's reply to a delete. On success it hides the edit panel, shows a message,
 * removes the selected item from the adapter's list and dismisses the dialog.
 */
package app.adapter;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class DeleteResponseListener implements Response.Listener {

    public final DeleteConfirmListener confirmListener;

    public DeleteResponseListener(DeleteConfirmListener confirm) {
        confirmListener = confirm;
    }

    @Override
    public void onResponse(Object responseObject) {
            // The cast holds because this listener is attached to a StringRequest, which delivers
            // a String.
            String response = (String) responseObject;
            try {
                JSONArray jSonA = new JSONArray(response);
                // Success means a JSON array whose first object has result "1". Any other reply
                // leaves the list and the dialog unchanged. A reply that is not an array, or is
                // empty, throws JSONException, which is only logged.
                if (jSonA.getJSONObject(0).getString("result").equals("1")) {

                    confirmListener.clickListener.adapter.editPanel.setVisibility(View.GONE);
                    app.helper.AppHelper.showMessage("حذف انجام شد", confirmListener.clickListener.adapter.activity);

                    // The item is removed by index, using the row last chosen by a long click.
                    confirmListener.clickListener.adapter.items.remove(confirmListener.clickListener.adapter.selectedPosition);
                    confirmListener.clickListener.adapter.notifyItemRemoved(confirmListener.clickListener.adapter.selectedPosition);
                    confirmListener.clickListener.adapter.notifyDataSetChanged();
                    confirmListener.dialog.dismiss();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
}
