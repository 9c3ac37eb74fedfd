package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityImage;
import com.example.pooshak.omde.ActivityMarkProductUpdate;
import com.example.pooshak.omde.ActivitySendFactor;
import com.example.pooshak.tak.ActivityInsertProductTak;
import com.example.pooshak.tak.ActivityOrderListTak;
import com.example.pooshak.tak.ActivityProductDetailTak;
import com.example.pooshak.tak.ActivityProductTak;
import com.example.pooshak.tak.ActivityUpdateProductTak;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.data.db.OrderStore;
import app.invoice.adapter.ProductAdapter;
import app.invoice.adapter.ProductListAdapter;
import stub.server.StandInServer;

/** The retail marketplace: a shop's product list and owner tools, the product page and the cart. */
public class RetailTest extends AppTestBase {
    static final String SHOP = "09350000003", BUYER = "09121111111";

    /** A retail product of the shop with its colour, size and stock rows. */
    private String product(String name, String price, String off, String finalPrice, String... colorSizeCount) {
        // Images 1 and 2 are named after the product and slots 3 to 5 are "0", so each product
        // counts as having two images.
        String id = server.insert("products_tak", row("mobile_shop", SHOP, "name", name, "price", price, "off", off,
                "final_price", finalPrice, "image1", name + "1.jpg", "image2", name + "2.jpg", "image3", "0", "image4", "0",
                "image5", "0", "material", "نخ", "description", "null")).get("id");
        // The varargs are read in triples of colour, size and count. A length that is not a
        // multiple of three makes the last read fall outside the array.
        for (int i = 0; i < colorSizeCount.length; i += 3) {
            server.insert("size_color", row("product_id", id, "color", colorSizeCount[i], "size", colorSizeCount[i + 1],
                    "count", colorSizeCount[i + 2]));
        }
        return id;
    }

    /** Signed in as mobile, the main screen's tap on the retail shop opens its product list. */
    private ActivityController<ActivityProductTak> openShop(String mobile, int products) throws Exception {
        // Besides the sign-in keys, the province, city and address are seeded because the owner's
        // manual invoice takes its address from these preferences.
        prefs().edit().putString("MOBILE", mobile).putString("MOBILE2", "0").putString("APPLICATION", "ACTIVE")
                .putString("SHOP_SELECT", "TAK").putString("SUMWALLET", "0").putString("NAME", "سارا")
                .putString("OSTAN", "تهران").putString("SHAHR", "تهران").putString("ADDRESS", "خیابان یک").apply();
        server.insert("shops", row("mobile", SHOP, "name", "تک ج", "shop_select", "TAK", "shoptype", "0", "image", "logo.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shops = main.findViewById(R.id.RecyclerView);
        idleUntil(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() == 1);
        layout(shops);
        shops.getChildAt(0).performClick();
        Intent intent = nextStarted(main);
        assertEquals(ActivityProductTak.class.getName(), intent.getComponent().getClassName());
        // The controller is returned instead of the activity so a test can drive the lifecycle
        // later, as the cart badge check does with pause and resume.
        ActivityController<ActivityProductTak> controller = Robolectric.buildActivity(ActivityProductTak.class, intent).setup();
        RecyclerView list = controller.get().RecyclerView;
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == products);
        layout(list);
        return controller;
    }

    /** The 2-column cards' names, top first. */
    private static List<String> names(RecyclerView list) {
        // Every position must have a bound view holder, so the list is laid out first. A position
        // without a view would make card return null.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(card(list, i).nameText.getText().toString());
        }
        return names;
    }

