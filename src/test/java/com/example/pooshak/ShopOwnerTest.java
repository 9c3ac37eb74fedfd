/*
 * Drives the shop owner's screens end to end under Robolectric against an in-process server whose
 * tables, scripts and image store each test seeds and then inspects. A test first writes signed-in
 * prefs through signedUp or ownShop, inserts server rows, and builds an activity with setup(). It
 * then clicks views and waits with idleUntil for background requests to land before it asserts on
 * toasts, view text, prefs and server rows. An activity started by a click is taken with
 * nextStarted and built from that intent, so a chain of screens is followed one intent at a time.
 * Contacts, laidOut, image and tapPoint supply contact lookups, laid-out list rows, a picked image
 * and chart taps without a device.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityAddAdmin;
import com.example.pooshak.omde.ActivityCreateShop;
import com.example.pooshak.omde.ActivityCustomer;
import com.example.pooshak.omde.ActivityFolower;
import com.example.pooshak.omde.ActivityManager;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivitySale;
import com.example.pooshak.omde.ActivitySettingShop;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.adapter.AdminListAdapter;
import app.adapter.CustomerAdapter;
import app.adapter.FollowerAdapter;
import stub.server.SignUpScripts;
import stub.server.StandInServer;

/** The shop owner: create, edit and a second shop; the settings page, admins, followers, statistics, customers. */
public class ShopOwnerTest extends AppTestBase {
    /**
     * OWNER is the number whose shop ownShop seeds, SECOND is the number given to the second shop,
     * and SUPER signs in as the user whose statistics add the all-shops line and who reaches the
     * invoices and customers screens.
     */
    static final String OWNER = "09121111111", SECOND = "09122222222", SUPER = "09000000000";

    /** Stand-in for the phone's contacts: one picked number, and names found by number. */
    public static class Contacts extends ContentProvider {
        /**
         * The row returned to every query whose first path segment is not phone_lookup, such as
         * the contact picker's result uri; MatrixCursor.addRow throws unless its length equals the
         * number of columns the caller asked for, so in the admin test this must be a number and a
         * name.
         */
        static Object[] picked;
        /**
         * Maps a looked-up number to a display name; it is static, so it would carry over between
         * tests if signedUp did not clear it.
         */
        static final Map<String, String> names = new HashMap<>();

        /**
         * Chooses its answer by the first path segment: a phone_lookup uri ends in the number
         * being looked up, and that number is the key into names; any other uri gets the picked
         * row. A number missing from names yields an empty cursor that has the requested columns,
         * and the lookup row holds one value, so it fits only a single-column projection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPathSegments().get(0).equals("phone_lookup")) {
                cursor.addRow(picked);
            } else if (names.containsKey(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{names.get(uri.getLastPathSegment())});
            }
            return cursor;
        }

        /**
         * Returning true lets setupContentProvider register the provider; the write methods change
         * nothing, and no test writes contacts.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Clears the contact names left by an earlier test, then marks mobile as an active signed-in
     * user with no second shop number ("0") and the OMDE selection. apply updates the in-memory
     * prefs at once, so an activity built on the next line already sees these values.
     */
    private void signedUp(String mobile) {
        Contacts.names.clear();
        prefs().edit().putString("MOBILE", mobile).putString("MOBILE2", "0").putString("APPLICATION", "ACTIVE")
                .putString("SHOP_SELECT", "OMDE").apply();
    }

    /** The prefs the main screen's shop row writes before the shop's screens open. */
    private Map<String, String> ownShop(String mobile) {
        // The mobile given only sets the signed-in number, while MOBILE_SHOP always names OWNER's
        // shop; IMAGE names the logo file that the settings test later stores in server.images
        // under the same name.
        signedUp(mobile);
        prefs().edit().putString("MOBILE_SHOP", OWNER).putString("SHOPNAME", "مد روز").putString("IMAGE", "logo.jpg")
                .putString("DESCRIPTION", "پوشاک زنانه").putString("MEMBER", "1").putString("PID", "p1").putString("SHOPTYPE", "0").apply();
        // The returned row map is read again after edits, as in the edit test waiting for "man" to
        // turn "1", so server updates must show up in this same map.
        return server.insert("shops", row("mobile", OWNER, "name", "مد روز", "description", "پوشاک زنانه", "shomarehesab", "6037",
                "shoptype", "0", "woman", "1", "man", "0", "child", "0", "link", "modaroz", "image", "logo.jpg", "shop_select", "OMDE"));
    }

