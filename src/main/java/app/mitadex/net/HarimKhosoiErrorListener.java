/*
 * Volley error callback for ActivityHarimKhosoi that ignores the error; the activity argument is
 * not kept.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityHarimKhosoi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HarimKhosoiErrorListener implements Response.ErrorListener {
    public HarimKhosoiErrorListener(ActivityHarimKhosoi activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
