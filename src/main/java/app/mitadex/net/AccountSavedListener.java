/*
 * On any successful reply, whatever its content, shows a saved message, runs
 * AppHelper.afterFinishActivity for the activity and then closes the account screen.
 */
package app.mitadex.net;

import com.android.volley.Response;
import com.example.pooshak.omde.ActivityAccount;

public class AccountSavedListener implements Response.Listener<String> {
    public final ActivityAccount activity;

    public AccountSavedListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        app.helper.AppHelper.showMessage("با موفقیت ذخیره شد",activity);
        app.helper.AppHelper.afterFinishActivity(activity);
        activity.finish();
    }
}
