package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityAbout;
import com.example.pooshak.omde.ActivityAccount;
import com.example.pooshak.omde.ActivityCreateShop;
import com.example.pooshak.omde.ActivityDeliveryAll;
import com.example.pooshak.omde.ActivityFactorShop;
import com.example.pooshak.omde.ActivityFolower;
import com.example.pooshak.omde.ActivityGuide;
import com.example.pooshak.omde.ActivityManager;
import com.example.pooshak.omde.ActivityPishFactor;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivitySplash;
import com.example.pooshak.omde.ActivityWallet;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.server.ShopScripts;
import stub.server.SignUpScripts;
import stub.server.StandInServer;

/** The main screen: shops by category, search, follow and pin, opening a shop, notices, drawer. */
public class MainScreenTest extends AppTestBase {
    /**
     * The signed-in mobile; the last test switches to another one before restarting.
     */
    static final String USER = "09123456789";
    /**
     * Read at each start rather than once, so assigning it affects only activities started
     * afterwards.
     */
    private String user = USER;

    /**
     * SEARCH is reset to empty so no query left from an earlier start filters the list;
     * SHOP_SELECT picks the market, OMDE or TAK in these tests.
     */
    private MainActivity start(String market) {
        prefs().edit().putString("MOBILE", user).putString("APPLICATION", "ACTIVE")
                .putString("SEARCH", "").putString("SHOP_SELECT", market).apply();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * Inserts a public shop (shoptype 0). Its woman, man or child flag is "1" only for the
     * matching category, so any other string, such as empty, sets none of them and the shop shows
     * only under All.
     */
    private Map<String, String> shop(String mobile, String name, String market, String category) {
        return server.insert("shops", row("mobile", mobile, "name", name, "shop_select", market, "shoptype", "0",
                "woman", category.equals("woman") ? "1" : "0", "man", category.equals("man") ? "1" : "0",
                "child", category.equals("child") ? "1" : "0"));
    }

    /** Waits for the list to hold count shops (one of them named name), lays it out and gives its texts. */
    private static List<String> shown(MainActivity activity, int count, String name) throws InterruptedException {
        // All three conditions are needed. The count alone can match a stale list; the adapter
        // identity catches the activity swapping adapters; and the optional name shows that a new
        // reply has landed when the count stays the same, e.g. a refresh that still returns 20
        // shops.
        idleUntil(() -> activity.adapter.getItemCount() == count && activity.recyclerView.getAdapter() == activity.adapter
                && (name == null || activity.adapter.shops.stream().anyMatch(shop -> shop.name.equals(name))));
        assertEquals(count, activity.recyclerView.getAdapter().getItemCount());
        // Layout in a 720×20000 box gives every row a child view for texts to read.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 720, 20000);
        return texts(activity.recyclerView);
    }

    /**
     * Drawer entries live in the NavigationView's first header view, not in the content view, so a
     * plain findViewById on the activity would miss them.
     */
    private static View drawer(MainActivity activity, int id) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Valid only after a layout; before that there is no view holder for the position.
     */
    private static View item(MainActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A slow finger drag (no fling): the view goes dragging, then idle. */
    private static void drag(View view, float fromY, float toY) {
        // The moves span 40 seconds for 100 pixels, so the release is far too slow to fling. The
        // list goes from dragging straight to idle, which is the change the paging test uses to
        // load the next page.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void categoryCardsLoadTheirShopsPageByPageAndRefreshReloads() throws Exception {
        // 22 OMDE shops, where shops 1, 2 and 3 are the only woman, man and child shops and the
        // rest have no category. The first page of 20 includes shop 22, and the drag brings in the
        // remaining two.
        for (int i = 1; i <= 22; i++) {
            shop("0935000" + (1000 + i), "فروشگاه " + i, "OMDE", i == 1 ? "woman" : i == 2 ? "man" : i == 3 ? "child" : "");
        }
        // A TAK shop tagged woman, which must stay out of the OMDE woman list of exactly one shop.
        shop("09360000001", "تک زنانه", "TAK", "woman");
        MainActivity activity = start("OMDE");
        // the page count comes with the shop info, a reply of its own that also lays the screen out again
        idleUntil(() -> activity.totalPages == 1);
        assertTrue(shown(activity, 20, "فروشگاه 22").contains("فروشگاه 22"));
        // Dragging to idle loads the next page, growing the list from 20 to 22.
        drag(activity.recyclerView, 1000, 900);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, activity.recyclerView.getScrollState());
        assertTrue(shown(activity, 22, "فروشگاه 1").contains("فروشگاه 1"));

        // Each category card filters to its single shop; the woman card also records WOMAN under
        // ACTION.
        activity.findViewById(R.id.CardViewWoman).performClick();
        assertTrue(shown(activity, 1, "فروشگاه 1").contains("فروشگاه 1"));
        assertEquals("WOMAN", prefs().getString("ACTION", null));
        activity.findViewById(R.id.CardViewMan).performClick();
        assertTrue(shown(activity, 1, "فروشگاه 2").contains("فروشگاه 2"));
        activity.findViewById(R.id.CardViewChild).performClick();
        assertTrue(shown(activity, 1, "فروشگاه 3").contains("فروشگاه 3"));

        // Going back to All shows a first page of 20 again.
        activity.findViewById(R.id.CardViewAll).performClick();
        shown(activity, 20, "فروشگاه 22");
        // A shop added after loading shows only after pull-to-refresh, and the refresh indicator
        // must stop afterwards.
        shop("09350009999", "فروشگاه تازه", "OMDE", "");
        pull(activity.swipeRefresh);
        assertTrue(shown(activity, 20, "فروشگاه تازه").contains("فروشگاه تازه"));
        assertFalse(activity.swipeRefresh.isRefreshing());

        // The refresh button reloads in the same way and leaves the progress bar hidden.
        shop("09350008888", "فروشگاه دیگر", "OMDE", "");
        activity.findViewById(R.id.RelativeLayoutRefresh).performClick();
        assertTrue(shown(activity, 20, "فروشگاه دیگر").contains("فروشگاه دیگر"));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void aFailedOrEmptyReplyStopsTheSpinnersAndAFailureSaysSo() throws Exception {
        // the category list: a reply with no list in it, then the server down
        StandInServer.Script show = server.scripts.get("showshop5.php#SHOW");
        // A reply with no list must still stop both the progress bar and the refresh indicator.
        server.scripts.put("showshop5.php#SHOW", form -> "");
        MainActivity activity = start("OMDE");
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        pull(activity.swipeRefresh);
        idleUntil(() -> !activity.swipeRefresh.isRefreshing());
        assertFalse(activity.swipeRefresh.isRefreshing());
        settle();

        // Now the call throws, so a connection-error toast is expected besides the stopped
        // spinners.
        server.scripts.put("showshop5.php#SHOW", form -> { throw new Exception("down"); });
        activity.findViewById(R.id.RelativeLayoutRefresh).performClick();
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());
        pull(activity.swipeRefresh);
        idleUntil(() -> !activity.swipeRefresh.isRefreshing());
        assertFalse(activity.swipeRefresh.isRefreshing());
        settle();

        // a search in the retail market with the server down
        shop("09360000001", "پوشاک تک", "TAK", "");
        // SHOW is restored so TAK can list its one shop; only SEARCH_TAK fails.
        server.scripts.put("showshop5.php#SHOW", show);
        server.scripts.put("showshop5.php#SEARCH_TAK", form -> { throw new Exception("down"); });
        MainActivity tak = start("TAK");
        shown(tak, 1, null);
        // Cleared so the toast check below can only see the search's failure.
        ShadowToast.reset();
        ((EditText) tak.findViewById(R.id.EditTextNameShop)).setText("پوشاک");
        // Typing alone starts the search, seen as the progress bar shown before any reply.
        assertEquals(View.VISIBLE, tak.progressBar.getVisibility());
        idleUntil(() -> tak.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, tak.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());
    }

    @Test
    public void longPressedCategoryIsWhereTheNextStartOpens() throws Exception {
        shop("09350000001", "زنانه الف", "OMDE", "woman");
        shop("09350000002", "مردانه ب", "OMDE", "man");
        MainActivity first = start("OMDE");
        shown(first, 2, null);
        // A long press makes Woman the start category: its pin shows, All's pin hides, and the
        // choice outlives the activity.
        first.findViewById(R.id.CardViewWoman).performLongClick();
        assertEquals(View.VISIBLE, first.pinWoman.getVisibility());
        assertEquals(View.GONE, first.pinAll.getVisibility());

        // A fresh start opens on Woman and lists only that shop.
        MainActivity next = start("OMDE");
        assertTrue(shown(next, 1, "زنانه الف").contains("زنانه الف"));
        assertEquals(View.VISIBLE, next.pinWoman.getVisibility());

        // the Follow tab as the default opens on the followed shops
        next.findViewById(R.id.CardViewAll).performClick();
        shown(next, 2, null);
        // Row 1 here is the woman shop; following it and long-pressing Follow makes the next start
        // open on the followed shops.
        item(next, 1).findViewById(R.id.TextViewFollow).performClick();
        next.findViewById(R.id.CardViewFollow).performLongClick();
        MainActivity third = start("OMDE");
        assertTrue(shown(third, 1, "زنانه الف").contains("زنانه الف"));
        assertEquals(View.VISIBLE, third.pinFollow.getVisibility());
    }

    @Test
    public void searchFiltersTheMarketsShopsByNameAndClearingReturnsToTheList() throws Exception {
        shop("09350000001", "پوشاک الف", "OMDE", "");
        shop("09350000002", "پوشاک ب", "OMDE", "");
        shop("09350000003", "کیف ج", "OMDE", "");
        shop("09360000004", "پوشاک تک", "TAK", "");
        shop("09360000005", "کفش تک", "TAK", "");
        MainActivity activity = start("OMDE");
        shown(activity, 3, null);
        // The search button shows the search panel; typing triggers the query with no submit step.
        activity.findViewById(R.id.RelativeLayoutSearch).performClick();
        assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());
        EditText name = activity.findViewById(R.id.EditTextNameShop);
        name.setText("پوشاک");
        List<String> found = shown(activity, 2, null);
        assertTrue(found.contains("پوشاک الف") && found.contains("پوشاک ب"));
        // The request's FUNCTION is SEARCH_ followed by the market, here SEARCH_OMDE.
        assertEquals("SEARCH_OMDE", server.lastForm.get("showshop5.php").get("FUNCTION"));

        // No match gives an empty list, and an empty query returns to the full market list with
        // the list visible.
        name.setText("هیچ");
        shown(activity, 0, null);
        name.setText("");
        shown(activity, 3, null);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());