    private static ProductListAdapter.ProductViewHolder card(RecyclerView list, int position) {
        // The cast only holds while the list uses ProductListAdapter, the 2-column layout. Callers
        // switch back before reading cards this way.
        return (ProductListAdapter.ProductViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void longPress(View card) {
        card.performLongClick();
        // Running the looper 200 ms forward after the long click lets work the screen posts with a
        // delay run, such as showing the selection bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
    }

    private void cartRow(String productId, String name, String price, String mount) {
        ContentValues row = new ContentValues();
        row.put("MOBILE_SHOP", SHOP);
        row.put("PRODUCT_ID", productId);
        row.put("PRODUCT_NAME", name);
        row.put("PRODUCT_PRICE", price);
        row.put("PRODUCT_MOUNT", mount);
        for (int i = 1; i <= 5; i++) {
            row.put("PRODUCT_IMAGE" + i, "0");
        }
        row.put("PRODUCT_MATERIAL", "نخ");
        row.put("PRODUCT_DESCRIPTION", "null");
        row.put("PRODUCT_SIZE", "40 - رنگ قرمز");
        row.put("PRODUCT_COUNT", "9");
        // The row goes into the local database directly, so a cart can be set up without the
        // product page. PRODUCT_MOUNT is the quantity that openCart's stock check compares against
        // the server's stock.
        new OrderStore(org.robolectric.RuntimeEnvironment.getApplication()).dbHelper.getWritableDatabase().insert("tbl_order_tak", null, row);
    }

    /** The cart opened from the shop's cart button, once its stock check and wallet replies are in. */
    private ActivityOrderListTak openCart(ActivityProductTak shop) throws Exception {
        shop.findViewById(R.id.LinearLayoutOrder).performClick();
        Intent intent = nextStarted(shop);
        assertEquals(ActivityOrderListTak.class.getName(), intent.getComponent().getClassName());
        ActivityOrderListTak cart = Robolectric.buildActivity(ActivityOrderListTak.class, intent).setup().get();
        // The requests run off the main thread, so this polls for up to 10 s in 20 ms steps until
        // both the stock check and the wallet request have been recorded.
        long end = System.currentTimeMillis() + 10_000;
        while ((!server.lastForm.containsKey("mojodifinaltak.php") || !server.lastForm.containsKey("showwallet.php"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A recorded request does not mean its reply has been handled yet. The extra pause and the
        // adapter wait cover that gap.
        Thread.sleep(300);
        idleUntil(() -> cart.recyclerView.getAdapter() != null);
        layout(cart.recyclerView);
        return cart;
    }

    @Test
    public void shopListShowsTwoOrThreeColumnsSortedAndSearchedWithoutOwnerToolsForABuyer() throws Exception {
        product("پیراهن", "120000", "0", "120000", "قرمز", "40", "3");
        product("شلوار", "200000", "10", "180000", "آبی", "42", "2");
        ActivityProductTak shop = openShop(BUYER, 2).get();
        RecyclerView list = shop.RecyclerView;
        assertEquals("تک ج", ((TextView) shop.findViewById(R.id.TextViewName)).getText().toString());
        // The newest product comes first by default, so the second one inserted is listed on top.
        assertEquals(List.of("شلوار", "پیراهن"), names(list));
        // A discounted card shows its final price, the percentage and the original price, and a
        // card without discount shows only its final price.
        assertTrue(texts(list).containsAll(List.of("180,000 تومان", "%10", "200,000", "120,000 تومان")));

        shop.findViewById(R.id.LinearLayoutMoratab).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.RadioButtonLow)).setChecked(true);
        // Checking the low-price option clears the default newest option, so only one sort choice
        // is active.
        assertFalse(((RadioButton) sort.findViewById(R.id.RadioButtonNew)).isChecked());
        sort.findViewById(R.id.ButtonOk).performClick();
        // Sorting is applied to shop.products asynchronously. The cheaper shirt at the head of the
        // list signals that the reply arrived.
        idleUntil(() -> "پیراهن".equals(shop.products.get(0).name));
        assertEquals(List.of("پیراهن", "شلوار"), names(list));

        shop.findViewById(R.id.LinearLayoutNamayesh).performClick();
        // The toggle swaps in ProductAdapter with a 3-span grid, and its label then names the
        // other layout.
        assertTrue(list.getAdapter() instanceof ProductAdapter);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("دو ردیف", ((TextView) shop.findViewById(R.id.TextViewNamayesh)).getText().toString());
        layout(list);
        assertTrue(texts(list).containsAll(List.of("120,000 تومان", "180,000 تومان")));

        shop.findViewById(R.id.RelativeLayoutSearch).performClick();
        ((EditText) shop.findViewById(R.id.EditTextName)).setText("شلوار");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("شلوار", shop.products.get(0).name);
        // Typing into the search field sends a SEARCH request, and the list shrinks to the single
        // match.
        assertEquals("SEARCH", server.lastForm.get("showproducttak.php").get("FUNCTION"));

        // a buyer gets no owner tools
        assertEquals(View.GONE, shop.addProductLayout.getVisibility());
        layout(list);
        // A buyer's long press must not open the selection bar that owners and admins get.
        longPress(list.getChildAt(0).findViewById(R.id.CardView));
        assertEquals(View.GONE, shop.linearLayoutEdit.getVisibility());
    }

    @Test
    public void adminSelectsProductsToForwardCopyAndDelete() throws Exception {
        String shirt = product("پیراهن", "120000", "0", "120000", "قرمز", "40", "3");
        String trousers = product("شلوار", "200000", "10", "180000", "آبی", "42", "2");
        // An admins row for the signed-in mobile makes the buyer an admin of this shop. The ADMIN
        // preference is set from an asynchronous reply, so the test waits for it.
        server.insert("admins", row("mobile_shop", SHOP, "mobile", BUYER, "name", "مدیر"));
        ActivityProductTak shop = openShop(BUYER, 2).get();
        RecyclerView list = shop.RecyclerView;
        idleUntil(() -> "1".equals(prefs().getString("ADMIN", null)));
        assertEquals(View.VISIBLE, shop.addProductLayout.getVisibility());

        // forward the older product to the top
        longPress(card(list, 1).cardView);
        assertEquals(View.VISIBLE, shop.linearLayoutEdit.getVisibility());
        assertEquals(View.VISIBLE, card(list, 1).selectLayout.getVisibility());
        assertEquals("1", ((TextView) shop.findViewById(R.id.TextViewNumber)).getText().toString());
        shop.findViewById(R.id.LinearLayoutForward).performClick();
        idleUntil(() -> "پیراهن".equals(shop.products.get(0).name));
        assertEquals(List.of("پیراهن", "شلوار"), names(list));

        // copy it: a new product with its fields and no stock yet
        longPress(card(list, 0).cardView);
        shop.findViewById(R.id.LinearLayoutCopy).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("محصول شما با موفقیت کپی و ایجاد شد", lastToast());
        // The copy is the third server row. It keeps the original's name, material and image names
        // but gets no size_color rows.
        Map<String, String> copy = server.table("products_tak").get(2);
        assertEquals("پیراهن", copy.get("name"));
        assertEquals("نخ", copy.get("material"));
        assertEquals("پیراهن1.jpg", copy.get("image1"));

        // select two and delete them
        longPress(card(list, 1).cardView);
        card(list, 2).cardView.performClick();
        assertEquals("2", ((TextView) shop.findViewById(R.id.TextViewNumber)).getText().toString());
        shop.findViewById(R.id.LinearLayoutDelete).performClick();
        confirmLatestDialog();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("حذف انجام شد", lastToast());
        assertEquals(1, server.table("products_tak").size());
        assertEquals(copy.get("id"), server.table("products_tak").get(0).get("id"));
        // Deleting a product also removes its size_color rows on the server.
        assertTrue(server.where("size_color", "product_id", shirt).isEmpty());
        assertTrue(server.where("size_color", "product_id", trousers).isEmpty());
    }

    /** Long-presses the first product, taps the second into the selection and the first out of it. */
    private static void pickThenSwap(ActivityProductTak shop, String first, String second) {
        layout(shop.RecyclerView);
        View firstCard = null, secondCard = null;
        // Cards are found by product id instead of position, because earlier copies and sorts
        // change the order.
        for (int i = 0; i < shop.products.size(); i++) {
            View card = shop.RecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.CardView);
            firstCard = shop.products.get(i).id.equals(first) ? card : firstCard;
            secondCard = shop.products.get(i).id.equals(second) ? card : secondCard;
        }
        longPress(firstCard);
        secondCard.performClick();
        // Tapping the first card again removes it from the selection, leaving only the second one
        // selected.
        firstCard.performClick();
    }

    @Test
    public void copyAndSingleEditTakeTheProductStillSelectedNotTheFirstOnePicked() throws Exception {
        String shirt = product("پیراهن", "120000", "0", "120000", "قرمز", "40", "3");
        String trousers = product("شلوار", "200000", "10", "180000", "آبی", "42", "2");
        ActivityProductTak shop = openShop(SHOP, 2).get();
        RecyclerView list = shop.RecyclerView;

        pickThenSwap(shop, shirt, trousers);
        shop.findViewById(R.id.LinearLayoutCopy).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The copy takes the product still selected (the trousers), not the one that started the
        // selection.
        assertEquals("شلوار", server.table("products_tak").get(2).get("name"));

        // three columns: edit one, then copy
        shop.findViewById(R.id.LinearLayoutNamayesh).performClick();
        pickThenSwap(shop, shirt, trousers);
        shop.findViewById(R.id.LinearLayoutEdit1).performClick();
        assertEquals(ActivityUpdateProductTak.class.getName(), nextStarted(shop).getComponent().getClassName());
        // The edit screen is handed the product through ID_TAK and NAME_TAK in preferences, which
        // must name the still-selected product.
        assertEquals(List.of(trousers, "شلوار"), List.of(prefs().getString("ID_TAK", null), prefs().getString("NAME_TAK", null)));
        pickThenSwap(shop, shirt, trousers);
        shop.findViewById(R.id.LinearLayoutCopy).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("شلوار", server.table("products_tak").get(3).get("name"));
    }

    @Test
    public void ownerEditsOneProductOrTheMarkedOnes() throws Exception {
        String shirt = product("پیراهن", "120000", "0", "120000", "قرمز", "40", "3");
        String trousers = product("شلوار", "200000", "10", "180000", "آبی", "42", "2");
        ActivityProductTak shop = openShop(SHOP, 2).get();
        RecyclerView list = shop.RecyclerView;
        shop.addProductLayout.performClick();
        assertEquals(ActivityInsertProductTak.class.getName(), nextStarted(shop).getComponent().getClassName());

        // edit one from its card: the edit screen's save comes back to the list
        card(list, 1).editImage.performClick();
        Intent edit = nextStarted(shop);
        assertEquals(ActivityUpdateProductTak.class.getName(), edit.getComponent().getClassName());
        assertEquals(shirt, prefs().getString("ID_TAK", null));
        ActivityUpdateProductTak form = Robolectric.buildActivity(ActivityUpdateProductTak.class, edit).setup().get();
        assertEquals("پیراهن", ((EditText) form.findViewById(R.id.EditTextName)).getText().toString());
        ((EditText) form.findViewById(R.id.EditTextName)).setText("پیراهن نو");
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        shadowOf(shop).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("محصول شما با موفقیت ویرایش شد", lastToast());
        // The reload after a successful edit keeps newest-first order with the new name.
        assertEquals(List.of("شلوار", "پیراهن نو"), names(list));

        // edit one in 3 columns: the marked product goes to the edit screen
        shop.findViewById(R.id.LinearLayoutNamayesh).performClick();
        layout(list);
        longPress(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CardView));
        shop.findViewById(R.id.LinearLayoutEdit1).performClick();
        assertEquals(ActivityUpdateProductTak.class.getName(), nextStarted(shop).getComponent().getClassName());
        assertEquals(trousers, prefs().getString("ID_TAK", null));
        assertEquals("شلوار", prefs().getString("NAME_TAK", null));
        // POSITION_EDIT_TAK records the marked card's list position as a string, here "0" for the
        // top card.
        assertEquals("0", prefs().getString("POSITION_EDIT_TAK", null));

        // edit the marked ones (2 columns): one new price for both
        shop.findViewById(R.id.LinearLayoutNamayesh).performClick();
        layout(list);
        longPress(card(list, 0).cardView);
        card(list, 1).cardView.performClick();
        shop.findViewById(R.id.LinearLayoutEdit1).performClick();
        Intent marked = nextStarted(shop);
        // With two products marked, the edit button opens the bulk screen instead of the
        // single-product editor.
        assertEquals(ActivityMarkProductUpdate.class.getName(), marked.getComponent().getClassName());
        ActivityMarkProductUpdate bulk = Robolectric.buildActivity(ActivityMarkProductUpdate.class, marked).setup().get();
        ((EditText) bulk.findViewById(R.id.EditTextPrice)).setText("90000");
        bulk.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "90000".equals(server.table("products_tak").get(1).get("price")));
        // The bulk save also sets final_price to the typed price, even for the row that had a 10
        // discount.
        assertEquals("90000", server.table("products_tak").get(0).get("final_price"));
        idleUntil(bulk::isFinishing);
        shadowOf(shop).receiveResult(marked, Activity.RESULT_OK, shadowOf(bulk).getResultIntent());
        // The list reloads after the bulk screen's result is delivered. The new final price at the
        // head of shop.products shows the reload happened.
        idleUntil(() -> "90000".equals(shop.products.get(0).finalPrice));
        layout(list);
        assertTrue(texts(list).contains("90,000 تومان"));
    }

