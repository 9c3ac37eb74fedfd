/*
 * Volley error listener for the add-admin request; the constructor keeps no activity, and a failed
 * request changes nothing on screen.
 */
package app.mitadex.net;

import com.example.pooshak.omde.ActivityAddAdmin;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class AddAdminErrorHandler implements Response.ErrorListener
 {
public AddAdminErrorHandler(ActivityAddAdmin activity) {
        }

@Override
public void onErrorResponse(VolleyError error) {

        }
        }
