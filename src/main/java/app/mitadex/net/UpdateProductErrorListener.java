package app.mitadex.net;

import com.example.pooshak.omde.ActivityUpdateProductOmde;

import d.a.b.o.a_2;
import d.a.b.s;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class UpdateProductErrorListener implements a_2 {
    public UpdateProductErrorListener(ActivityUpdateProductOmde activity) {
    }

    @Override
    public void a(s error) {

    }
}