    @Test
    public void productPageAddsTheChosenSizeAndColourWithinItsStockToTheCart() throws Exception {
        // Red/40 has stock 1 and blue/42 has stock 2, so each size gets its own maximum order.
        product("پیراهن", "120000", "0", "120000", "قرمز", "40", "1", "آبی", "42", "2");
        ActivityController<ActivityProductTak> controller = openShop(BUYER, 1);
        ActivityProductTak shop = controller.get();
        card(shop.RecyclerView, 0).cardView.performClick();
        Intent intent = nextStarted(shop);
        assertEquals(ActivityProductDetailTak.class.getName(), intent.getComponent().getClassName());
        // without its sizes (their request failed) nothing can be added
        StandInServer.Script sizeScript = server.scripts.put("showproducttak.php#SIZE-COLOR", form -> { throw new Exception("down"); });
        ActivityProductDetailTak noSizes = Robolectric.buildActivity(ActivityProductDetailTak.class, intent).setup().get();
        idleUntil(() -> server.lastForm.containsKey("showproducttak.php") && "SIZE-COLOR".equals(server.lastForm.get("showproducttak.php").get("FUNCTION")));
        // The request is recorded before its failure is handled, so settle lets that handling
        // finish before the add button is tried.
        settle();
        noSizes.findViewById(R.id.ImageViewAdd).performClick();
        assertEquals("حداکثر سفارش 0 عدد میباشد", lastToast());
        assertEquals("0", ((TextView) noSizes.findViewById(R.id.TextViewOrder)).getText().toString());
        server.scripts.put("showproducttak.php#SIZE-COLOR", sizeScript);

        ActivityProductDetailTak page = Robolectric.buildActivity(ActivityProductDetailTak.class, intent).setup().get();
        Spinner sizes = page.findViewById(R.id.SpinnerSize);
        // maxCount is set from the selected row's stock. Waiting for it being non-null ensures the
        // first size's limit is in place.
        idleUntil(() -> sizes.getAdapter() != null && sizes.getAdapter().getCount() == 2 && page.maxCount != null);
        assertEquals("42 - رنگ آبی", sizes.getAdapter().getItem(1));
        assertEquals("قیمت : 120,000 تومان", ((TextView) page.findViewById(R.id.TextViewPrice)).getText().toString());

        View add = page.findViewById(R.id.ImageViewAdd);
        add.performClick();
        add.performClick();
        // The first size allows 1, so the second tap is refused with the maximum-order toast.
        assertEquals("حداکثر سفارش 1 عدد میباشد", lastToast());
        sizes.setSelection(1);
        idleUntil(() -> "2".equals(page.maxCount));
        // Choosing another size resets the order count to 0 and loads that row's stock as the new
        // maximum.
        assertEquals("0", ((TextView) page.findViewById(R.id.TextViewOrder)).getText().toString());
        add.performClick();
        add.performClick();
        add.performClick();
        // Three taps against a maximum of 2 leave the count at 2, and the third tap shows the
        // limit. The total is 2 × 120000 = 240000.
        assertEquals("حداکثر سفارش 2 عدد میباشد", lastToast());
        assertEquals("2", ((TextView) page.findViewById(R.id.TextViewOrder)).getText().toString());
        assertEquals("240,000 تومان", ((TextView) page.findViewById(R.id.TextViewPriceTotal)).getText().toString());

        page.findViewById(R.id.RelativeLayoutZoom).performClick();
        Intent gallery = nextStarted(page);
        assertEquals(ActivityImage.class.getName(), gallery.getComponent().getClassName());
        // NUM counts the product's images that are not "0": here image1 and image2.
        assertEquals("2", gallery.getStringExtra("NUM"));
        assertEquals("پیراهن1.jpg", gallery.getStringExtra("IMAGE1"));

        page.findViewById(R.id.ButtonSave).performClick();
        assertEquals("به پیش فاکتور اضافه شد", lastToast());
        assertTrue(page.isFinishing());
        // The added line is stored locally under the shop's mobile, with the chosen quantity and
        // the colour of the selected row.
        org.json.JSONObject line = new OrderStore(page).getOrdersTak(SHOP).getJSONObject(0);
        assertEquals("2", line.getString("PRODUCT_MOUNT"));
        assertEquals("آبی", line.getString("PRODUCT_COLOR"));

        // Pausing and resuming the shop list makes it read the cart again, and the order-count
        // badge becomes visible.
        controller.pause().resume();
        assertEquals("2", ((TextView) shop.findViewById(R.id.TextViewOrderCount)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.TextViewOrderCount).getVisibility());
    }

