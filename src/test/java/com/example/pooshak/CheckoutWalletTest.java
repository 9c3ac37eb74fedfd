/*
 * Drives the checkout screen, the payment status checks and the wallet screen against the
 * StandInServer. Tests seed the buyer's session in prefs, cart lines straight into OrderStore's
 * tables and rows into the server's tables. They then click through activities and wait on the
 * main looper with idleUntil or settle. Outcomes are read from the server's tables and last posted
 * forms, the WebView post kept by PostingWebView, toasts, started intents and Pushe.sent. Swapping
 * the server's per-endpoint scripts makes a call fail.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityOrderList;
import com.example.pooshak.omde.ActivityParsianWeb;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivitySadad;
import com.example.pooshak.omde.ActivitySendFactor;
import com.example.pooshak.omde.ActivityWallet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import app.data.db.OrderStore;
import co.ronash.pushe.Pushe;
import stub.server.StandInServer;

/** Checkout (shipping, pay, payment status) and the wallet. */
@Config(shadows = CheckoutWalletTest.PostingWebView.class)
public class CheckoutWalletTest extends AppTestBase {

    /**
     * BUYER is the session's MOBILE, and SHOP is the MOBILE_SHOP whose cart lines the checkout
     * tests expect on the invoice.
     */
    private static final String BUYER = "09123456789";
    private static final String SHOP = "09350000001";

