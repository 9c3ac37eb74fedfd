/*
 * Static helpers shared by the screens: one Volley queue for the whole process, short and long
 * toasts, and a fade transition.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app-wide request queue, short and long messages, and the screen transitions.
 */
public class AppHelper {

    public static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        // Built on first use with the application context, so the queue outlives any activity
        // passed in and holds none of them.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * overridePendingTransition takes effect only when called right after startActivity or finish.
     * Both helpers use the same fade.
     */
    public static void afterStartActivity(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void afterFinishActivity(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