    @Test
    public void cartShowsLinesInStockWithTheWalletDeletesAndPays() throws Exception {
        String shirt = product("پیراهن", "120000", "0", "120000", "قرمز", "40", "5");
        String trousers = product("شلوار", "50000", "0", "50000", "آبی", "42", "2");
        // Trousers are added with quantity 3 against a stock of 2, so the stock check must drop
        // that line.
        cartRow(shirt, "پیراهن", "120000", "2");
        cartRow(trousers, "شلوار", "50000", "3");
        server.insert("wallet", row("mobile", BUYER, "name", "سارا", "price", "20000"));
        ActivityOrderListTak cart = openCart(openShop(BUYER, 2).get());

        // the line above its stock is dropped
        assertEquals(1, cart.recyclerView.getAdapter().getItemCount());
        // The dropped line is also removed from the local table, not just from the screen.
        assertEquals(1, new OrderStore(cart).getOrdersTak(SHOP).length());
        assertTrue(texts(cart.recyclerView).containsAll(List.of("پیراهن", "120,000 تومان", "2 عدد", "240,000 تومان")));
        assertEquals("240,000 تومان", ((TextView) cart.findViewById(R.id.TextViewPriceFactor)).getText().toString());
        assertEquals("20,000 تومان", ((TextView) cart.findViewById(R.id.TextViewPriceWallet)).getText().toString());
        // Final price is the invoice total minus the wallet: 2 × 120000 = 240000, minus 20000,
        // gives 220000.
        assertEquals("220,000 تومان", ((TextView) cart.findViewById(R.id.TextViewPriceFinal)).getText().toString());
        // A buyer has no manual-invoice option, and factorLayout is only shown to the owner.
        assertEquals(View.GONE, cart.factorLayout.getVisibility());

        cart.findViewById(R.id.CardViewPay).performClick();
        assertEquals(ActivitySendFactor.class.getName(), nextStarted(cart).getComponent().getClassName());
        // Pay stores the amount after the wallet in PRICE_FACTOR as a plain number before opening
        // the send screen.
        assertEquals("220000", prefs().getString("PRICE_FACTOR", null));

        cart.recyclerView.getChildAt(0).findViewById(R.id.ImageViewdEdit).performClick();
        Intent edit = nextStarted(cart);
        assertEquals(ActivityProductDetailTak.class.getName(), edit.getComponent().getClassName());
        // A line's edit button opens the product page for that line's product id.
        assertEquals(shirt, edit.getStringExtra("ID"));

        cart.recyclerView.getChildAt(0).findViewById(R.id.ImageViewdDelete).performClick();
        confirmLatestDialog();
        assertEquals(0, cart.recyclerView.getAdapter().getItemCount());
        assertEquals(0, new OrderStore(cart).getOrdersTak(SHOP).length());
        // Once the last line is deleted, the empty-cart warning replaces the totals card.
        assertEquals(View.VISIBLE, cart.warningText.getVisibility());
        assertEquals(View.GONE, cart.cardView.getVisibility());
    }

