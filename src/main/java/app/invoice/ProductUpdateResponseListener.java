package app.invoice;

import com.android.volley.Response;
import com.example.pooshak.tak.ActivityUpdateProductTak;

/**
 * The edit screen closes without waiting, so the reply to its UPDATE is not used.
 */
public class ProductUpdateResponseListener implements Response.Listener {
    public ProductUpdateResponseListener(ActivityUpdateProductTak activity) {
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;
    }
}