    /**
     * Measure specs of 0 are UNSPECIFIED; the 720x2000 layout pass makes the RecyclerView bind
     * view holders, without which findViewHolderForAdapterPosition returns null and texts() finds
     * no row text.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /**
     * Writes an 80x20 PNG whose pixels are all zero, i.e. black, to a temp file; it serves as the
     * picked shop image and, in the settings test, as downloaded logo bytes whose width must
     * differ from the placeholder's.
     */
    private static File image() throws Exception {
        File file = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the drawn point number x of the series, as a finger on the chart does. */
    private static void tapPoint(GraphView graph, BaseSeries<?> series, int x) throws Exception {
        // The graph is measured, laid out and drawn into a bitmap first, because the series fills
        // mDataPoints with each point's screen position only while it draws; without the draw the
        // map is empty and no tap is sent.
        graph.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 720, 600);
        graph.draw(new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888)));
        // mDataPoints is a declared field of BaseSeries keyed by drawn screen position, so it is
        // read through reflection.
        Field points = BaseSeries.class.getDeclaredField("mDataPoints");
        points.setAccessible(true);
        for (Map.Entry<PointF, DataPointInterface> point : ((Map<PointF, DataPointInterface>) points.get(series)).entrySet()) {
            // x is the data point's x value, not a screen coordinate. A down and an up at the
            // point's drawn position, 50 ms apart, make a tap; when no point has that x nothing is
            // dispatched, and the caller's assertions still see the earlier values.
            if (point.getValue().getX() == x) {
                long now = SystemClock.uptimeMillis();
                graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.getKey().x, point.getKey().y, 0));
                graph.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.getKey().x, point.getKey().y, 0));
            }
        }
    }

    @Test
    public void createdShopIsCheckedStoredAndListedOnTheMainScreen() throws Exception {
        signedUp(OWNER);
        // Another user's shop already owns the link "moda", so typing it must bring up the
        // taken-link message rather than the available one.
        server.insert("shops", row("mobile", "09350000009", "name", "دیگری", "shop_select", "OMDE", "shoptype", "0", "link", "moda"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.createShopButton.performClick();
        Intent open = nextStarted(main);
        ActivityCreateShop create = Robolectric.buildActivity(ActivityCreateShop.class, open).setup().get();
        // The form fills its title after starting, so the test waits for the create-mode title
        // before saving.
        idleUntil(() -> "ایجاد فروشگاه".equals(create.nameText.getText().toString()));
        // Each save is rejected with the toast for the first unmet requirement, so the fields are
        // filled in one at a time: a verified link, then the name, then a product type.
        create.saveCard.performClick();
        assertEquals("لینک دعوت را درست انتخاب کنید", lastToast());

        create.linkEdit.setText("moda");
        // The link check runs against the server on every text change, so the test waits for its
        // answer before saving again.
        idleUntil(() -> create.verifyLinkText.getText().toString().startsWith("این لینک قبلا انتخاب شده است"));
        create.saveCard.performClick();
        assertEquals("لینک دعوت را درست انتخاب کنید", lastToast());
        create.linkEdit.setText("modaroz");
        idleUntil(() -> "موجود است modaroz".equals(create.verifyLinkText.getText().toString()));
        create.saveCard.performClick();
        assertEquals("لطفا اسم فروشگاه را وارد نمایید", lastToast());
        create.personNameEdit.setText("مد روز");
        create.saveCard.performClick();
        assertEquals("لطفا محصول تولیدی را انتخاب کنید", lastToast());
        create.womanRadio.performClick();
        create.childRadio.performClick();
        // Clearing the link resets the hint text without a server round trip, which is why it is
        // asserted without waiting; the later save then rejects the empty link.
        create.linkEdit.setText("");
        assertEquals("لینک پیج خود را به انگلیسی وارد نمایید", create.verifyLinkText.getText().toString());
        create.saveCard.performClick();
        assertEquals("لطفا لینک دعوت را وارد نمایید", lastToast());

        create.linkEdit.setText("modaroz");
        idleUntil(() -> "موجود است modaroz".equals(create.verifyLinkText.getText().toString()));
        create.descriptionEdit.setText("پوشاک زنانه");
        create.shomareHesabEdit.setText("6037");
        create.chooseImage.performClick();
        Intent pick = nextStarted(create);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a file uri for the PNG as the picker's result; receiveResult delivers it to
        // the form's onActivityResult.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // the server down: the save says so and the form stays for another try
        StandInServer.Script register = server.scripts.get("showshop5.php#REGISTER");
        server.scripts.put("showshop5.php#REGISTER", form -> { throw new Exception("down"); });
        create.saveCard.performClick();
        idleUntil(() -> "خطا در ارتباط با سرور".equals(lastToast()));
        assertEquals("خطا در ارتباط با سرور", lastToast());
        // On failure the form stays open and its progress dialog is closed, so the user can retry,
        // and no shop row is written.
        assertFalse(create.isFinishing());
        assertFalse(create.dialog.isShowing());
        assertTrue(server.where("shops", "mobile", OWNER).isEmpty());

        // With the working script back, the same form saves and finishes.
        server.scripts.put("showshop5.php#REGISTER", register);
        create.saveCard.performClick();
        idleUntil(create::isFinishing);
        assertEquals("ایجاد فروشگاه با موفقیت انجام شد", lastToast());
        assertTrue(create.isFinishing());

        idleUntil(() -> !server.where("shops", "mobile", OWNER).isEmpty());
        Map<String, String> shop = server.where("shops", "mobile", OWNER).get(0);
        // Woman and child were chosen, so woman and child are "1" and man is "0"; shoptype stays
        // "0" because no public or private choice was made, and pid must equal the form's pusheId.
        assertEquals(Arrays.asList("مد روز", "پوشاک زنانه", "6037", "0", "1", "0", "1", "modaroz", "OMDE", create.pusheId),
                Arrays.asList(shop.get("name"), shop.get("description"), shop.get("shomarehesab"), shop.get("shoptype"), shop.get("woman"),
                        shop.get("man"), shop.get("child"), shop.get("link"), shop.get("shop_select"), shop.get("pid")));
        // The image name stored in the row must name an image uploaded to the server, so the
        // picked file was sent along with the save.
        assertTrue(server.images.containsKey(shop.get("image")));

        // Passes the form's result back to the main screen as if it had returned; the main screen
        // then starts a new main screen, which lists both shops.
        shadowOf(main).receiveResult(open, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, nextStarted(main)).setup().get();
        RecyclerView list = again.findViewById(R.id.RecyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 holds the user's own shop, ahead of the other user's shop.
        View row = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).contains("مد روز"));
        // Tapping the shop row stores its number as MOBILE_SHOP and opens the product screen.
        row.performClick();
        assertEquals(ActivityProductOmde.class.getName(), nextStarted(again).getComponent().getClassName());
        assertEquals(OWNER, prefs().getString("MOBILE_SHOP", null));
    }

    @Test
    public void editOpensTheFormFilledFromTheServerAndSavesTheUpdate() throws Exception {
        // The row map is kept so the saved update can be read back from it.
        Map<String, String> shop = ownShop(OWNER);
        ActivitySettingShop settings = Robolectric.buildActivity(ActivitySettingShop.class).setup().get();
        // The edit icon starts the form only after a server reply, so the test waits until an
        // activity has been started.
        settings.editIcon.performClick();
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        ActivityCreateShop edit = Robolectric.buildActivity(ActivityCreateShop.class, nextStarted(settings)).setup().get();
        idleUntil(() -> "ویرایش فروشگاه".equals(edit.nameText.getText().toString()));
        assertEquals("مد روز", edit.personNameEdit.getText().toString());
        assertEquals("پوشاک زنانه", edit.descriptionEdit.getText().toString());
        assertEquals("6037", edit.shomareHesabEdit.getText().toString());
        assertEquals("modaroz", edit.linkEdit.getText().toString());
        // Stored woman "1", man "0" and shoptype "0" show as woman checked, man unchecked and
        // public checked; picking private later is saved as shoptype "1".
        assertTrue(edit.womanRadio.isChecked() && edit.publicRadio.isChecked() && !edit.manRadio.isChecked());

        // The form checks the stored link as well, and saving waits for that check to pass, just
        // as in create mode.
        idleUntil(() -> "موجود است modaroz".equals(edit.verifyLinkText.getText().toString()));
        edit.descriptionEdit.setText("پوشاک زنانه و مردانه");
        edit.manRadio.performClick();
        edit.privateRadio.performClick();
        edit.saveCard.performClick();
        idleUntil(edit::isFinishing);
        assertEquals("ویرایش فروشگاه با موفقیت انجام شد", lastToast());
        // The update lands asynchronously, so the test waits on the changed man flag; the image
        // stays "logo.jpg" because no new image was picked, and a single row shows the save
        // updated the shop rather than adding one.
        idleUntil(() -> "1".equals(shop.get("man")));
        assertEquals("پوشاک زنانه و مردانه", shop.get("description"));
        assertEquals("1", shop.get("shoptype"));
        assertEquals("logo.jpg", shop.get("image"));
        assertEquals(1, server.table("shops").size());

        // the support number's edit opens the shop on show, not one of its own
        prefs().edit().putString("MOBILE", "09120000000").apply();
        ActivitySettingShop support = Robolectric.buildActivity(ActivitySettingShop.class).setup().get();
        support.editIcon.performClick();
        idleUntil(() -> shadowOf(support).peekNextStartedActivity() != null);
        Intent opened = nextStarted(support);
        assertEquals(ActivityCreateShop.class.getName(), opened.getComponent().getClassName());
        assertEquals("مد روز|پوشاک زنانه و مردانه", opened.getStringExtra("NAME_SHOP") + "|" + opened.getStringExtra("DESCRIPTION"));
    }

    @Test
    public void secondShopOnASecondMobileAfterItsSmsCode() throws Exception {
        // The first shop's map is kept to show that edits to the second shop leave it alone.
        Map<String, String> first = ownShop(OWNER);
        ActivityCreateShop create = Robolectric.buildActivity(ActivityCreateShop.class).setup().get();
        idleUntil(() -> create.shopCard.getVisibility() == View.VISIBLE);
        // Choosing the second shop shows the code entry at once, with no server call.
        create.shop2Card.performClick();
        assertEquals(View.VISIBLE, create.codeLayout.getVisibility());
        create.mobile2Edit.setText(OWNER);
        // A second number equal to the first is rejected before any code is requested.
        create.codeRequestCard.performClick();
        assertEquals("شماره موبایل فروشگاه یک و دو نمیتواند برابر باشد ، لطفا شماره دیگری وارد نمایید", lastToast());
        create.mobile2Edit.setText(SECOND);
        create.codeRequestCard.performClick();
        assertEquals("کد اعتبارسنجی به شماره موبایل " + SECOND + " ارسال شد", lastToast());
        // idleFor moves the main looper clock forward: after 1 s the countdown reads 59 and the
        // request button is disabled; after 60 s in all it shows its label again and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", create.codeRequestText.getText().toString());
        assertFalse(create.codeRequestCard.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("درخواست کد", create.codeRequestText.getText().toString());
        assertTrue(create.codeRequestCard.isEnabled());

        // The server issues the code asynchronously, so the test waits for it; a wrong code ("1")
        // gets the wrong-code toast, and the right one stores SECOND as MOBILE2 and switches the
        // form to create mode.
        idleUntil(() -> SignUpScripts.codeOf(server, SECOND) != null);
        create.codeEdit.setText("1");
        create.codeSendCard.performClick();
        idleUntil(() -> "کد ارسالی اشتباه است".equals(lastToast()));
        create.codeEdit.setText(SignUpScripts.codeOf(server, SECOND));
        create.codeSendCard.performClick();
        idleUntil(() -> "ایجاد فروشگاه".equals(create.nameText.getText().toString()));
        assertEquals(SECOND, prefs().getString("MOBILE2", null));
        create.personNameEdit.setText("مد روز دو");
        create.manRadio.performClick();
        create.linkEdit.setText("modaroz2");
        idleUntil(() -> "موجود است modaroz2".equals(create.verifyLinkText.getText().toString()));
        create.saveCard.performClick();
        idleUntil(create::isFinishing);
        assertEquals("ایجاد فروشگاه با موفقیت انجام شد", lastToast());
        // The new shop is stored under SECOND, not under OWNER.
        idleUntil(() -> !server.where("shops", "mobile", SECOND).isEmpty());
        assertEquals("مد روز دو", server.where("shops", "mobile", SECOND).get(0).get("name"));

        // With MOBILE2 set, choosing the second shop loads its row into the form in edit mode
        // instead of asking for a code.
        ActivityCreateShop again = Robolectric.buildActivity(ActivityCreateShop.class).setup().get();
        idleUntil(() -> again.shopCard.getVisibility() == View.VISIBLE);
        again.shop2Card.performClick();
        idleUntil(() -> "مد روز دو".equals(again.personNameEdit.getText().toString()));
        assertEquals(SECOND, again.mobile2Text.getText().toString());
        idleUntil(() -> "موجود است modaroz2".equals(again.verifyLinkText.getText().toString()));
        again.descriptionEdit.setText("شعبه دوم");
        again.saveCard.performClick();
        idleUntil(again::isFinishing);
        assertEquals("ویرایش فروشگاه با موفقیت انجام شد", lastToast());
        idleUntil(() -> "شعبه دوم".equals(server.where("shops", "mobile", SECOND).get(0).get("description")));
        // Editing the second shop's description leaves the first shop's row untouched.
        assertEquals("پوشاک زنانه", first.get("description"));

        // Leaving the second shop resets MOBILE2 to "0", closes the form and starts a new one.
        ActivityCreateShop leave = Robolectric.buildActivity(ActivityCreateShop.class).setup().get();
        idleUntil(() -> leave.shopCard.getVisibility() == View.VISIBLE);
        leave.shop2Card.performClick();
        leave.exitCard.performClick();
        assertEquals("0", prefs().getString("MOBILE2", null));
        assertTrue(leave.isFinishing());
        assertEquals(ActivityCreateShop.class.getName(), nextStarted(leave).getComponent().getClassName());
    }

    @Test
    public void settingsPageShowsTheShopAndItsActions() throws Exception {
        ownShop(OWNER);
        // One admin, one approved follower (status "1") and one pending follower (status "0"); the
        // member count of 1 shows that only approved followers are counted.
        server.insert("admins", row("mobile_shop", OWNER, "mobile", "09127777777", "name", "علی"));
        server.insert("followers", row("mobile_shop", OWNER, "mobile", "09125555555", "status", "1", "seen", "1"));
        server.insert("followers", row("mobile_shop", OWNER, "mobile", "09126666666", "status", "0", "seen", "1"));
        // The logo is stored under the name held in the IMAGE pref, so the settings screen can
        // download it.
        server.images.put("logo.jpg", java.nio.file.Files.readAllBytes(image().toPath()));
        ActivitySettingShop settings = Robolectric.buildActivity(ActivitySettingShop.class).setup().get();
        // The placeholder's width is taken first; the wait ends once the logo shows a drawable of
        // another width, i.e. the downloaded image.
        int placeholderWidth = settings.getDrawable(R.mipmap.logo).getIntrinsicWidth();
        idleUntil(() -> settings.logoImage.getDrawable().getIntrinsicWidth() != placeholderWidth);
        assertNotEquals(placeholderWidth, settings.logoImage.getDrawable().getIntrinsicWidth());
        assertEquals("مد روز", settings.nameText.getText().toString());
        assertEquals("پوشاک زنانه", settings.descriptionText.getText().toString());
        idleUntil(() -> "@modaroz".equals(settings.linkText.getText().toString()));
        assertEquals("1", settings.adminCountText.getText().toString());
        assertEquals("1", settings.memberCountText.getText().toString());

        // The report dialog sends the typed text, shows a toast and closes.
        settings.reportCard.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.EditTextTextReport)).setText("عکس نامناسب");
        report.findViewById(R.id.ButtonOk).performClick();
        assertEquals("گزارش تخلف ارسال شد", lastToast());
        assertFalse(report.isShowing());
        // Contact dials one fixed support number, not the shop's own number.
        settings.contactCard.performClick();
        Intent dial = nextStarted(settings);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09120000000", dial.getDataString());
        // A long press on the link opens a dialog whose copy card puts the displayed link on the
        // clipboard.
        settings.linkLayout.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.CardViewCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("@modaroz", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("متن در حافظه موقت کپی شد", lastToast());

        // The chart icon opens the statistics screen, the member row opens followers with REQUSET
        // "SECOND", and the admin row opens the admin list for the shop's number.
        settings.seenChartIcon.performClick();
        assertEquals(ActivityManager.class.getName(), nextStarted(settings).getComponent().getClassName());
        settings.memberLayout.performClick();
        Intent followers = nextStarted(settings);
        assertEquals(ActivityFolower.class.getName(), followers.getComponent().getClassName());
        assertEquals("SECOND", followers.getStringExtra("REQUSET"));
        settings.adminLayout.performClick();
        Intent admins = nextStarted(settings);
        assertEquals(ActivityAddAdmin.class.getName(), admins.getComponent().getClassName());
        assertEquals(OWNER, admins.getStringExtra("MOBILE_SHOP"));

        // For a signed-in number other than the owner's, the edit and chart icons are hidden.
        prefs().edit().putString("MOBILE", "09129999999").apply();
        ActivitySettingShop visitor = Robolectric.buildActivity(ActivitySettingShop.class).setup().get();
        assertEquals(View.GONE, visitor.editIcon.getVisibility());
        assertEquals(View.GONE, visitor.seenChartIcon.getVisibility());
    }

    @Test
    public void settingsPullStopsItsSpinnerAndAFailureSaysSo() throws Exception {
        ownShop(OWNER);
        ActivitySettingShop settings = Robolectric.buildActivity(ActivitySettingShop.class).setup().get();
        idleUntil(() -> "@modaroz".equals(settings.linkText.getText().toString()));
        // The admin is added after the first load, so the count of 1 can only come from the pull's
        // reload.
        server.insert("admins", row("mobile_shop", OWNER, "mobile", "09127777777", "name", "علی"));
        pull(settings.swipeRefresh);
        idleUntil(() -> "1".equals(settings.adminCountText.getText().toString()));
        assertFalse(settings.swipeRefresh.isRefreshing());
        settle();

        // A throwing ADMINCOUNT script makes the next pull fail; the spinner must still stop and
        // the error toast appear.
        server.scripts.put("showadmin2.php#ADMINCOUNT", form -> { throw new Exception("down"); });
        pull(settings.swipeRefresh);
        idleUntil(() -> !settings.swipeRefresh.isRefreshing());
        assertFalse(settings.swipeRefresh.isRefreshing());
        assertEquals("خطا در ارتباط با سرور", lastToast());
    }

    @Test
    public void adminsAreListedAddedFromContactsAndRemovedAfterTheWarning() throws Exception {
        ownShop(OWNER);
        server.insert("admins", row("mobile_shop", OWNER, "mobile", "09127777777", "name", "علی"));
        // Registers Contacts under the contacts authority, so the picker's result query and any
        // number lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The picked row holds a number and a name, and the stored admin mobile is 09128888888:
        // removing the spaces gives +989128888888, and replacing +98 with 0 gives the 11-digit
        // local form.
        Contacts.picked = new Object[]{"+98 912 888 8888", "رضا"};
        ActivityAddAdmin screen = Robolectric.buildActivity(ActivityAddAdmin.class, new Intent().putExtra("MOBILE_SHOP", OWNER)).setup().get();
        idleUntil(() -> screen.recycler.getAdapter() != null && screen.recycler.getAdapter().getItemCount() == 1);
        assertTrue(texts(laidOut(screen.recycler)).containsAll(Arrays.asList("علی", "09127777777")));

        // The add row starts a picker that asks for phone numbers by content type.
        screen.findViewById(R.id.LinearLayoutAdmin).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        // Any content data uri will do, since Contacts answers every non-lookup query with the
        // picked row.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/5")));
        idleUntil(() -> screen.recycler.getAdapter().getItemCount() == 2);
        assertEquals("رضا", server.where("admins", "mobile", "09128888888").get(0).get("name"));
        assertTrue(texts(laidOut(screen.recycler)).contains("09128888888"));

        // Deleting asks for confirmation first; after OK the dialog closes, the admin row leaves
        // the server and the list shrinks back to one row.
        AdminListAdapter.AdminViewHolder first = (AdminListAdapter.AdminViewHolder) screen.recycler.findViewHolderForAdapterPosition(0);
        first.deleteButton.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("آیا از حذف ادمین مطمئن هستید ؟", ((TextView) warning.findViewById(R.id.TextViewWarning)).getText().toString());
        warning.findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> screen.recycler.getAdapter().getItemCount() == 1);
        assertFalse(warning.isShowing());
        assertTrue(server.where("admins", "mobile", "09127777777").isEmpty());
        assertFalse(texts(laidOut(screen.recycler)).contains("علی"));
    }

    @Test
    public void followersAreListedMarkedSeenAndApprovedOrWithdrawnWithTheSwitch() throws Exception {
        ownShop(OWNER);
        // One pending follower and one approved follower, both unseen.
        server.insert("followers", row("mobile_shop", OWNER, "mobile", "09125555555", "status", "0", "seen", "0"));
        server.insert("followers", row("mobile_shop", OWNER, "mobile", "09126666666", "status", "1", "seen", "0"));
        // The pending follower's name comes from the user record and the approved one's from a
        // contact lookup, and both names must be shown next to the numbers.
        SignUpScripts.user(server, "09125555555").put("name", "مریم");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.names.put("09126666666", "زهرا");
        ActivityFolower screen = Robolectric.buildActivity(ActivityFolower.class, new Intent().putExtra("REQUSET", "SECOND")).setup().get();
        idleUntil(() -> screen.recyclerView.getAdapter() != null);
        assertTrue(texts(laidOut(screen.recyclerView)).containsAll(Arrays.asList("مریم", "09125555555", "زهرا", "09126666666")));
        FollowerAdapter.FollowerViewHolder asking = (FollowerAdapter.FollowerViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        FollowerAdapter.FollowerViewHolder member = (FollowerAdapter.FollowerViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
        // Each switch mirrors its follower's status: "0" unchecked, "1" checked.
        assertFalse(asking.folowerSwitchButton.isChecked());
        assertTrue(member.folowerSwitchButton.isChecked());
        // Opening the list marks every follower seen on the server.
        idleUntil(() -> server.where("followers", "seen", "0").isEmpty());
        assertTrue(server.where("followers", "seen", "0").isEmpty());

        // Toggling flips each status on the server, approving the pending follower and withdrawing
        // the member; the wait needs exactly one status "1" and that it belongs to the first row.
        asking.folowerSwitchButton.toggle();
        member.folowerSwitchButton.toggle();
        idleUntil(() -> server.where("followers", "status", "1").size() == 1 && "1".equals(server.table("followers").get(0).get("status")));
        assertEquals("0", server.table("followers").get(1).get("status"));
    }

    @Test
    public void followerListThatIsNoListOrFailsStopsTheSpinnersAndAFailureSaysSo() throws Exception {
        ownShop(OWNER);
        // A "0" reply means there is no list; the spinner must still be hidden.
        server.scripts.put("showshop5.php#FOLOWER", form -> "0");
        ActivityFolower none = Robolectric.buildActivity(ActivityFolower.class, new Intent().putExtra("REQUSET", "SECOND")).setup().get();
        idleUntil(() -> none.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, none.progressBar.getVisibility());

        // With the script throwing, the spinner hides, the error toast shows, and a pull that
        // fails in the same way still stops refreshing.
        server.scripts.put("showshop5.php#FOLOWER", form -> { throw new Exception("down"); });
        ActivityFolower down = Robolectric.buildActivity(ActivityFolower.class, new Intent().putExtra("REQUSET", "SECOND")).setup().get();
        idleUntil(() -> down.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, down.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());
        pull(down.refreshLayout);
        idleUntil(() -> !down.refreshLayout.isRefreshing());
        assertFalse(down.refreshLayout.isRefreshing());
    }

    @Test
    public void startUpFollowerAlertListsTheUsersOwnShopNotTheLastShopBrowsed() throws Exception {
        ownShop(OWNER);
        // The last browsed shop is set to another number, while the pending follower belongs to
        // OWNER's shop.
        prefs().edit().putString("MOBILE_SHOP", "09350000009").apply();
        server.insert("followers", row("mobile_shop", OWNER, "mobile", "09125555555", "status", "0", "seen", "0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On start-up the main screen opens the follower list by itself, and that list shows
        // OWNER's pending follower and then marks it seen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent alert = nextStarted(main);
        assertEquals(ActivityFolower.class.getName(), alert.getComponent().getClassName());
        ActivityFolower screen = Robolectric.buildActivity(ActivityFolower.class, alert).setup().get();
        idleUntil(() -> screen.recyclerView.getAdapter() != null);
        assertTrue(texts(laidOut(screen.recyclerView)).contains("09125555555"));
        idleUntil(() -> "1".equals(server.table("followers").get(0).get("seen")));
        assertEquals("1", server.table("followers").get(0).get("seen"));
    }

    @Test
    public void statisticsShowTheMonthsVisitsStepMonthAndYearAndATappedPoint() throws Exception {
        ownShop(OWNER);
        // month is "year/month/" in the Persian calendar; ICU months count from 0, so month index
        // 0 gives "year/1/".
        PersianCalendar today = new PersianCalendar();
        String month = today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/";
        // OWNER has 4 views on day 3 and 9 on day 7; the other shop's 5 views on day 7 must not be
        // added, so the screen shows 9, not 14.
        server.insert("visits", row("mobile_shop", OWNER, "date", month + "3", "seen", "4"));
        server.insert("visits", row("mobile_shop", OWNER, "date", month + "7", "seen", "9"));
        server.insert("visits", row("mobile_shop", "09350000009", "date", month + "7", "seen", "5"));
        ActivityManager chart = Robolectric.buildActivity(ActivityManager.class).setup().get();
        idleUntil(() -> chart.graph.getSeries().size() == 1);
        // Before any tap the count and date shown are those of the last point.
        assertEquals("9", chart.seenCountText.getText().toString());
        assertEquals(month + "7", chart.dateText.getText().toString());
        // For an ordinary owner the all-shops line is hidden and the customer card is invisible.
        assertEquals(View.GONE, chart.allShopLayout.getVisibility());
        assertEquals(View.INVISIBLE, chart.customerCard.getVisibility());
        // Points are indexed from 0, so x 0 is the first visit, day 3 with 4 views.
        tapPoint(chart.graph, chart.seenSeries, 0);
        assertEquals("4", chart.seenCountText.getText().toString());
        assertEquals(month + "3", chart.dateText.getText().toString());

        // The next month's number: zero-based index 11 gives 12 % 12 + 1 = 1, and index 4 gives 6.
        int next = (today.get(Calendar.MONTH) + 1) % 12 + 1;
        chart.addMonthLayout.performClick();
        assertEquals(String.valueOf(next), chart.monthText.getText().toString());
        // A month or year with no visits shows the no-visits toast and clears the graph; stepping
        // back reloads the current month's series.
        idleUntil(() -> ("بازدیدی برای تاریخ " + today.get(Calendar.YEAR) + "/" + next + " وجود ندارد").equals(lastToast()));
        assertEquals(0, chart.graph.getSeries().size());
        chart.decMonthLayout.performClick();
        idleUntil(() -> chart.graph.getSeries().size() == 1);
        chart.addYearLayout.performClick();
        assertEquals(String.valueOf(today.get(Calendar.YEAR) + 1), chart.yearText.getText().toString());
        idleUntil(() -> ("بازدیدی برای تاریخ " + (today.get(Calendar.YEAR) + 1) + "/" + (today.get(Calendar.MONTH) + 1) + " وجود ندارد").equals(lastToast()));
        chart.decYearLayout.performClick();
        idleUntil(() -> chart.graph.getSeries().size() == 1);
        // The last request's DATE is the month prefix, so visits are requested for a whole month,
        // not for a day.
        assertEquals(month, server.lastForm.get("showshop5.php").get("DATE"));
    }

    @Test
    public void superUserStatisticsAddTheAllShopsLineAllInvoicesAndCustomers() throws Exception {
        signedUp(SUPER);
        // Keeps today's date up to and including its last '/', so a date in "Y/M/D" form becomes
        // "Y/M/".
        String month = StandInServer.today().substring(0, StandInServer.today().lastIndexOf('/') + 1);
        // mainshop's rows (10 on day 2, 12 on day 5) form the first line, so its last value 12 is
        // shown; the other shops are summed per day, giving 3 on day 2 and 6 + 1 = 7 on day 5.
        server.insert("visits", row("mobile_shop", "mainshop", "date", month + "2", "seen", "10"));
        server.insert("visits", row("mobile_shop", OWNER, "date", month + "2", "seen", "3"));
        server.insert("visits", row("mobile_shop", "mainshop", "date", month + "5", "seen", "12"));
        server.insert("visits", row("mobile_shop", OWNER, "date", month + "5", "seen", "6"));
        server.insert("visits", row("mobile_shop", SECOND, "date", month + "5", "seen", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For this user the logo opens the statistics screen.
        main.logo.performClick();
        ActivityManager chart = Robolectric.buildActivity(ActivityManager.class, nextStarted(main)).setup().get();
        idleUntil(() -> chart.graph.getSeries().size() == 2);
        assertEquals(View.VISIBLE, chart.allShopLayout.getVisibility());
        assertEquals("12", chart.seenCountText.getText().toString());
        assertEquals("7", chart.sumSeenText.getText().toString());
        // Tapping the sum line's first point shows day 2's total of 3.
        tapPoint(chart.graph, chart.sumSeenSeries, 0);
        assertEquals("3", chart.sumSeenText.getText().toString());
        assertEquals(month + "2", chart.dateText.getText().toString());

        // The order card opens every invoice with FACTOR_SHOP "0" and sets MOBILE_SHOP to MAINSHOP
        // before leaving.
        chart.orderCard.performClick();
        Intent invoices = nextStarted(chart);
        assertEquals(ActivitySale.class.getName(), invoices.getComponent().getClassName());
        assertEquals("0", invoices.getStringExtra("FACTOR_SHOP"));
        assertEquals("MAINSHOP", prefs().getString("MOBILE_SHOP", null));
        chart.customerCard.performClick();
        assertEquals(ActivityCustomer.class.getName(), nextStarted(chart).getComponent().getClassName());
    }

    @Test
    public void customersAreListedAndAMobileOffersToDial() throws Exception {
        signedUp(SUPER);
        server.insert("shops", row("mobile", OWNER, "name", "مد روز", "shop_select", "OMDE"));
        server.insert("invoices", row("invoice_num", "1", "mobile_shop", OWNER, "name", "سارا", "mobile", "09124444444"));
        server.insert("invoices", row("invoice_num", "2", "mobile_shop", OWNER, "name", "نرگس", "mobile", "09123333333"));
        // Seven more invoices numbered 09126000003 to 09126000009 make the list longer than the
        // short screen used below.
        for (int i = 3; i <= 9; i++) {
            server.insert("invoices", row("invoice_num", "" + i, "mobile_shop", OWNER, "name", "خریدار", "mobile", "0912600000" + i));
        }
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Only this number is in the contacts, so only its row marks the shop name with a
        // ColorDrawable background.
        Contacts.names.put("09123333333", "نرگس");
        ActivityCustomer screen = Robolectric.buildActivity(ActivityCustomer.class).setup().get();
        idleUntil(() -> screen.recyclerView.getAdapter() != null);
        assertTrue(texts(laidOut(screen.recyclerView)).containsAll(Arrays.asList("مد روز", "سارا", "09124444444", "09123333333")));
        CustomerAdapter.CustomerViewHolder stranger = (CustomerAdapter.CustomerViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        CustomerAdapter.CustomerViewHolder known = (CustomerAdapter.CustomerViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
        assertNull(stranger.shopNameView.getBackground());
        assertTrue(known.shopNameView.getBackground() instanceof ColorDrawable);

        // Tapping a customer's mobile starts a dial intent for that number.
        stranger.mobileView.performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09124444444", dial.getDataString());

        // scrolled on a short screen, a row shown again for another customer keeps no mark
        RecyclerView list = screen.recyclerView;
        // A 100 px list scrolled 50 px at a time, eight times, makes the list reuse view holders;
        // each visible row must show a background exactly when its mobile is the known number, so
        // a mark left on a reused holder fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100);
        for (int step = 0; step < 8; step++) {
            list.scrollBy(0, 50);
            for (int i = 0; i < list.getChildCount(); i++) {
                CustomerAdapter.CustomerViewHolder row = (CustomerAdapter.CustomerViewHolder) list.getChildViewHolder(list.getChildAt(i));
                assertEquals(row.mobileView.getText().toString().equals("09123333333"), row.shopNameView.getBackground() != null);
            }
        }
    }

    @Test
    public void customerListWithNoneOrAFailureStopsTheSpinnersAndAFailureSaysSo() throws Exception {
        signedUp(SUPER);
        // A "0" reply means no customers: the spinner hides and the warning text shows.
        server.scripts.put("phone.php#SHOW", form -> "0");
        ActivityCustomer none = Robolectric.buildActivity(ActivityCustomer.class).setup().get();
        idleUntil(() -> none.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, none.progressBar.getVisibility());
        assertEquals(View.VISIBLE, none.warningText.getVisibility());

        // A throwing script hides the spinner and shows the error toast, and a pull that fails the
        // same way still stops refreshing.
        server.scripts.put("phone.php#SHOW", form -> { throw new Exception("down"); });
        ActivityCustomer down = Robolectric.buildActivity(ActivityCustomer.class).setup().get();
        idleUntil(() -> down.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, down.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());
        pull(down.swipeRefresh);
        idleUntil(() -> !down.swipeRefresh.isRefreshing());
        assertFalse(down.swipeRefresh.isRefreshing());
    }
}
