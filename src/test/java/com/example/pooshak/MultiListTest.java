/*
 * Opens Activitymulti straight from an explicit intent, lays out its RecyclerView at a fixed size
 * so rows get bound, and checks the row texts, the two view types, the icon row's image and the
 * toast each row kind shows when tapped.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.Activitymulti;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Activitymulti, opened by nothing but declared: a list of header rows and icon rows. */
public class MultiListTest extends AppTestBase {

    @Test
    public void listShowsHeaderAndItemRowsAndEachKindAnswersItsTap() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Activitymulti.class);
        // A non-null resolution proves the activity is declared in the manifest; an undeclared one
        // resolves to null and fails here before the activity is built.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0));
        Activitymulti activity = Robolectric.buildActivity(Activitymulti.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without an explicit measure and layout the list has no size and creates no child views,
        // so getChildCount would be zero; 720x2000 is enough room for all eight rows.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);

        assertEquals(8, list.getChildCount());
        assertEquals(Arrays.asList("Item Type 1", "Item Type 1", "Item Type 2", "Text", "Item Type 1", "Item Type 2", "Text",
                "Item Type 2", "Text", "Item Type 1", "Item Type 2", "Text"), texts(list));
        // Type 0 at position 0 and type 1 at position 2 tell the header kind from the icon kind;
        // position 2 is also the first child whose ImageView must hold a drawable.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.image)).getDrawable());

        // The tap goes to the inner linearlayout of each row, not the row view itself, and each
        // kind answers with its own toast.
        list.getChildAt(0).findViewById(R.id.linearlayout).performClick();
        assertEquals("Hello from Layout One!", lastToast());
        list.getChildAt(2).findViewById(R.id.linearlayout).performClick();
        assertEquals("Hello from Layout Two!", lastToast());
    }
}
