package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityInsertProductTak;

/**
 * Keeps no reference to the activity, and the handler body is empty.
 */
public class InsertProductErrorListener implements Response.ErrorListener {

    public InsertProductErrorListener(ActivityInsertProductTak activity) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
