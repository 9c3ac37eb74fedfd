/*
 * Volley error listener for the factor detail screen; it holds no activity and leaves the progress
 * bar and list as they are.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityFactorDetailShop;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class FactorDetailErrorHandler implements Response.ErrorListener
 {
public FactorDetailErrorHandler(ActivityFactorDetailShop activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
