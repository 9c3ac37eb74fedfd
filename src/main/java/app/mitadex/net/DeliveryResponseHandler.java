package app.mitadex.net;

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
        // closes once the post is saved, so the list it returns to reloads with it
        activity.finish();
        AppHelper.afterFinishActivity(activity);
        }
        }
