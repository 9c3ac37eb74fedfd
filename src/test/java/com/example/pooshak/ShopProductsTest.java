/*
 * Drives the wholesale shop screens end to end under Robolectric against the StandInServer, whose
 * tables, per-endpoint scripts and images each test seeds or swaps. Each test seeds a shop and its
 * products, writes the session preferences and builds ActivityProductOmde. It then follows the
 * intents that screen starts into the product page, gallery, cart list and order list, building
 * each next activity from the intent the previous one started. Network answers arrive
 * asynchronously, so every check of a list or toast first waits with idleUntil, and RecyclerViews
 * are measured and laid out by hand because no window lays them out. Server failures are simulated
 * by replacing one endpoint script and later restoring the script that put hands back.
 */
package com.example.pooshak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.pooshak.omde.ActivityAccount;
import com.example.pooshak.omde.ActivityImage;
import com.example.pooshak.omde.ActivityOrderList;
import com.example.pooshak.omde.ActivityPishFactor;
import com.example.pooshak.omde.ActivityProductDetailOmde;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivitySendFactor;
import com.example.pooshak.omde.ActivityUpdateProductOmde;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.data.db.OrderStore;
import app.helper.AppHelper;
import stub.server.StandInServer;

/** The wholesale shop screen, its owner tools, the product page, the image gallery and the cart. */
public class ShopProductsTest extends AppTestBase {
    /**
     * SHOP is the shop's mobile number and doubles as the signed-in user when a test acts as the
     * owner; BUYER is a user with no role in that shop.
     */
    static final String SHOP = "09350000001", BUYER = "09123456789";

    /**
     * Seeds one wholesale shop with three products inserted in this order; the screen lists them
     * newest first, so the default order is the reverse of these lines. The second product has
     * stock count 0 and is the out-of-stock case. Only the first has images, p1.jpg and p2.jpg,
     * which the gallery test serves.
     */
    private void seedShop() {
        server.insert("shops", row("mobile", SHOP, "name", "پوشاک الف", "shop_select", "OMDE", "shoptype", "0", "image", "0"));
        product(SHOP, "مانتو", "100000", "3", "p1.jpg", "p2.jpg");
        product(SHOP, "شلوار", "180000", "0", "0", "0");
        product(SHOP, "پیراهن", "50000", "5", "0", "0");
    }

    /**
     * Every product gets off 0, so final_price equals price, and count_in_jin 6, so one ordered
     * jin is six units: a price of 100000 gives 600,000 per jin. Image slots given as "0" count as
     * empty, which is why the first product shows two gallery pages.
     */
    private void product(String shop, String name, String price, String count, String image1, String image2) {
        server.insert("products", row("mobile_shop", shop, "name", name, "price", price, "off", "0", "final_price", price,
                "image1", image1, "image2", image2, "image3", "0", "image4", "0", "image5", "0", "size", "L",
                "material", "نخ", "count", count, "count_in_jin", "6", "description", "خنک"));
    }

    /** The prefs sign-up, the marketplace choice and MainShopAdapter leave, then the shop screen. */
    private ActivityController<ActivityProductOmde> openShop(String user, String shop, String shopName) throws Exception {
        return openShop(user, shop, shopName, "0");
    }

