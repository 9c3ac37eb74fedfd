package app.mitadex.net;

import com.example.pooshak.omde.ActivityProductDetailOmde;

import d.a.b.o.a_2;
import d.a.b.s;

/**
 * Keeps no reference to the activity; an error passed here changes nothing.
 */
public class DeleteProductErrorListener implements a_2 {
    public DeleteProductErrorListener(ActivityProductDetailOmde activity) {
    }

    @Override
    public void a(s error) {

    }
}
