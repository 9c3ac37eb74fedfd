/*
 * Volley request for the send-factor screen that posts an empty parameter map, so the body carries
 * no form fields; the activity argument is not stored.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivitySendFactor;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SendFactorEmptyRequest extends StringRequest {
public SendFactorEmptyRequest(ActivitySendFactor activity, int Method, String URL, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method, URL, listener, errorListener);
        }

@Override
public Map<String, String> getParams() {
        return new HashMap<>();
        }
        }