    /**
     * Stores the whole session the screen reads from preferences, then builds and sets up the
     * activity. That session includes the user number, which decides the owner tools, and
     * MIN_PRICE, the shop's minimum order. apply() is enough because the in-memory preferences are
     * updated before the activity reads them.
     */
    private ActivityController<ActivityProductOmde> openShop(String user, String shop, String shopName, String minPrice) throws Exception {
        prefs().edit().putString("MOBILE", user).putString("MOBILE2", "0").putString("SUMWALLET", "0")
                .putString("SHOP_SELECT", "OMDE").putString("SEARCH", "").putString("MOBILE_SHOP", shop)
                .putString("SHOPNAME", shopName).putString("IMAGE", "0").putString("DESCRIPTION", "لباس")
                .putString("MEMBER", "12").putString("PID", "pid-" + shop).putString("SHOPTYPE", "0")
                .putString("NOTIFICATION", "").putString("MIN_PRICE", minPrice).apply();
        ActivityController<ActivityProductOmde> controller = Robolectric.buildActivity(ActivityProductOmde.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityProductOmde.class)).setup();
        RecyclerView list = controller.get().findViewById(R.id.RecyclerView);
        // Returns once the first list answer has been handled in any of its three outcomes: an
        // adapter set, the empty-shop warning shown, or the connection-error toast. This lets
        // callers assert on each case without hanging.
        idleUntil(() -> list.getAdapter() != null || controller.get().TextViewWarning.getVisibility() == View.VISIBLE
                || "خطا در ارتباط با سرور".equals(lastToast()));
        return controller;
    }

    /** The product names in the shown (two-column) rows, in order. */
    private static List<String> names(ActivityProductOmde shop) {
        RecyclerView list = shop.findViewById(R.id.RecyclerView);
        // Without a window, RecyclerView creates no child views, so it is measured and laid out
        // here at 720 by 4000, tall enough for every seeded row. Only laid-out children are read,
        // so the returned order is the on-screen adapter order.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.TextViewName)).getText().toString());
        }
        return out;
    }

    private static View card(ActivityProductOmde shop, int position) {
        // Called for its layout side effect: findViewHolderForAdapterPosition finds only holders
        // that are laid out, and returns null for a list that never was.
        names(shop);
        RecyclerView list = shop.findViewById(R.id.RecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.CardView);
    }

    private static void longPress(ActivityProductOmde shop, int position) {
        card(shop, position).performLongClick();
        // Idles the main looper so work posted by the long-press handler, such as showing the
        // selection bar, runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Compares the whole ordered list, so a missing, extra or misplaced row fails alike.
     */
    private static void waitFor(ActivityProductOmde shop, String... expected) throws Exception {
        idleUntil(() -> names(shop).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), names(shop));
    }

    /**
     * The default order is newest first. The low-price sort gives 50000, 100000, 180000, and the
     * high-price sort reverses it. The layout toggle alternates the span count between 3 and 2
     * while keeping all three items. Search narrows the list to names containing the typed text. A
     * shop number with no products shows the warning and hides the list.
     */
    @Test
    public void productListShowsColumnsSortsAndSearchesAndWarnsWhenEmpty() throws Exception {
        seedShop();
        ActivityProductOmde shop = openShop(BUYER, SHOP, "پوشاک الف").get();
        assertEquals("پوشاک الف", shop.TextViewName.getText().toString());
        waitFor(shop, "پیراهن", "شلوار", "مانتو");

        // The first toggle switches to three columns, and the label text changes along with the
        // span count.
        shop.LinearLayoutNamayesh.performClick();
        assertEquals("دو ردیف", shop.TextViewNamayesh.getText().toString());
        assertEquals(3, ((GridLayoutManager) shop.RecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(3, shop.RecyclerView.getAdapter().getItemCount());
        shop.LinearLayoutNamayesh.performClick();
        assertEquals("سه ردیف", shop.TextViewNamayesh.getText().toString());
        assertEquals(2, ((GridLayoutManager) shop.RecyclerView.getLayoutManager()).getSpanCount());

        shop.LinearLayoutMoratab.performClick();
        // The sort choice is made in a dialog; the latest shown dialog is taken and its radio
        // button set before OK.
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.RadioButtonLow)).setChecked(true);
        sort.findViewById(R.id.ButtonOk).performClick();
        waitFor(shop, "پیراهن", "مانتو", "شلوار");
        shop.LinearLayoutMoratab.performClick();
        sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.RadioButtonHigh)).setChecked(true);
        sort.findViewById(R.id.ButtonOk).performClick();
        waitFor(shop, "شلوار", "مانتو", "پیراهن");

        shop.RelativeLayoutSearch.performClick();
        assertEquals(View.VISIBLE, shop.LinearLayoutSearch.getVisibility());
        shop.EditTextName.setText("مانت");
        waitFor(shop, "مانتو");
        shop.EditTextName.setText("");
        // Clearing the search returns the high-price order set just before, not the insertion
        // order, so the sort survives the filter.
        waitFor(shop, "شلوار", "مانتو", "پیراهن");

        // A new screen is opened for a shop number that has no product rows.
        ActivityProductOmde empty = openShop(BUYER, "09350000009", "فروشگاه خالی").get();
        assertEquals(View.VISIBLE, empty.TextViewWarning.getVisibility());
        assertEquals(View.GONE, empty.RecyclerView.getVisibility());
    }

    /**
     * A failing list request must hide the progress bar and stop the pull-to-refresh spinner as
     * well as show the error toast. Afterwards the layout toggle asks the server again, so
     * restoring the script lets the three products load.
     */
    @Test
    public void aFailedListStopsTheSpinnerSaysSoAndTheLayoutToggleAsksAgain() throws Exception {
        seedShop();
        // put hands back the script it replaces; it is kept in list and put back below so the next
        // request succeeds.
        StandInServer.Script list = server.scripts.put("showproductomde.php#SHOW", form -> { throw new Exception("down"); });
        ActivityProductOmde shop = openShop(BUYER, SHOP, "پوشاک الف").get();
        assertEquals("خطا در ارتباط با سرور", lastToast());
        assertEquals(View.GONE, shop.ProgressBar.getVisibility());
        assertFalse(shop.swipeRefreshLayout.isRefreshing());

        server.scripts.put("showproductomde.php#SHOW", list);
        // Toggling the layout is the only retry here, so the three items asserted below can only
        // come from a fresh server request.
        shop.LinearLayoutNamayesh.performClick();
        assertEquals("دو ردیف", shop.TextViewNamayesh.getText().toString());
        idleUntil(() -> shop.RecyclerView.getAdapter() != null && shop.RecyclerView.getAdapter().getItemCount() == 3);
        assertEquals(3, shop.RecyclerView.getAdapter().getItemCount());
    }

    /**
     * The edit flow passes through the update form's result. The form is built from the intent the
     * edit icon started, then saved, and its result intent is delivered back to the shop by hand,
     * since the two activities are built separately.
     */
    @Test
    public void ownerEditsAProductFoundBySearchAndTheListShowsTheChange() throws Exception {
        seedShop();
        ActivityProductOmde shop = openShop(SHOP, SHOP, "پوشاک الف").get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");
        shop.RelativeLayoutSearch.performClick();
        shop.EditTextName.setText("مانت");
        waitFor(shop, "مانتو");
        // Clears earlier started intents so nextStarted returns the one the edit icon starts.
        shadowOf(shop).clearNextStartedActivities();
        // Lays out the list so the holder at position 0 exists for the edit icon lookup.
        card(shop, 0);
        shop.RecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ImageViewEdit).performClick();
        Intent edit = nextStarted(shop);
        ActivityUpdateProductOmde form = Robolectric.buildActivity(ActivityUpdateProductOmde.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.EditTextName)).setText("مانتو بلند");
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        shadowOf(shop).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("محصول شما با موفقیت ویرایش شد", lastToast());
        // The search filter stays in place after the edit, and the new name still contains the
        // typed text, so the list shows only the edited product.
        assertEquals(Arrays.asList("مانتو بلند"), names(shop));
    }

    /**
     * One stored rating of 2 by another user gives the shop 2 stars. After BUYER rates 4, the
     * stars show 3, the mean of 2 and 4, and the server keeps BUYER's value as "4.0".
     */
    @Test
    public void buyersRatingIsStoredAndTheShopsStarsShowIt() throws Exception {
        seedShop();
        server.insert("stars", row("mobile_shop", SHOP, "mobile", "09120000001", "star", "2"));
        ActivityProductOmde shop = openShop(BUYER, SHOP, "پوشاک الف").get();
        idleUntil(() -> shop.ratingBar.getRating() == 2f);
        assertEquals(2f, shop.ratingBar.getRating(), 0.01);

        // a rating the server fails is not said to be stored
        StandInServer.Script insert = server.scripts.put("showstar.php#INSERT", form -> { throw new Exception("down"); });
        // A fresh latest dialog is taken for each attempt, so the second rating is not sent
        // through the first dialog.
        shop.CardViewStar.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.RatingBarDialog)).setRating(4);
        dialog.findViewById(R.id.ButtonOk).performClick();
        // Waits for any toast, since the failure path shows the error toast rather than the stored
        // message.
        idleUntil(() -> lastToast() != null);
        assertEquals("خطا در ارتباط با سرور", lastToast());
        server.scripts.put("showstar.php#INSERT", insert);

        shop.CardViewStar.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.RatingBarDialog)).setRating(4);
        dialog.findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "امتیاز شما ثبت شد".equals(lastToast()));
        assertEquals("امتیاز شما ثبت شد", lastToast());
        // The stars update only after the new rating is read back, so they are awaited separately
        // from the toast.
        idleUntil(() -> shop.ratingBar.getRating() == 3f);
        assertEquals(3f, shop.ratingBar.getRating(), 0.01);
        assertEquals("4.0", server.where("stars", "mobile", BUYER).get(0).get("star"));
    }

    /**
     * BUYER sees neither the add-product bar nor, after a long press, the selection bar. The
     * shop's own number and a second fixed number get the add bar straight away. A number listed
     * in the admins table gets it only after an asynchronous check that also writes ADMIN "1" to
     * preferences; that admin can then select products.
     */
    @Test
    public void ownerAdminAndSuperUserSeeTheOwnerToolsOthersDont() throws Exception {
        seedShop();
        ActivityProductOmde buyer = openShop(BUYER, SHOP, "پوشاک الف").get();
        // Lets pending requests finish, so the GONE checks do not pass merely because the role
        // answer has not arrived.
        settle();
        assertEquals(View.GONE, buyer.LinearLayoutAddProduct.getVisibility());
        longPress(buyer, 0);
        assertEquals(View.GONE, buyer.linearLayoutEdit.getVisibility());

        assertEquals(View.VISIBLE, openShop(SHOP, SHOP, "پوشاک الف").get().LinearLayoutAddProduct.getVisibility());
        assertEquals(View.VISIBLE, openShop("09000000000", SHOP, "پوشاک الف").get().LinearLayoutAddProduct.getVisibility());

        server.insert("admins", row("mobile_shop", SHOP, "mobile", "09120000002", "name", "مدیر"));
        ActivityProductOmde admin = openShop("09120000002", SHOP, "پوشاک الف").get();
        idleUntil(() -> admin.LinearLayoutAddProduct.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, admin.LinearLayoutAddProduct.getVisibility());
        assertEquals("1", prefs().getString("ADMIN", null));
        longPress(admin, 0);
        assertEquals(View.VISIBLE, admin.linearLayoutEdit.getVisibility());
    }

    /**
     * Forward moves the long-pressed product to the top: pressing the last row, the first-inserted
     * product, shows it first with the others in their earlier order. A long press then a tap
     * builds a two-product selection whose counter reads 2, and confirming delete leaves only the
     * third product. Copy then makes a second row with the same name and a second server row.
     */
    @Test
    public void ownerForwardsCopiesAndDeletesSelectedProducts() throws Exception {
        seedShop();
        ActivityProductOmde shop = openShop(SHOP, SHOP, "پوشاک الف").get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");

        longPress(shop, 2);
        assertEquals(View.VISIBLE, shop.linearLayoutEdit.getVisibility());
        assertEquals("1", ((TextView) shop.findViewById(R.id.TextViewNumber)).getText().toString());
        shop.findViewById(R.id.LinearLayoutForward).performClick();
        waitFor(shop, "مانتو", "پیراهن", "شلوار");

        longPress(shop, 0);
        // A plain tap while a selection is open adds the card to it instead of opening the product
        // page.
        card(shop, 2).performClick();
        assertEquals("2", ((TextView) shop.findViewById(R.id.TextViewNumber)).getText().toString());
        shop.findViewById(R.id.LinearLayoutDelete).performClick();
        // Delete asks for confirmation in a dialog, and the products go only after its OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        waitFor(shop, "پیراهن");
        assertEquals("حذف انجام شد", lastToast());

        longPress(shop, 0);
        // isShown also checks every ancestor's visibility, so this proves the copy action is
        // visible with one item selected.
        assertTrue(shop.findViewById(R.id.LinearLayoutCopy).isShown());
        shop.findViewById(R.id.LinearLayoutCopy).performClick();
        waitFor(shop, "پیراهن", "پیراهن");
        assertEquals("محصول شما با موفقیت کپی و ایجاد شد", lastToast());
        assertEquals(2, server.where("products", "mobile_shop", SHOP).size());
    }

    /** In three columns: long-presses the first position, taps the second into the selection and the first out of it. */
    private static void pickThenSwap(ActivityProductOmde shop, int first, int second) {
        RecyclerView list = shop.findViewById(R.id.RecyclerView);
        layout(list);
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.CardView).performLongClick();
        // The idle lets the long press take effect, so the following taps arrive with selection
        // mode already on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        list.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.CardView).performClick();
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.CardView).performClick();
    }

    /**
     * Copy and single edit must act on the product left selected, not the first one picked. In two
     * columns, picking row 0, adding row 1 and dropping row 0 copies the trousers, and the copy
     * appears at the top. The list is then the copy, the 50000 product, the original trousers and
     * the 100000 product. In three columns, swapping from position 1 to 2 selects the original
     * trousers, whose id, name and position 2 the edit stores. A second swap and copy gives five
     * products, three of them trousers.
     */
    @Test
    public void copyAndSingleEditTakeTheProductStillSelectedNotTheFirstOnePicked() throws Exception {
        seedShop();
        ActivityProductOmde shop = openShop(SHOP, SHOP, "پوشاک الف").get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");
        // Captures the original trousers row's id while it is the only row with that name, so the
        // edit check can tell it from the copies.
        String trousers = server.where("products", "name", "شلوار").get(0).get("id");

        // two columns: pick one, add a second, drop the first, copy
        longPress(shop, 0);
        card(shop, 1).performClick();
        card(shop, 0).performClick();
        shop.findViewById(R.id.LinearLayoutCopy).performClick();
        waitFor(shop, "شلوار", "پیراهن", "شلوار", "مانتو");

        // three columns: edit one, then copy
        shop.LinearLayoutNamayesh.performClick();
        pickThenSwap(shop, 1, 2);
        shop.findViewById(R.id.LinearLayoutEdit1).performClick();
        // The edit action starts the update page with the product id as the ID extra and also
        // saves the id, name and list position to preferences.
        assertEquals(trousers, nextStarted(shop).getStringExtra("ID"));
        assertEquals(Arrays.asList(trousers, "شلوار", "2"), Arrays.asList(prefs().getString("ID", null),
                prefs().getString("NAME_EDIT", null), prefs().getString("POSITION_EDIT", null)));
        pickThenSwap(shop, 1, 2);
        shop.findViewById(R.id.LinearLayoutCopy).performClick();
        // Waits on the server row count: 3 seeded rows plus the earlier copy plus this copy make
        // 5.
        idleUntil(() -> server.where("products", "mobile_shop", SHOP).size() == 5);
        assertEquals(3, server.where("products", "name", "شلوار").size());
    }

    /** Opens the product at this list position, as a tap on its card does. */
    private ActivityController<ActivityProductDetailOmde> openProduct(ActivityProductOmde shop, int position) {
        // A tap on a card outside selection mode starts the product page; the check on the
        // component makes a wrong target fail here rather than in the build below.
        card(shop, position).performClick();
        Intent page = nextStarted(shop);
        assertEquals(ActivityProductDetailOmde.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityProductDetailOmde.class, page).setup();
    }

    /**
     * Tapping the out-of-stock product only shows a toast and starts nothing. The 100000 product
     * has a stock of 3 jins. Saving with zero fails, four add taps stop at 3 with a toast naming
     * the limit, and the total is 3 × 6 × 100,000 = 1,800,000. Saving finishes the page, and the
     * shop's order count then reads 3. Saving the same product again with one jin replaces its
     * cart line rather than adding a second one.
     */
    @Test
    public void productPageKeepsQuantityWithinStockAndSavesTheCartLine() throws Exception {
        seedShop();
        ActivityController<ActivityProductOmde> controller = openShop(BUYER, SHOP, "پوشاک الف");
        ActivityProductOmde shop = controller.get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");
        card(shop, 1).performClick();
        assertEquals("موجودی این محصول به اتمام رسیده است", lastToast());
        assertNull(nextStarted(shop));

        ActivityProductDetailOmde page = openProduct(shop, 2).get();
        assertEquals("مانتو", page.textViewName.getText().toString());
        assertEquals("جنس : نخ", page.textViewMaterial.getText().toString());
        assertEquals("قیمت تک در جین : 100,000 تومان", page.textViewPrice.getText().toString());
        assertEquals("تعداد در جین : 6 عدد", page.textViewCountInJin.getText().toString());
        page.buttonSave.performClick();
        assertEquals("لطفا مقدار صحیح وارد نمایید", lastToast());
        for (int i = 0; i < 4; i++) {
            page.imageViewAdd.performClick();
        }
        assertEquals("حداکثر سفارش 3 جین میباشد", lastToast());
        assertEquals("3", page.textViewOrder.getText().toString());
        assertEquals("1,800,000 تومان", page.textViewPriceTotal.getText().toString());
        page.buttonSave.performClick();
        assertEquals("به پیش فاکتور اضافه شد", lastToast());
        assertTrue(page.isFinishing());
        // Runs the shop's pause and resume so its order count is read after the page has finished.
        controller.pause().resume();
        assertEquals("3", shop.TextViewOrderCount.getText().toString());

        page = openProduct(shop, 2).get();
        page.imageViewAdd.performClick();
        page.buttonSave.performClick();
        // OrderStore reads the local cart directly and shows a single line for this shop with
        // PRODUCT_MOUNT 1, the newer quantity.
        JSONArray lines = new OrderStore(page).getOrders(SHOP);
        assertEquals(1, lines.length());
        assertEquals("1", lines.getJSONObject(0).getString("PRODUCT_MOUNT"));

        // Tapping the image opens the gallery with NUM 2, the number of non-empty image slots, and
        // with each image name as its own extra.
        page.zoomLayout.performClick();
        Intent gallery = nextStarted(page);
        assertEquals(ActivityImage.class.getName(), gallery.getComponent().getClassName());
        assertEquals("2", gallery.getStringExtra("NUM"));
        assertEquals("p2.jpg", gallery.getStringExtra("IMAGE2"));
    }

    /**
     * Deleting from the product page finishes the page only when the server actually removed a
     * row. A failing script and a delete of a row already gone both show the failure toast and
     * keep the page open. With the row back, the page finishes, shows the success toast and
     * returns RESULT "1" to its caller.
     */
    @Test
    public void ownerDeletesAProductFromItsPageOnlyWhenTheServerDid() throws Exception {
        seedShop();
        ActivityProductOmde shop = openShop(SHOP, SHOP, "پوشاک الف").get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");
        ActivityProductDetailOmde page = openProduct(shop, 2).get();
        StandInServer.Script delete = server.scripts.put("showproductomde.php#DELETE", form -> {
            throw new Exception("down");
        });
        page.buttonDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "حذف انجام نشد".equals(lastToast()));
        assertFalse(page.isFinishing());
        server.scripts.put("showproductomde.php#DELETE", delete);

        // another admin deleted it meanwhile: the server deletes nothing
        Map<String, String> row = server.where("products", "name", "مانتو").get(0);
        // Removing the row directly from the table makes the delete endpoint answer without
        // deleting anything, as after a deletion made elsewhere.
        server.table("products").remove(row);
        // The previous failure toast has the same text, so without this reset the wait below would
        // pass before the second answer arrives.
        ShadowToast.reset();
        page.buttonDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "حذف انجام نشد".equals(lastToast()));
        assertFalse(page.isFinishing());

        // Puts the same map back so the next delete finds the row again.
        server.table("products").add(row);
        page.buttonDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        idleUntil(page::isFinishing);
        assertEquals("حذف انجام شد", lastToast());
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("RESULT"));
        assertTrue(server.where("products", "name", "مانتو").isEmpty());
    }

    /**
     * The first product's two images are served with distinct bytes so that saved files can be
     * matched to their source. A download shows no toast until the file is written into albumDir.
     * Sharing an image already saved starts a chooser at once, while sharing one not yet saved
     * starts nothing until its download completes. A removed server image gives the error toast
     * and writes no file.
     */
    @Test
    public void galleryDownloadsAndSharesTheShownImage() throws Exception {
        seedShop();
        server.images.put("p1.jpg", new byte[]{1, 2, 3});
        server.images.put("p2.jpg", new byte[]{4, 5, 6, 7});
        ActivityProductOmde shop = openShop(BUYER, SHOP, "پوشاک الف").get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");
        ActivityProductDetailOmde page = openProduct(shop, 2).get();
        page.zoomLayout.performClick();
        ActivityImage gallery = Robolectric.buildActivity(ActivityImage.class, nextStarted(page)).setup().get();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // countText shows the number of gallery pages, 2.
        assertEquals("2", gallery.countText.getText().toString());

        pager.setCurrentItem(1);
        ShadowToast.reset();
        gallery.downloadButton.performClick();
        // No toast right after the click shows that saving waits for the download.
        assertNull(lastToast());
        idleUntil(() -> "ذخیره شد".equals(lastToast()));
        assertEquals("ذخیره شد", lastToast());
        File saved = new File(gallery.albumDir, "p2.jpg");
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(saved.toPath()));

        gallery.shareButton.performClick();
        Intent chooser = nextStarted(gallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the name p2.jpg with 4, the byte count of the served image.
        assertEquals("p2.jpg 4", shared(gallery, send));

        // an image not saved yet is shared once it has been downloaded
        pager.setCurrentItem(0);
        // Drops the chooser already started, so the null check below concerns only this click.
        shadowOf(gallery).clearNextStartedActivities();
        gallery.shareButton.performClick();
        assertNull(nextStarted(gallery));
        idleUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        send = nextStarted(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("p1.jpg 3", shared(gallery, send));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(gallery.albumDir, "p1.jpg").toPath()));

        // an image the server no longer has is not said to be saved, and leaves no file
        server.images.remove("p2.jpg");
        // Deletes the earlier saved copy, so the exists check below shows that the failed download
        // writes no file.
        saved.delete();
        pager.setCurrentItem(1);
        gallery.downloadButton.performClick();
        idleUntil(() -> "خطا در دریافت تصویر".equals(lastToast()));
        assertEquals("خطا در دریافت تصویر", lastToast());
        assertFalse(saved.exists());
    }

    /**
     * Two shops get one cart line each and a third gets none. The drawer's cart list must show
     * only the first two shops and open the chosen shop's order list, which lists only that shop's
     * product.
     */
    @Test
    public void drawersCartListsShopsWithCartLinesAndOpensOnesCart() throws Exception {
        seedShop();
        server.insert("shops", row("mobile", "09350000002", "name", "پوشاک ب", "shop_select", "OMDE", "shoptype", "0"));
        product("09350000002", "کت", "300000", "4", "0", "0");
        server.insert("shops", row("mobile", "09350000003", "name", "پوشاک ج", "shop_select", "OMDE", "shoptype", "0"));
        // Each pass rewrites the session preferences for its shop, then saves one jin of the first
        // listed product, which is in stock in both shops.
        for (String[] shopAndName : new String[][]{{SHOP, "پوشاک الف"}, {"09350000002", "پوشاک ب"}}) {
            ActivityProductOmde shop = openShop(BUYER, shopAndName[0], shopAndName[1]).get();
            ActivityProductDetailOmde page = openProduct(shop, 0).get();
            page.imageViewAdd.performClick();
            page.buttonSave.performClick();
        }

        prefs().edit().putString("APPLICATION", "ACTIVE").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.cartButton.performClick();
        Intent cartIntent = nextStarted(main);
        assertEquals(ActivityPishFactor.class.getName(), cartIntent.getComponent().getClassName());
        ActivityPishFactor cart = Robolectric.buildActivity(ActivityPishFactor.class, cartIntent).setup().get();
        cart.recyclerView.measure(0, 0);
        cart.recyclerView.layout(0, 0, 720, 2000);
        List<String> shown = texts(cart.recyclerView);
        assertTrue(shown.contains("پوشاک الف") && shown.contains("پوشاک ب") && !shown.contains("پوشاک ج"));

        // The order of shop rows in the cart list is not fixed, so the row for the second shop is
        // found from where its name appears among the shown texts.
        int row = shown.indexOf("پوشاک ب") < shown.indexOf("پوشاک الف") ? 0 : 1;
        cart.recyclerView.getChildAt(row).findViewById(R.id.LinearLayoutALL).performClick();
        Intent orders = nextStarted(cart);
        assertEquals(ActivityOrderList.class.getName(), orders.getComponent().getClassName());
        ActivityOrderList list = Robolectric.buildActivity(ActivityOrderList.class, orders).setup().get();
        assertEquals("پوشاک ب", list.nameTextView.getText().toString());
        idleUntil(() -> list.recyclerView.getAdapter() != null);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 720, 2000);
        assertTrue(texts(list.recyclerView).contains("کت"));
        // The order list must not show the other shop's product.
        assertTrue(!texts(list.recyclerView).contains("پیراهن"));
    }

    /** Orders this many jins of the product at this list position on its page. */
    private void addToCart(ActivityProductOmde shop, int position, int jins) {
        // Each call opens a new product page from the shop's current list and saves one line;
        // calling it again for the same product replaces that line.
        ActivityProductDetailOmde page = openProduct(shop, position).get();
        for (int i = 0; i < jins; i++) {
            page.imageViewAdd.performClick();
        }
        page.buttonSave.performClick();
    }

    /** The cart screen, its rows laid out when the stock check answers and again when the wallet sum has. */
    private static ActivityOrderList openCart(Intent intent, String walletSum) throws Exception {
        ActivityOrderList cart = Robolectric.buildActivity(ActivityOrderList.class, intent).setup().get();
        idleUntil(() -> cart.recyclerView.getAdapter() != null);
        // The list is laid out before each wait, so rows created after either answer have views.
        // The wait for SUMWALLET to equal walletSum marks the wallet answer.
        for (int i = 0; i < 2; i++) {
            cart.recyclerView.measure(0, 0);
            cart.recyclerView.layout(0, 0, 720, 2000);
            idleUntil(() -> walletSum.equals(prefs().getString("SUMWALLET", null)));
        }
        return cart;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The cart has three lines. The newest 300000 product has 1 jin: 6 units, 1,800,000. The 50000
     * product has 2 jins: 12 units, 600,000. The 100000 product has 3 jins, but its stock is then
     * cut to 2, so that line is dropped. The factor is 2,400,000, and the 100,000 wallet leaves
     * 2,300,000. Deleting the 50000 line gives 1,800,000 − 100,000 = 1,700,000. Editing the first
     * line to 2 jins gives 12 units, 3,600,000, and a final 3,500,000, which is stored on pay.
     */
    @Test
    public void shopCartTotalsItsLinesDropsThoseAboveStockDeductsTheWalletDeletesEditsAndPays() throws Exception {
        seedShop();
        product(SHOP, "کت", "300000", "4", "0", "0");
        server.insert("wallet", row("mobile", BUYER, "price", "100000"));
        ActivityProductOmde shop = openShop(BUYER, SHOP, "پوشاک الف").get();
        waitFor(shop, "کت", "پیراهن", "شلوار", "مانتو");
        addToCart(shop, 0, 1);
        addToCart(shop, 1, 2);
        addToCart(shop, 3, 3);
        // Lowers the stock on the server row after the line was saved, so the cart's stock check,
        // not the product page, must drop the 3-jin line.
        server.where("products", "name", "مانتو").get(0).put("count", "2");
        // the wallet sum answers well after the stock check, whose rows then already exist
        StandInServer.Script walletSum = server.scripts.get("showwallet.php#SUMWALLET");
        // Delays the wallet answer by half a second and then delegates to the original script, so
        // the totals must still use the wallet sum when it arrives last.
        server.scripts.put("showwallet.php#SUMWALLET", form -> {
            Thread.sleep(500);
            return walletSum.handle(form);
        });
        // The old queue is stopped and replaced by one with a single network thread and no cache.
        // Requests are then handled one at a time in the order sent, so the delayed wallet sum
        // cannot overtake the stock check.
        AppHelper.requestQueue.stop();
        AppHelper.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        AppHelper.requestQueue.start();

        shop.LinearLayoutOrder.performClick();
        ActivityOrderList cart = openCart(nextStarted(shop), "100000");
        assertEquals(Arrays.asList("کت", "300,000 تومان", "6 عدد", "1,800,000 تومان",
                "پیراهن", "50,000 تومان", "12 عدد", "600,000 تومان"), texts(cart.recyclerView));
        assertEquals("2,400,000 تومان", text(cart, R.id.TextViewPriceFactor));
        assertEquals("100,000 تومان", text(cart, R.id.TextViewPriceWallet));
        assertEquals("2,300,000 تومان", text(cart, R.id.TextViewPriceFinal));
        assertEquals(2, new OrderStore(cart).getOrders(SHOP).length());
        // factorLayout is hidden for a buyer; the owner's cart shows it.
        assertEquals(View.GONE, cart.factorLayout.getVisibility());

        // Row 1 is the 50000 product's line; its delete asks for confirmation, and the line is
        // gone from the local store once OK is pressed.
        cart.recyclerView.getChildAt(1).findViewById(R.id.ImageViewdDelete).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("آیا از حذف این محصول مطمئن هستید ؟", ((TextView) warning.findViewById(R.id.TextViewWarning)).getText().toString());
        warning.findViewById(R.id.ButtonOk).performClick();
        assertEquals(1, new OrderStore(cart).getOrders(SHOP).length());
        assertEquals("1,700,000 تومان", text(cart, R.id.TextViewPriceFinal));

        cart.recyclerView.getChildAt(0).findViewById(R.id.ImageViewdEdit).performClick();
        Intent edit = nextStarted(cart);
        // The edit passes FUNCTION EDITORDER so the product page edits the existing line. Its
        // result is delivered back by hand, and the cart then starts a fresh order list, which
        // openCart builds.
        assertEquals("EDITORDER", edit.getStringExtra("FUNCTION"));
        ActivityProductDetailOmde page = Robolectric.buildActivity(ActivityProductDetailOmde.class, edit).setup().get();
        page.imageViewAdd.performClick();
        page.imageViewAdd.performClick();
        page.buttonSave.performClick();
        shadowOf(cart).receiveResult(edit, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        cart = openCart(nextStarted(cart), "100000");
        assertEquals(Arrays.asList("کت", "300,000 تومان", "12 عدد", "3,600,000 تومان"), texts(cart.recyclerView));
        assertEquals("3,500,000 تومان", text(cart, R.id.TextViewPriceFinal));

        prefs().edit().putString("NAME", "علی رضایی").apply();
        cart.findViewById(R.id.CardViewPay).performClick();
        assertEquals(ActivitySendFactor.class.getName(), nextStarted(cart).getComponent().getClassName());
        // PRICE_FACTOR holds the final amount after the wallet, as a plain digit string.
        assertEquals("3500000", prefs().getString("PRICE_FACTOR", null));
    }

    /**
     * The first shop requires a 5,000,000 minimum and gets one jin of its 50000 product, 300,000;
     * the second shop has no minimum. The second shop is opened last and leaves MIN_PRICE "0", yet
     * paying for the first shop's cart from the drawer must still apply the first shop's minimum.
     * Without a profile name, pay shows a dialog whose register button opens the account screen.
     */
    @Test
    public void payAsksForTheProfileThenKeepsTheMinimumOfTheCartsShopOpenedFromTheDrawer() throws Exception {
        seedShop();
        server.insert("shops", row("mobile", "09350000002", "name", "پوشاک ب", "shop_select", "OMDE", "shoptype", "0"));
        product("09350000002", "کت", "300000", "4", "0", "0");
        addToCart(openShop(BUYER, SHOP, "پوشاک الف", "5000000").get(), 0, 1);
        addToCart(openShop(BUYER, "09350000002", "پوشاک ب", "0").get(), 0, 1);

        // Built with no intent, unlike the cart opened from MainActivity.
        ActivityPishFactor drawerCart = Robolectric.buildActivity(ActivityPishFactor.class).setup().get();
        drawerCart.recyclerView.measure(0, 0);
        drawerCart.recyclerView.layout(0, 0, 720, 2000);
        List<String> shops = texts(drawerCart.recyclerView);
        int row = shops.indexOf("پوشاک الف") < shops.indexOf("پوشاک ب") ? 0 : 1;
        drawerCart.recyclerView.getChildAt(row).findViewById(R.id.LinearLayoutALL).performClick();
        // No wallet row exists for this buyer, so the wallet sum awaited is "0" and the final
        // price equals the line total.
        ActivityOrderList cart = openCart(nextStarted(drawerCart), "0");
        assertEquals("300,000 تومان", text(cart, R.id.TextViewPriceFinal));

        cart.findViewById(R.id.CardViewPay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonregister).performClick();
        assertEquals(ActivityAccount.class.getName(), nextStarted(cart).getComponent().getClassName());

        prefs().edit().putString("NAME", "علی رضایی").apply();
        cart.findViewById(R.id.CardViewPay).performClick();
        assertEquals("حداقل دریافت سفارش در این فروشگاه 5,000,000 تومان می باشد", lastToast());
        // Below the minimum, nothing is started, so the send page is not reached.
        assertNull(nextStarted(cart));
    }

    /**
     * The owner's cart offers the manual invoice action. Two jins of the 50000 product (600,000)
     * plus one jin of the 100000 product (600,000) give the stored price 1200000. Confirming with
     * a customer name stores the invoice with manual 1 and the owner's number, plus one invoice
     * line per cart line. The page then empties this shop's local cart and finishes.
     */
    @Test
    public void ownersManualInvoiceIsStoredAndClearsTheShopsCart() throws Exception {
        seedShop();
        // The stored invoice takes its province and address from these profile preferences.
        prefs().edit().putString("NAME", "فروشنده").putString("OSTAN", "تهران").putString("SHAHR", "تهران")
                .putString("ADDRESS", "بازار").apply();
        ActivityProductOmde shop = openShop(SHOP, SHOP, "پوشاک الف").get();
        waitFor(shop, "پیراهن", "شلوار", "مانتو");
        addToCart(shop, 0, 2);
        addToCart(shop, 2, 1);
        shop.LinearLayoutOrder.performClick();
        ActivityOrderList cart = openCart(nextStarted(shop), "0");
        assertEquals(View.VISIBLE, cart.factorLayout.getVisibility());

        cart.factorLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextName)).setText("مشتری حضوری");
        // Resets the toasts so the count below covers only this confirmation, which must show
        // exactly one toast.
        ShadowToast.reset();
        dialog.findViewById(R.id.ButtonOk).performClick();
        idleUntil(cart::isFinishing);
        assertEquals("با موفقیت انجام شد", lastToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, new OrderStore(cart).getOrders(SHOP).length());
        Map<String, String> invoice = server.where("invoices", "mobile_shop", SHOP).get(0);
        assertEquals(Arrays.asList("مشتری حضوری", SHOP, "1200000", "1", "تهران", "بازار"), Arrays.asList(invoice.get("name"),
                invoice.get("mobile"), invoice.get("price"), invoice.get("manual"), invoice.get("ostan"), invoice.get("address")));
        assertEquals(2, server.where("invoice_lines", "invoice_num", invoice.get("invoice_num")).size());
    }
}
