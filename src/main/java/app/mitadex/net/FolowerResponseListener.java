package app.mitadex.net;

import com.example.pooshak.omde.ActivityFolower;

import d.a.b.o.b_2;

public class FolowerResponseListener implements b_2 {
    public FolowerResponseListener(ActivityFolower activity) {
    }

    @Override
    public void a(Object response) {
        // The response must be a String; any other type throws ClassCastException.
        String result = (String)response;
    }
}
