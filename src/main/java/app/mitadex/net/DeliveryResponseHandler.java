/*
 * Success listener for saving a delivery. The reply body is not inspected, so any successful
 * response counts as saved: it reports RESULT "1" to the caller and closes the screen.
 */
package app.mitadex.net;

import android.app.Activity;
import android.content.Intent;

import com.example.pooshak.omde.ActivityAddDelivery;

import com.android.volley.Response;

import app.helper.AppHelper;

public class DeliveryResponseHandler implements Response.Listener
 {
public final ActivityAddDelivery activity;

public DeliveryResponseHandler(ActivityAddDelivery activity) {
        this.activity = activity;
        }

@Override
public void onResponse(Object response) {
        Intent intent = new Intent();
        intent.putExtra("RESULT","1");
        activity.setResult(Activity.RESULT_OK,intent);

        // A function value of "REGISTER" means a new entry was created. Any other value is treated
        // as an edit and gets the edit message.
        if (activity.function.equals("REGISTER")){ AppHelper.showMessage("با موفقیت ایجاد شد",activity); }
        else { AppHelper.showMessage("ویرایش با موفقیت انجام شد",activity); }

        // closes once the post is saved, so the list it returns to reloads with it
        activity.finish();
        AppHelper.afterFinishActivity(activity);
        }
        }
