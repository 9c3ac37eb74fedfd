/*
 * Volley error listener for saving a delivery entry. Any network or server error shows a short
 * message and leaves the activity open.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddDelivery;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.helper.AppHelper;

public class DeliveryErrorHandler implements Response.ErrorListener
 {
public final ActivityAddDelivery activity;

public DeliveryErrorHandler(ActivityAddDelivery activity) {
        this.activity = activity;
        }

@Override
public void onErrorResponse(VolleyError error) {
        AppHelper.showMessage("ثبت انجام نشد",activity);
        }
        }