        name.setText("کیف");
        assertTrue(shown(activity, 1, "کیف ج").contains("کیف ج"));
        // Closing hides the panel, clears the stored SEARCH and restores the full list.
        activity.findViewById(R.id.LinearLayoutCloseSearch).performClick();
        assertEquals(View.GONE, activity.searchLayout.getVisibility());
        assertEquals("", prefs().getString("SEARCH", null));
        shown(activity, 3, null);

        // In TAK the same word goes through SEARCH_TAK and finds only the TAK shop, though two
        // OMDE shops also contain it.
        MainActivity tak = start("TAK");
        shown(tak, 2, null);
        ((EditText) tak.findViewById(R.id.EditTextNameShop)).setText("پوشاک");
        idleUntil(() -> "SEARCH_TAK".equals(server.lastForm.get("showshop5.php").get("FUNCTION")));
        assertTrue(shown(tak, 1, "پوشاک تک").contains("پوشاک تک"));
    }

    @Test
    public void rowsFollowAndPinShopsAndTheFollowTabListsTheFollowed() throws Exception {
        shop("09350000001", "الف", "OMDE", "");
        shop("09350000002", "ب", "OMDE", "");
        MainActivity activity = start("OMDE");
        shown(activity, 2, null);
        // With nothing followed, the Follow tab sends SHOP_FAVORITE, gets no rows and shows the
        // warning text.
        activity.findViewById(R.id.CardViewFollow).performClick();
        idleUntil(() -> "SHOP_FAVORITE".equals(server.lastForm.get("showshop5.php").get("FUNCTION")));
        assertEquals(View.VISIBLE, activity.warningText.getVisibility());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());

        activity.findViewById(R.id.CardViewAll).performClick();
        shown(activity, 2, null);
        // Unpinned, the later-inserted shop is on top.
        assertEquals("ب", text(item(activity, 0), R.id.TextViewName));
        // Pinning row 1 stores its mobile in PIN as a JSON array. After a reload the pinned shop
        // sorts first and its pin text changes to the unpin wording.
        item(activity, 1).findViewById(R.id.TextViewPin).performClick();
        assertEquals("[\"09350000001\"]", prefs().getString("PIN", null));
        activity.findViewById(R.id.RelativeLayoutRefresh).performClick();
        shown(activity, 2, null);
        assertEquals("الف", text(item(activity, 0), R.id.TextViewName));
        assertEquals("برداشتن سنجاق", text(item(activity, 0), R.id.TextViewPin));

        // Following the shop now at row 1 makes it the Follow tab's only entry, whose follow text
        // shows its opposite; the warning then goes INVISIBLE, not GONE.
        item(activity, 1).findViewById(R.id.TextViewFollow).performClick();
        activity.findViewById(R.id.CardViewFollow).performClick();
        List<String> followed = shown(activity, 1, "ب");
        assertTrue(followed.contains("ب") && followed.contains("لغو دنبال کردن"));
        assertEquals(View.INVISIBLE, activity.warningText.getVisibility());
    }

    @Test
    public void tappingAShopStoresItAndOpensItsProducts() throws Exception {
        // A public shop carrying every field the tap copies into preferences, plus one approved
        // follower.
        server.insert("shops", row("mobile", "09350000001", "name", "پوشاک الف", "shop_select", "OMDE", "shoptype", "0",
                "description", "عمده", "image", "logo1.jpg", "pid", "pid1", "notification", "تخفیف", "min_price", "500000"));
        server.insert("followers", row("mobile_shop", "09350000001", "mobile", "09127777777", "status", "1"));
        MainActivity activity = start("OMDE");
        shown(activity, 1, null);
        item(activity, 0).performClick();
        Intent opened = nextStarted(activity);
        assertEquals(ActivityProductOmde.class.getName(), opened.getComponent().getClassName());
        // The tap stores the shop in nine preferences before starting ActivityProductOmde; with
        // one approved follower, MEMBER comes out as 1.
        assertEquals("09350000001|پوشاک الف|logo1.jpg|عمده|1|pid1|0|تخفیف|500000", String.join("|",
                prefs().getString("MOBILE_SHOP", ""), prefs().getString("SHOPNAME", ""), prefs().getString("IMAGE", ""),
                prefs().getString("DESCRIPTION", ""), prefs().getString("MEMBER", ""), prefs().getString("PID", ""),
                prefs().getString("SHOPTYPE", ""), prefs().getString("NOTIFICATION", ""), prefs().getString("MIN_PRICE", "")));
        // The products screen reads those preferences and shows the stored shop name.
        ActivityProductOmde products = Robolectric.buildActivity(ActivityProductOmde.class, opened).setup().get();
        assertEquals("پوشاک الف", text(products.getWindow().getDecorView(), R.id.TextViewName));
    }

    @Test
    public void privateShopAsksToFollowAndOpensOnceApproved() throws Exception {
        // Both shops are private (shoptype 1), and the second belongs to the user.
        server.insert("shops", row("mobile", "09350000001", "name", "خصوصی", "shop_select", "OMDE", "shoptype", "1"));
        server.insert("shops", row("mobile", USER, "name", "فروشگاه من", "shop_select", "OMDE", "shoptype", "1"));
        MainActivity activity = start("OMDE");
        shown(activity, 2, null);
        // Row 0 is the user's own shop, which opens directly. Row 1, the other private shop, shows
        // a follow-request dialog and starts nothing.
        item(activity, 0).performClick();
        assertEquals(ActivityProductOmde.class.getName(), nextStarted(activity).getComponent().getClassName());
        item(activity, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(activity));
        // a request the server fails is told and the dialog stays; the next one is sent
        StandInServer.Script follow = server.scripts.get("showshop5.php#PRIVATE_REQUEST");
        server.scripts.put("showshop5.php#PRIVATE_REQUEST", form -> { throw new Exception("down"); });
        dialog.findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "درخواست دنبال کردن ارسال نشد".equals(lastToast()));
        assertEquals("درخواست دنبال کردن ارسال نشد", lastToast());
        assertTrue(dialog.isShowing());
        server.scripts.put("showshop5.php#PRIVATE_REQUEST", follow);
        dialog.findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals("منتظر تایید دنبال کردن شما توسط مدیر فروشگاه باشید", lastToast());
        assertFalse(dialog.isShowing());
        // The request row is written with status 0; setting status to 1 on that stored row
        // approves it for the next load.
        idleUntil(() -> !server.table("followers").isEmpty());
        Map<String, String> request = server.table("followers").get(0);
        assertEquals("09350000001|" + USER + "|0", request.get("mobile_shop") + "|" + request.get("mobile") + "|" + request.get("status"));

        request.put("status", "1");
        activity.findViewById(R.id.RelativeLayoutRefresh).performClick();
        // The refresh must report the shop's shopType as 0 for this user before the tap, which
        // then opens its products.
        idleUntil(() -> activity.recyclerView.getAdapter() == activity.adapter && "0".equals(activity.adapter.shops.get(1).shopType));
        shown(activity, 2, null);
        item(activity, 1).performClick();
        assertEquals(ActivityProductOmde.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void startUpShowsDayMessageAndFollowerAlertAndReportsTheVersion() throws Exception {
        // A day message in settings, an unseen pending follower of the user's own shop, and stored
        // versions for two users.
        ShopScripts.settings(server).put("message", "حراج امروز");
        server.insert("followers", row("mobile_shop", USER, "mobile", "09127777777", "status", "0", "seen", "0"));
        SignUpScripts.user(server, "09127777777").put("version", "1.0");
        SignUpScripts.user(server, USER).put("version", "0.9");
        MainActivity activity = start("OMDE");
        idleUntil(() -> activity.dayMessageLayout.getVisibility() == View.VISIBLE);
        assertEquals("حراج امروز", activity.dayMessage.getText().toString());
        // With two user records, the member line reads two members and two online.
        assertEquals("2 عضو، 2 آنلاین", activity.memberText.getText().toString());
        // Start-up overwrites the user's stored 0.9 with the version the app reports, expected to
        // be 1.0.
        assertEquals("1.0", SignUpScripts.user(server, USER).get("version"));

        // The pending follower leads to ActivityFolower with REQUSET set to FIRST once its reply
        // arrives; the screen built from it lists that follower's mobile.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent alert = nextStarted(activity);
        assertEquals(ActivityFolower.class.getName(), alert.getComponent().getClassName());
        assertEquals("FIRST", alert.getStringExtra("REQUSET"));
        ActivityFolower followers = Robolectric.buildActivity(ActivityFolower.class, alert).setup().get();
        idleUntil(() -> followers.recyclerView.getAdapter() != null);
        followers.recyclerView.measure(0, 0);
        followers.recyclerView.layout(0, 0, 720, 2000);
        assertTrue(texts(followers.recyclerView).contains("09127777777"));
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheDownload() throws Exception {
        // While the settings hold no newer version, the drawer's update entry only shows a toast.
        MainActivity current = start("OMDE");
        drawer(current, R.id.LinearLayoutUpdate).performClick();
        idleUntil(() -> "شما از آخرین نسخه اپلیکیشن استفاده می کنید".equals(lastToast()));
        assertEquals("شما از آخرین نسخه اپلیکیشن استفاده می کنید", lastToast());

        // A higher version in settings makes the next start show the update dialog unprompted. Its
        // direct-download button opens a browser with ACTION_VIEW and dismisses the dialog.
        ShopScripts.settings(server).put("version", "2.0");
        MainActivity old = start("OMDE");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ButtonDownloadDirect).performClick();
        Intent browser = nextStarted(old);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://clothing-store.example", browser.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerEntriesOpenTheirScreensSignOutAndTheSuperUsersLogo() throws Exception {
        MainActivity activity = start("OMDE");
        // Parallel arrays: entry i must start screens[i].
        int[] entries = {R.id.LinearLayoutAccount, R.id.LinearLayoutWallet, R.id.LinearLayoutHelp, R.id.LinearLayoutCart,
                R.id.LinearLayoutFactorShop, R.id.LinearLayoutAllDelivery, R.id.LinearLayoutAboutUs, R.id.LinearLayoutCreateShop};
        Class<?>[] screens = {ActivityAccount.class, ActivityWallet.class, ActivityGuide.class, ActivityPishFactor.class,
                ActivityFactorShop.class, ActivityDeliveryAll.class, ActivityAbout.class, ActivityCreateShop.class};
        for (int i = 0; i < entries.length; i++) {
            drawer(activity, entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
        assertEquals(USER, ((TextView) drawer(activity, R.id.TextViewMobile)).getText().toString());
        // For an ordinary user, tapping the logo starts nothing.
        activity.findViewById(R.id.ImageViewLogo).performClick();
        assertNull(nextStarted(activity));

        // Exit clears MOBILE and APPLICATION and starts the splash with FLAG_ACTIVITY_CLEAR_TASK,
        // so the old task's screens are dropped.
        drawer(activity, R.id.LinearLayoutExit).performClick();
        Intent splash = nextStarted(activity);
        assertEquals(ActivitySplash.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(prefs().getString("MOBILE", null));
        assertNull(prefs().getString("APPLICATION", null));

        // start reads this mobile, so the new activity runs as that user: the logo then opens
        // ActivityManager and stores mainshop as MOBILE_SHOP.
        user = "09000000000";
        MainActivity superUser = start("OMDE");
        superUser.findViewById(R.id.ImageViewLogo).performClick();
        assertEquals(ActivityManager.class.getName(), nextStarted(superUser).getComponent().getClassName());
        assertEquals("mainshop", prefs().getString("MOBILE_SHOP", null));
    }
}