    @Test
    public void ownerSendsTheCartAsAManualInvoice() throws Exception {
        String shirt = product("پیراهن", "120000", "0", "120000", "قرمز", "40", "5");
        String trousers = product("شلوار", "50000", "0", "50000", "آبی", "42", "2");
        cartRow(shirt, "پیراهن", "120000", "1");
        cartRow(trousers, "شلوار", "50000", "2");
        ActivityOrderListTak cart = openCart(openShop(SHOP, 2).get());
        // Signed in as the shop itself, the cart offers the manual-invoice option.
        assertEquals(View.VISIBLE, cart.factorLayout.getVisibility());

        cart.factorLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextName)).setText("مشتری حضوری");
        dialog.findViewById(R.id.ButtonOk).performClick();
        // The invoice is sent asynchronously, and the cart finishing marks that the server
        // accepted it.
        idleUntil(() -> cart.isFinishing());
        assertEquals("با موفقیت انجام شد", lastToast());
        // A sent invoice empties the shop's local cart.
        assertEquals(0, new OrderStore(cart).getOrdersTak(SHOP).length());
        Map<String, String> invoice = server.table("invoices").get(0);
        assertEquals("TAK", invoice.get("shop"));
        assertEquals("مشتری حضوری", invoice.get("name"));
        // The total is the sum of the lines: 120000 + 2 × 50000 = 220000.
        assertEquals("220000", invoice.get("price"));
        assertEquals("1", invoice.get("manual"));
        assertEquals("خیابان یک", invoice.get("address"));
        // Each cart line becomes one invoice_lines row keyed by the invoice number, in cart order.
        List<Map<String, String>> lines = server.where("invoice_lines", "invoice_num", invoice.get("invoice_num"));
        assertEquals(2, lines.size());
        assertEquals("پیراهن", lines.get(0).get("product_name"));
        assertEquals("2", lines.get(1).get("product_mount"));
    }
}