    /** Robolectric's WebView loads nothing: this keeps what a page was posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These are static, so they outlive the shadow instance; payWith resets url before each
         * payment so that an earlier post cannot pass for a new one.
         */
        static String url;
        static String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostingWebView.url = url;
            // Decoded with the platform default charset; the asserted bodies are plain ASCII form
            // fields.
            PostingWebView.body = new String(postData);
        }
    }

    /** What the cart screen leaves in prefs when it opens checkout. */
    private void checkoutPrefs(String market, String total) {
        // SUMWALLET 20000 is the amount later debited for a paid invoice, and PRICE_FACTOR is the
        // invoice total. PID is the shop's push id, which the paid notice goes to.
        prefs().edit().putString("SEARCH", "").putString("SHOP_SELECT", market).putString("MOBILE", BUYER)
                .putString("NAME", "مریم رضایی").putString("OSTAN", "تهران").putString("SHAHR", "شهریار")
                .putString("ADDRESS", "خیابان آزادی").putString("ADMIN", "0").putString("MOBILE_SHOP", SHOP)
                .putString("SHOPNAME", "پوشاک الف").putString("IMAGE", "0").putString("PID", "pid-shop")
                .putString("SUMWALLET", "20000").putString("PRICE_FACTOR", total).apply();
    }

    /**
     * Every line costs 250000 with amount 2 and image p plus the id plus .jpg. Extra key, value
     * pairs in more add columns or override these.
     */
    private static void cartLine(String table, String shop, String id, String name, String... more) {
        ContentValues row = new ContentValues();
        row.put("MOBILE_SHOP", shop);
        row.put("PRODUCT_ID", id);
        row.put("PRODUCT_NAME", name);
        row.put("PRODUCT_PRICE", "250000");
        row.put("PRODUCT_MOUNT", "2");
        row.put("PRODUCT_IMAGE1", "p" + id + ".jpg");
        for (int i = 0; i < more.length; i += 2) {
            row.put(more[i], more[i + 1]);
        }
        // A new OrderStore is made each time, writing the same app database that cartSize reads
        // back.
        new OrderStore(RuntimeEnvironment.getApplication()).dbHelper.getWritableDatabase().insert(table, null, row);
    }

    private static int cartSize(String shop) {
        // Counts only tbl_order lines, the wholesale cart, for one shop.
        return new OrderStore(RuntimeEnvironment.getApplication()).getOrders(shop).length();
    }

    private ActivitySendFactor payWith(int radioId) throws Exception {
        PostingWebView.url = null;
        // setup runs the screen through create, start and resume, so it is live before the clicks.
        ActivitySendFactor checkout = Robolectric.buildActivity(ActivitySendFactor.class).setup().get();
        checkout.findViewById(radioId).performClick();
        checkout.cardPay.performClick();
        // Done once the invoice number is saved in prefs and the checkout is finishing.
        idleUntil(() -> prefs().getString("INVOICENUMBER", null) != null && checkout.isFinishing());
        return checkout;
    }

    private static String postNotice(ActivitySendFactor checkout) throws Exception {
        // A reply fills the notice, so waiting on its length avoids reading it while still empty.
        idleUntil(() -> checkout.textPostPrice.length() > 0);
        return checkout.textPostPrice.getText().toString();
    }

    @Test
    public void shippingIsOneChoicePostShowsItsBracketPriceAndPayNeedsAChoice() throws Exception {
        checkoutPrefs("OMDE", "1500000");
        ActivitySendFactor checkout = Robolectric.buildActivity(ActivitySendFactor.class).setup().get();
        // Pay with no shipping choice only shows a toast, and orderfinal2.php never gets a form.
        checkout.cardPay.performClick();
        assertEquals("شیوه ارسال بار را انتخاب کنید", lastToast());
        assertNull(server.lastForm.get("orderfinal2.php"));

        checkout.radioPost.performClick();
        assertEquals(View.VISIBLE, checkout.cardPostPrice.getVisibility());
        // A total of 1500000 falls in the bracket that starts at 500000, priced 45,000.
        assertEquals("هزینه ارسال پست 45,000 تومان به فاکتور اضافه شد", postNotice(checkout));

        // The radios act as one group: choosing another unchecks the last. For a non-post choice
        // the post price card turns INVISIBLE and keeps its space.
        checkout.radioBar.performClick();
        assertFalse(checkout.radioPost.isChecked());
        assertEquals(View.INVISIBLE, checkout.cardPostPrice.getVisibility());
        checkout.radioTipax.performClick();
        assertTrue(checkout.radioTipax.isChecked());
        assertFalse(checkout.radioBar.isChecked());
    }

    @Test
    public void postBracketsHoldTheirLowerBoundAndTheLastOneHasNoTop() throws Exception {
        // 100000 and 500000 sit on the lower bounds of their brackets, priced 30,000 and 45,000.
        // 10000000 lies far up in the open last bracket and still gives 60,000.
        String[][] cases = {{"100000", "30,000"}, {"500000", "45,000"}, {"10000000", "60,000"}};
        for (String[] c : cases) {
            // Prefs are rewritten and a new checkout is built for each case, so no value carries
            // over.
            checkoutPrefs("OMDE", c[0]);
            ActivitySendFactor checkout = Robolectric.buildActivity(ActivitySendFactor.class).setup().get();
            checkout.radioPost.performClick();
            assertEquals(c[0], "هزینه ارسال پست " + c[1] + " تومان به فاکتور اضافه شد", postNotice(checkout));
        }
    }

    @Test
    public void payWholesaleCartSendsTheInvoiceAndOpensTheGatewayAndTheStatusScreen() throws Exception {
        checkoutPrefs("OMDE", "1000000");
        cartLine("tbl_order", SHOP, "11", "مانتو", "PRODUCT_COUNT_JIN", "6");
        cartLine("tbl_order", SHOP, "12", "شلوار", "PRODUCT_COUNT_JIN", "4");
        // This line belongs to another shop and must stay off the invoice, which therefore has two
        // lines.
        cartLine("tbl_order", "09350000002", "13", "کت");
        ActivitySendFactor checkout = payWith(R.id.RadioButtonBar);

        String invoice = prefs().getString("INVOICENUMBER", null);
        Map<String, String> stored = server.where("invoices", "invoice_num", invoice).get(0);
        assertEquals("OMDE", stored.get("shop"));
        assertEquals(SHOP, stored.get("mobile_shop"));
        // The invoice stores the total as given, while the gateway post below carries ten times
        // it: 1000000 becomes PRICE=10000000.
        assertEquals("1000000", stored.get("price"));
        assertEquals("باربری", stored.get("postway"));
        assertEquals("خیابان آزادی", stored.get("address"));
        List<Map<String, String>> lines = server.where("invoice_lines", "invoice_num", invoice);
        assertEquals(2, lines.size());
        // Invoice lines keep cart order, and PRODUCT_COUNT_JIN is copied into product_count_jin.
        assertEquals("مانتو", lines.get(0).get("product_name"));
        assertEquals("6", lines.get(0).get("product_count_jin"));

        assertEquals("در حال اتصال به درگاه پرداخت اینترنتی ...", lastToast());
        assertEquals("https://examplestore.example/parsianweb/payment.php", PostingWebView.url);
        assertEquals("PRICE=10000000&INVOICENUMBER=" + invoice + "&MOBILE=" + BUYER, PostingWebView.body);
        // For the OMDE market, the screen opened next is ActivityParsianWeb.
        assertEquals(ActivityParsianWeb.class.getName(), nextStarted(checkout).getComponent().getClassName());
    }

    @Test
    public void payRetailCartSendsTheInvoiceAndOpensTheSadadGatewayScreen() throws Exception {
        checkoutPrefs("TAK", "300000");
        // Retail lines live in tbl_order_tak and carry a size and a colour instead of a count.
        cartLine("tbl_order_tak", SHOP, "21", "پیراهن", "PRODUCT_SIZE", "L", "PRODUCT_COLOR", "آبی");
        ActivitySendFactor checkout = payWith(R.id.RadioButtonTipax);

        String invoice = prefs().getString("INVOICENUMBER", null);
        assertEquals("TAK", server.where("invoices", "invoice_num", invoice).get(0).get("shop"));
        Map<String, String> line = server.where("invoice_lines", "invoice_num", invoice).get(0);
        assertEquals("پیراهن", line.get("product_name"));
        assertEquals("L", line.get("product_size"));
        assertEquals("آبی", line.get("product_color"));
        // TAK posts through the same WebView call, again with ten times the 300000 total.
        assertEquals("PRICE=3000000&INVOICENUMBER=" + invoice + "&MOBILE=" + BUYER, PostingWebView.body);

        Intent sadad = nextStarted(checkout);
        assertEquals(ActivitySadad.class.getName(), sadad.getComponent().getClassName());
        // Building ActivitySadad from the started intent makes it post its own form, with a
        // lower-case price field and no MOBILE.
        Robolectric.buildActivity(ActivitySadad.class, sadad).setup();
        assertEquals("https://shop.example/sadad/send.php", PostingWebView.url);
        assertEquals("price=3000000&INVOICENUMBER=" + invoice, PostingWebView.body);
    }

    @Test
    public void paymentStatusOnReturnToTheShopClearsCartDebitsWalletAndNotifiesOnlyOncePaid() throws Exception {
        checkoutPrefs("OMDE", "500000");
        cartLine("tbl_order", SHOP, "11", "مانتو");
        cartLine("tbl_order", "09350000002", "13", "کت");
        // An unpaid invoice 41 for SHOP; status 0 keeps it unpaid until the test flips it.
        server.insert("invoices", row("invoice_num", "41", "mobile_shop", SHOP, "status", "0"));
        prefs().edit().putString("INVOICENUMBER", "41").apply();

        ActivityController<ActivityProductOmde> shop = Robolectric.buildActivity(ActivityProductOmde.class).setup();
        // Opening the shop screen checks the saved invoice through orderfinal2.php, and settle
        // gives the unpaid reply time to land and change nothing.
        idleUntil(() -> server.lastForm.containsKey("orderfinal2.php"));
        settle();
        assertEquals(1, cartSize(SHOP));
        assertTrue(server.table("wallet").isEmpty());

        // The stored row is edited in place, so the next check of invoice 41 reads status 1.
        server.where("invoices", "invoice_num", "41").get(0).put("status", "1");
        // Pause then resume makes the screen check again, and this time it finds the invoice paid.
        shop.pause().resume();
        idleUntil(() -> !server.table("wallet").isEmpty());
        assertEquals(0, cartSize(SHOP));
        // Only the paid shop's cart is cleared; the other shop's line survives.
        assertEquals(1, cartSize("09350000002"));
        Map<String, String> debit = server.table("wallet").get(0);
        assertEquals(BUYER, debit.get("mobile"));
        // The debit is minus SUMWALLET, so the 20000 from checkoutPrefs becomes -20000 in the
        // wallet table.
        assertEquals("-20000", debit.get("price"));
        assertEquals("خرید از پوشاک الف به شماره فاکتور 41", debit.get("description"));
        String[] push = Pushe.sent.get(Pushe.sent.size() - 1);
        // The paid notice goes to the PID saved in prefs, the shop's push id.
        assertEquals("pid-shop", push[0]);
        assertTrue(push[1].contains("سفارش جدید پرداخت شده دریافت شد"));
        assertTrue(lastToast().startsWith("پرداخت با موفقیت انجام شد"));
    }

    @Test
    public void statusScreenAfterPayChecksOnReturnAndThenClosesCheckoutWithOneDebit() throws Exception {
        checkoutPrefs("OMDE", "500000");
        // insert returns the stored row, and its id is the product id the cart line must use.
        String inStock = server.insert("products", row("mobile_shop", SHOP, "name", "مانتو", "count", "10")).get("id");
        cartLine("tbl_order", SHOP, inStock, "مانتو");
        server.insert("wallet", row("mobile", BUYER, "price", "20000"));
        // The cart screen is kept open to show that a paid checkout finishes it too.
        ActivityOrderList cart = Robolectric.buildActivity(ActivityOrderList.class).setup().get();
        ActivitySendFactor checkout = payWith(R.id.RadioButtonBar);
        // The status screen is built from the intent the checkout started.
        ActivityController<ActivityParsianWeb> status = Robolectric.buildActivity(ActivityParsianWeb.class, nextStarted(checkout)).setup();
        settle();
        // After settle the status is still 0, so the cart stays.
        assertEquals(1, cartSize(SHOP));

        server.where("invoices", "invoice_num", prefs().getString("INVOICENUMBER", null)).get(0).put("status", "1");
        status.pause().resume();
        idleUntil(() -> status.get().isFinishing());
        assertEquals(0, cartSize(SHOP));
        assertTrue(cart.isFinishing());
        assertTrue(lastToast().startsWith("پرداخت با موفقیت انجام شد"));
        Intent shop = nextStarted(status.get());
        assertEquals(ActivityProductOmde.class.getName(), shop.getComponent().getClassName());
        // The shop screen opened after payment runs its own status check. Ending with one -20000
        // row and one paid push shows the payment is booked only once across both screens.
        Robolectric.buildActivity(ActivityProductOmde.class, shop).setup();
        settle();
        assertEquals(1, server.where("wallet", "price", "-20000").size());
        assertEquals(1, Pushe.sent.stream().filter(p -> p[1].contains("پرداخت شده دریافت")).count());
    }

    @Test
    public void walletShowsSignedColouredRowsTheirRunningSumAndTheWalletSum() throws Exception {
        prefs().edit().putString("MOBILE", BUYER).apply();
        server.insert("wallet", row("mobile", BUYER, "name", "مریم", "price", "50000", "description", "شارژ", "date", "1403/2/1", "time", "10:00"));
        server.insert("wallet", row("mobile", BUYER, "name", "مریم", "price", "-20000", "description", "خرید", "date", "1403/2/3", "time", "12:00"));
        server.insert("wallet", row("mobile", "09120000001", "name", "دیگری", "price", "70000", "description", "x", "date", "1403/2/3", "time", "12:00"));
        ActivityWallet wallet = Robolectric.buildActivity(ActivityWallet.class).setup().get();
        RecyclerView list = wallet.walletRecyclerView;
        // Ready once the adapter is set and SUMWALLET holds 30000, the buyer's 50000 minus 20000.
        // The other number's row is not counted.
        idleUntil(() -> list.getAdapter() != null && "30000".equals(prefs().getString("SUMWALLET", null)));
        // An ordinary buyer gets neither the search box nor the add button.
        assertEquals(View.GONE, wallet.searchLayout.getVisibility());
        assertEquals(View.GONE, wallet.addWalletButton.getVisibility());
        // An unspecified measure and then a 720 by 2000 layout bind both rows, which become
        // children 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View credit = list.getChildAt(0);
        View debit = list.getChildAt(1);
        assertEquals("اضافه به کیف پول ", ((TextView) credit.findViewById(R.id.TextViewA)).getText().toString());
        assertEquals("50,000", ((TextView) credit.findViewById(R.id.TextViewPrice)).getText().toString());
        // Positive and negative rows get the two card colours asserted here, and amounts keep
        // their grouping and the minus sign.
        assertEquals(0xFF00897B, ((CardView) credit.findViewById(R.id.CardView)).getCardBackgroundColor().getDefaultColor());
        assertEquals("کسر از کیف پول ", ((TextView) debit.findViewById(R.id.TextViewA)).getText().toString());
        assertEquals("-20,000", ((TextView) debit.findViewById(R.id.TextViewPrice)).getText().toString());
        assertEquals(0xFFC62828, ((CardView) debit.findViewById(R.id.CardView)).getCardBackgroundColor().getDefaultColor());
        assertTrue(texts(debit).contains("خرید"));
        assertEquals("30,000 تومان", wallet.priceText.getText().toString());
    }

    @Test
    public void superUserFindsBuyerDeletesAnEntryAndAddsOneWithNoticeToTheBuyer() throws Exception {
        // This MOBILE gets the search box, as the next assertion shows.
        prefs().edit().putString("MOBILE", "09000000000").apply();
        server.insert("wallet", row("mobile", BUYER, "name", "مریم", "price", "50000", "description", "شارژ", "date", "1403/2/1", "time", "10:00"));
        ActivityWallet fromDrawer = Robolectric.buildActivity(ActivityWallet.class).setup().get();
        RecyclerView list = fromDrawer.walletRecyclerView;
        assertEquals(View.VISIBLE, fromDrawer.searchLayout.getVisibility());
        // Before any search there is nothing to list, so the warning text shows.
        idleUntil(() -> fromDrawer.warningText.getVisibility() == View.VISIBLE);
        // Setting the text alone starts the lookup; no button is pressed.
        fromDrawer.searchEditText.setText(BUYER);
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        assertTrue(texts(list).contains("شارژ"));
        // a delete the server fails says so and keeps the entry; the next one goes through
        StandInServer.Script delete = server.scripts.get("showwallet.php#DELETE");
        // A script that throws makes that call fail on the server side.
        server.scripts.put("showwallet.php#DELETE", form -> { throw new Exception("down"); });
        list.getChildAt(0).findViewById(R.id.LinearLayoutDelete).performClick();
        idleUntil(() -> "حذف انجام نشد".equals(lastToast()));
        assertEquals("حذف انجام نشد", lastToast());
        assertEquals(1, server.table("wallet").size());
        server.scripts.put("showwallet.php#DELETE", delete);
        list.getChildAt(0).findViewById(R.id.LinearLayoutDelete).performClick();
        // Deleting the only entry hides the list and brings the warning back.
        idleUntil(() -> list.getVisibility() == View.GONE);
        assertEquals("حذف انجام شد", lastToast());
        assertTrue(server.table("wallet").isEmpty());
        assertEquals(View.VISIBLE, fromDrawer.warningText.getVisibility());

        // Opened from an invoice with the buyer's name, number, invoice and push id, the screen
        // lets this user add an entry.
        Intent fromInvoices = new Intent().putExtra("NAME", "مریم رضایی").putExtra("MOBILE_WALLET", BUYER)
                .putExtra("INVOICE_NUMBER", "41").putExtra("PID", "pid-buyer");
        ActivityWallet wallet = Robolectric.buildActivity(ActivityWallet.class, fromInvoices).setup().get();
        wallet.addWalletButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("شماره فاکتور : 41", ((TextView) dialog.findViewById(R.id.TextViewInvoiceNumber)).getText().toString());
        EditText price = dialog.findViewById(R.id.EditTextPrice);
        price.setText("25000");
        // The price field groups digits as typed, yet the server stores 25000, so the separators
        // are taken out before sending.
        assertEquals("25,000", price.getText().toString());
        ((EditText) dialog.findViewById(R.id.EditTextDescription)).setText("هدیه");
        dialog.findViewById(R.id.ButtonOk).performClick();
        // said, and the buyer told, once the server has stored it
        idleUntil(() -> wallet.walletRecyclerView.getAdapter() != null);
        assertEquals("ثبت در کیف پول انجام شد", lastToast());
        String[] push = Pushe.sent.get(0);
        assertEquals("pid-buyer", push[0]);
        // The push goes to the PID extra and quotes the description.
        assertTrue(push[1].contains("هدیه"));
        Map<String, String> entry = server.table("wallet").get(0);
        assertEquals(BUYER, entry.get("mobile"));
        assertEquals("مریم رضایی", entry.get("name"));
        assertEquals("25000", entry.get("price"));
        assertEquals("هدیه", entry.get("description"));
        assertEquals(1, wallet.walletRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void walletTheServerFailsStopsItsSpinnerAndAnEntryItFailsToStoreIsNotCalledStored() throws Exception {
        prefs().edit().putString("MOBILE", "09000000000").apply();
        // Both the listing and the insert of showwallet.php fail in this test.
        server.scripts.put("showwallet.php#SHOW", form -> { throw new Exception("down"); });
        server.scripts.put("showwallet.php#INSERT", form -> { throw new Exception("down"); });
        Intent fromInvoices = new Intent().putExtra("NAME", "مریم رضایی").putExtra("MOBILE_WALLET", BUYER)
                .putExtra("INVOICE_NUMBER", "41").putExtra("PID", "pid-buyer");
        ActivityWallet wallet = Robolectric.buildActivity(ActivityWallet.class, fromInvoices).setup().get();
        // A failed listing must still hide the progress bar.
        idleUntil(() -> wallet.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, wallet.progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());

        wallet.addWalletButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextPrice)).setText("25000");
        ((EditText) dialog.findViewById(R.id.EditTextDescription)).setText("هدیه");
        dialog.findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "ثبت در کیف پول انجام نشد".equals(lastToast()));
        assertEquals("ثبت در کیف پول انجام نشد", lastToast());
        // No push is sent for an entry the server did not store.
        assertTrue(Pushe.sent.isEmpty());
    }
}
