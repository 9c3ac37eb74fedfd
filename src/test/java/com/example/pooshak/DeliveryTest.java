/*
 * Drives the delivery screens under Robolectric against the server object held by the base class.
 * Rows are seeded into its deliveries table, activities are built and clicked, and results are
 * checked both on screen and in the server's tables. The shop list is opened through shared
 * preferences that name the owner and the selected shop. The add/edit form is built from the
 * Intent the list fires, and its result is handed back to the list by hand, which is what triggers
 * the reload. Every wait goes through idleUntil, so server replies land before anything is
 * asserted.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityAddDelivery;
import com.example.pooshak.omde.ActivityDelivery;
import com.example.pooshak.omde.ActivityDeliveryAll;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** A shop's delivery posts (list, add, edit, delete) and all the marketplace's posts. */
public class DeliveryTest extends AppTestBase {
    /**
     * The owner's mobile. It is stored as both MOBILE and MOBILE_SHOP, and the list then shows
     * only rows whose mobile_shop equals it.
     */
    static final String SHOP = "09350000001";

    /**
     * Writes a blank 40×30 RGB PNG to a new temp file on each call, so the gallery pick and the
     * logo load get a real image to decode.
     */
    private static File photo() throws Exception {
        File file = File.createTempFile("delivery", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Seeds one delivery row with image "0"; market is stored under the shop column. The returned
     * map is the stored row itself, so later checks on it see changes made by the server, as the
     * edit test relies on.
     */
    private Map<String, String> post(String shop, String market, String description) {
        return server.insert("deliveries", row("mobile_shop", shop, "shop", market, "description", description, "image", "0"));
    }

    /** The owner on the shop's page taps "deliveries" (ActivityProductOmde). */
    private ActivityDelivery deliveries(int rows) throws Exception {
        // Fails unless exactly rows rows end up both in the adapter and laid out.
        ActivityDelivery list = openDeliveries();
        shown(list, rows);
        return list;
    }

    private ActivityDelivery openDeliveries() {
        // This is the setup under which the tests expect the shop name as the title and the add
        // button to be visible.
        prefs().edit().putString("MOBILE", SHOP).putString("MOBILE2", "0").putString("ADMIN", "0").putString("SHOP_SELECT", "OMDE")
                .putString("MOBILE_SHOP", SHOP).putString("SHOPNAME", "پوشاک الف").putString("IMAGE", "logo1.jpg").apply();
        // setup() runs create, start and resume, so the load request has already been sent when
        // this returns; callers still wait for the reply.
        return Robolectric.buildActivity(ActivityDelivery.class, new Intent()).setup().get();
    }

    /**
     * The adapter count is awaited first. The RecyclerView is then laid out in a 720×20000 box,
     * because it creates child views only on layout and the tall height keeps every row on screen.
     * For example, three rows give three children, which the child-count check needs.
     */
    private static List<String> shown(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        assertEquals(rows, list.getChildCount());
        return texts(list);
    }

    /** Long press on a row, as the owner does to get the edit panel. */
    private static void choose(ActivityDelivery list, int index) {
        // The 300 ms idle lets work posted by the long press run before the edit panel's
        // visibility is checked.
        list.recyclerView.getChildAt(index).findViewById(R.id.CardView).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, list.editLayout.getVisibility());
    }

    @Test
    public void ownerSeesTheShopsPostsAndAddsOneWithTextAndPhoto() throws Exception {
        // The second post belongs to another shop and must not show, so the list holds one row.
        post(SHOP, "0", "ارسال با پست پیشتاز");
        post("09350000002", "0", "پست دیگری");
        ActivityDelivery list = deliveries(1);
        assertTrue(texts(list.recyclerView).contains("ارسال با پست پیشتاز"));
        assertEquals("پوشاک الف", list.nameText.getText().toString());
        assertEquals(View.VISIBLE, list.addDeliveryLayout.getVisibility());

        // Tapping add starts the form with FUNCTION REGISTER; the form is then built from that
        // same Intent.
        list.addDeliveryLayout.performClick();
        Intent open = nextStarted(list);
        assertEquals("REGISTER", open.getStringExtra("FUNCTION"));
        ActivityAddDelivery form = Robolectric.buildActivity(ActivityAddDelivery.class, open).setup().get();
        form.descriptionInput.setText("تحویل حضوری در تهران");
        // The image opens a bottom sheet whose gallery entry fires ACTION_GET_CONTENT, answered
        // here with the temp PNG as if the user had picked it.
        form.imageView.performClick();
        form.bottomSheet.findViewById(R.id.LinearLayoutGallery).performClick();
        Intent pick = nextStarted(form);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        form.findViewById(R.id.ButtonSave).performClick();
        // the form says so and closes once the post is saved; the list then reloads
        idleUntil(form::isFinishing);
        assertEquals("با موفقیت ایجاد شد", lastToast());
        // The form's result code and data are passed back to the list, which makes it reload to
        // two rows.
        shadowOf(list).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(shown(list, 2).contains("تحویل حضوری در تهران"));
        // The new row is SHOP's second row (index 1, after the seeded one). Its shop column is
        // "0", and its image name must exist among the server's stored images.
        Map<String, String> added = server.where("deliveries", "mobile_shop", SHOP).get(1);
        assertEquals(Arrays.asList("تحویل حضوری در تهران", "0"), Arrays.asList(added.get("description"), added.get("shop")));
        assertTrue(server.images.containsKey(added.get("image")));
    }

    @Test
    public void aPostTheServerFailsToSaveKeepsTheFormOpenAndSaysSo() throws Exception {
        post(SHOP, "0", "ارسال با پست پیشتاز");
        ActivityDelivery list = deliveries(1);
        // Scripts are keyed by page and FUNCTION, so only the REGISTER call throws while listing
        // still works.
        server.scripts.put("showdelivery.php#REGISTER", form -> { throw new Exception("down"); });
        list.addDeliveryLayout.performClick();
        ActivityAddDelivery form = Robolectric.buildActivity(ActivityAddDelivery.class, nextStarted(list)).setup().get();
        form.descriptionInput.setText("تحویل حضوری در تهران");
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "ثبت انجام نشد".equals(lastToast()));
        assertEquals("ثبت انجام نشد", lastToast());
        // The form stays open and its result stays RESULT_CANCELED, so the list is never told to
        // reload.
        assertFalse(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    @Test
    public void ownerEditsOnePostAndDeletesTheChosenOneAfterTheWarning() throws Exception {
        Map<String, String> first = post(SHOP, "0", "پست اول");
        Map<String, String> second = post(SHOP, "0", "پست دوم");
        Map<String, String> third = post(SHOP, "0", "پست سوم");
        ActivityDelivery list = deliveries(3);

        // Row 1 is the middle post, so the edit Intent must carry that row's id and description
        // and the form must show the description.
        choose(list, 1);
        list.findViewById(R.id.LinearLayoutEdit1).performClick();
        Intent open = nextStarted(list);
        assertEquals(Arrays.asList("UPDATE", second.get("id"), "پست دوم"),
                Arrays.asList(open.getStringExtra("FUNCTION"), open.getStringExtra("ID"), open.getStringExtra("DESCRIPTION")));
        ActivityAddDelivery form = Robolectric.buildActivity(ActivityAddDelivery.class, open).setup().get();
        assertEquals("پست دوم", form.descriptionInput.getText().toString());
        form.descriptionInput.setText("پست دوم، ویرایش شده");
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        assertEquals("ویرایش با موفقیت انجام شد", lastToast());
        shadowOf(list).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The reload installs a new adapter, so waiting for a different instance keeps the check
        // off the stale list.
        RecyclerView.Adapter<?> before = list.recyclerView.getAdapter();
        idleUntil(() -> list.recyclerView.getAdapter() != before);
        assertTrue(shown(list, 3).contains("پست دوم، ویرایش شده"));
        // second is the stored row, so it holds the new description, while its image stays "0"
        // because no photo was picked.
        assertEquals(Arrays.asList("پست دوم، ویرایش شده", "0"), Arrays.asList(second.get("description"), second.get("image")));

        // Row 0 is the third post: after the delete only first and second remain and the third's
        // text is gone, so rows run latest first.
        choose(list, 0);
        list.findViewById(R.id.LinearLayoutDelete).performClick();
        // Delete only opens the warning dialog; its OK button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "حذف انجام شد".equals(lastToast()));
        assertEquals(Arrays.asList(first, second), server.where("deliveries", "mobile_shop", SHOP));
        List<String> left = shown(list, 2);
        assertFalse(left.contains(third.get("description")));
        // After the delete the edit panel is hidden again.
        assertEquals(View.GONE, list.editLayout.getVisibility());
    }

    @Test
    public void allDeliveriesOfTheMarketplaceShowEachShopsNameAndLogo() throws Exception {
        // Two shops share the logo s1.png, stored as real PNG bytes so it can be decoded; the
        // third shop has image "0".
        server.images.put("s1.png", Files.readAllBytes(photo().toPath()));
        server.insert("shops", row("mobile", SHOP, "name", "پوشاک الف", "image", "s1.png"));
        server.insert("shops", row("mobile", "09350000002", "name", "مزون ب", "image", "s1.png"));
        server.insert("shops", row("mobile", "09350000003", "name", "تک ج", "image", "0"));
        post(SHOP, "0", "ارسال رایگان");
        post("09350000002", "0", "تحویل فوری");
        // This post's shop column is "1" rather than "0", and it is the one left out: the
        // marketplace list shows only two rows.
        post("09350000003", "1", "پست تک");
        // The viewer is an ordinary mobile that owns none of the shops.
        prefs().edit().putString("MOBILE", "09121111111").putString("SHOP_SELECT", "OMDE").apply();

        ActivityDeliveryAll all = Robolectric.buildActivity(ActivityDeliveryAll.class).setup().get();
        // Each row gives its shop name and then its description, and the later-inserted post comes
        // first.
        assertEquals(Arrays.asList("مزون ب", "تحویل فوری", "پوشاک الف", "ارسال رایگان"), shown(all, 2));
        ImageView logo = all.recyclerView.getChildAt(0).findViewById(R.id.ImageViewLogo);
        // The logo arrives asynchronously, so its drawable is awaited before the check.
        idleUntil(() -> logo.getDrawable() != null);
        assertNotNull(logo.getDrawable());
    }

    @Test
    public void deliveryListsTheServerFailsStopTheirSpinnerAndSaySo() throws Exception {
        // Both SHOW and SHOW_ALL throw, so each screen must hide its progress bar and show the
        // connection-error toast.
        server.scripts.put("showdelivery.php#SHOW", form -> { throw new Exception("down"); });
        server.scripts.put("showdelivery.php#SHOW_ALL", form -> { throw new Exception("down"); });
        ActivityDelivery list = openDeliveries();
        idleUntil(() -> list.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, list.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());

        // Reset so the second toast check cannot pass on the first screen's toast.
        ShadowToast.reset();
        ActivityDeliveryAll all = Robolectric.buildActivity(ActivityDeliveryAll.class).setup().get();
        idleUntil(() -> all.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, all.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());
    }
}
