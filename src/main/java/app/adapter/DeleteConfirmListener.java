/*
 * Sends the delete to the server as a POST when the dialog's OK button is pressed, using the
 * app-wide request queue. The request reads its form fields from the delivery adapter when it is
 * sent. The response listener completes the removal and closes the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteConfirmListener implements View.OnClickListener {

    public final DeleteClickListener clickListener;
    public final Dialog dialog;

    public DeleteConfirmListener(DeleteClickListener listener, Dialog d) {
        clickListener = listener;
        dialog = d;
    }

    @Override
    public void onClick(View arg0) {

        DeleteDeliveryRequest stringRequest = new DeleteDeliveryRequest(this,
                Request.Method.POST,
                "https://store.example/showdelivery.php",
                new DeleteResponseListener(this),
                new Response.ErrorListener() {
                    // Errors are ignored
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                    }
                }
        );

        // The dialog stays open until a success reply arrives; a network error leaves it showing.
        app.helper.AppHelper.getRequestQueue(clickListener.adapter.activity).add(stringRequest);

    }
}
