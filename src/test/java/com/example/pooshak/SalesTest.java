/*
 * Robolectric tests for the sales list, one invoice's detail screen, the list of shops a buyer has
 * invoices with, and the tracking form. Each test seeds rows into the fake server's tables, writes
 * the shared preferences an earlier screen would have left, and builds the activity. It then runs
 * the main looper until the list shows the expected invoice numbers. It checks the started
 * intents' extras, toasts, dialogs, stored rows and recorded pushes. The helpers share the invoice
 * seeder, a layout step that binds every row, and a polling assertion used by all list checks.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityBarname;
import com.example.pooshak.omde.ActivityFactorShop;
import com.example.pooshak.omde.ActivityManager;
import com.example.pooshak.omde.ActivitySale;
import com.example.pooshak.omde.ActivitySaleDetail;
import com.example.pooshak.omde.ActivityWallet;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import co.ronash.pushe.Pushe;

/** The sales list, one invoice, a buyer's shop invoices, and an invoice's tracking. */
public class SalesTest extends AppTestBase {
    /**
     * SHOP owns the seeded invoices, and BUYER and OTHER are the two customers. A second shop
     * number appears inline in the tests, so its invoices should never show on SHOP's list.
     */
    static final String SHOP = "09350000001", BUYER = "09121111111", OTHER = "09122222222";
    final PersianCalendar today = new PersianCalendar();
    /**
     * The date prefix is built the way the invoices store it: the Persian year, the 1-based month
     * with no zero padding, then a slash. `now` appends today's day. Because Calendar.MONTH is
     * zero-based, a month index of 4 gives "Y/5/", and day 9 then gives "Y/5/9".
     */
    final String thisMonth = today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/", now = thisMonth + today.get(Calendar.DAY_OF_MONTH);

    /**
     * The buyer's display name is picked from the buyer number. The pid is "pid-" plus the buyer,
     * so push and intent assertions can tell which buyer a value came from. The image is "0"
     * unless a test overwrites it with a file name.
     */
    private void invoice(String number, String shop, String buyer, String price, String status, String date) {
        server.insert("invoices", row("invoice_num", number, "mobile_shop", shop, "shop", "OMDE", "name", buyer.equals(BUYER) ? "علی" : "رضا",
                "mobile", buyer, "ostan", "تهران", "shahr", "کرج", "address", "خیابان آزادی", "price", price, "status", status,
                "date", date, "time", "10:30", "image", "0", "shop_image", "logo1.jpg", "status_paygiri", "در حال بررسی", "manual", "0",
                "postway", "پست", "postprice", "0", "shop_name", "پوشاک الف", "pid", "pid-" + buyer));
    }

    /** The device's MediaStore as far as a camera intent needs it: a file to fill becomes an entry. */
    public static class Media extends ContentProvider {
        /**
         * The method, argument and extras are ignored, and the same media URI is returned for
         * every call. The other provider methods return null or 0, so a query or insert against it
         * gets nothing back.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Prefs as after opening a shop's page (ActivityProductOmde), then its sales list as that page starts it. */
    private ActivitySale sales(String mobile, String shop) {
        // This is the full set of keys the sales list reads. MOBILE decides whose view it is: the
        // owner when it equals the shop, a buyer otherwise.
        prefs().edit().putString("MOBILE", mobile).putString("MOBILE2", "0").putString("ADMIN", "0").putString("SHOP_SELECT", "OMDE")
                .putString("MOBILE_SHOP", shop).putString("SHOPNAME", "پوشاک الف").putString("IMAGE", "logo1.jpg").apply();
        // FACTOR_SHOP "0" marks the list as opened from a shop page. The buyer's shop list passes
        // "FACTOR_SHOP" instead.
        return Robolectric.buildActivity(ActivitySale.class, new Intent().putExtra("FACTOR_SHOP", "0")).setup().get();
    }

    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        // Zero measure specs leave the size unspecified. The 20000-pixel height then makes the
        // RecyclerView create a child for every row, not only those fitting a phone screen, so
        // child indexes match row positions.
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        return list;
    }

    /** Invoice numbers of the rows on screen. */
    private static List<String> shown(ActivitySale sale) {
        List<String> numbers = new ArrayList<>();
        RecyclerView list = laidOut(sale);
        // While no adapter is set yet, the list counts as empty instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.TextViewInvoiceNumber)).getText().toString());
        }
        return numbers;
    }

    private static void expect(ActivitySale sale, String... numbers) throws InterruptedException {
        // The test polls until the rows match, then asserts again so that a timeout fails with the
        // actual and expected lists side by side.
        idleUntil(() -> shown(sale).equals(Arrays.asList(numbers)));
        assertEquals(Arrays.asList(numbers), shown(sale));
    }

    private static String paidSum(ActivitySale sale) {
        return ((TextView) sale.findViewById(R.id.TextViewPriceFactor)).getText().toString();
    }

    private static View row(Activity activity, int index, int id) {
        return laidOut(activity).getChildAt(index).findViewById(id);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 40×30 PNG is encoded so that image loaders and the server store get decodable
        // bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void flip(com.suke.widget.SwitchButton button) {
        button.toggle();
        // The toggle's effect is posted through the main looper, so the paused clock is advanced
        // by one second before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void ownerSeesTheShopsInvoicesPaidUnpaidOrAllWithThePaidSum() throws Exception {
        invoice("1001", SHOP, BUYER, "120000", "1", now);
        invoice("1002", SHOP, OTHER, "50000", "0", now);
        // This paid invoice is dated a year earlier. It stays out of the current-month view but
        // counts under "all".
        invoice("1003", SHOP, BUYER, "70000", "1", (today.get(Calendar.YEAR) - 1) + "/5/5");
        // This invoice belongs to another shop, so it must never appear in any of SHOP's views.
        invoice("2001", "09350000002", BUYER, "99000", "1", now);

        ActivitySale sale = sales(SHOP, SHOP);
        // Only this month's invoices show, newest number first.
        expect(sale, "1002", "1001");
        // The sum counts only status "1" rows: 120000, grouped with commas and followed by the
        // currency word.
        assertEquals("120,000 تومان", paidSum(sale));
        // The list asks the server for the current month by sending the "Y/M/" prefix as DATE.
        assertEquals(thisMonth, server.lastForm.get("showsale.php").get("DATE"));

        sale.allCard.performClick();
        expect(sale, "1003", "1002", "1001");
        // All paid invoices are summed regardless of date: 120000 + 70000 = 190000.
        assertEquals("190,000 تومان", paidSum(sale));
        sale.paidCard.performClick();
        // The paid and not-paid cards filter the "all" list by status.
        expect(sale, "1003", "1001");
        sale.notPaidCard.performClick();
        expect(sale, "1002");
        assertEquals("پرداخت نشده", ((TextView) row(sale, 0, R.id.TextViewStatusPay)).getText().toString());
        // A row shows the buyer's name and mobile, the city joined with the address, the formatted
        // price and the post way.
        assertTrue(texts(laidOut(sale)).containsAll(Arrays.asList("رضا", "09122222222", "کرج خیابان آزادی", "50,000 تومان", "پست")));
    }

    @Test
    public void datesStepByDayMonthAndYear() throws Exception {
        // This is the day number shown after one step back. On day 15 it gives 14; on day 1 it
        // gives 31 when the 1-based month is below 7 and 30 otherwise.
        int dayBefore = today.get(Calendar.DAY_OF_MONTH) > 1 ? today.get(Calendar.DAY_OF_MONTH) - 1 : (today.get(Calendar.MONTH) + 1) < 7 ? 31 : 30;
        // Calendar.MONTH is zero-based, so its value is the previous month's 1-based number. Index
        // 4 gives month 4, and index 0 wraps to 12.
        int monthBefore = today.get(Calendar.MONTH) > 0 ? today.get(Calendar.MONTH) : 12;
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        invoice("1002", SHOP, BUYER, "1000", "1", thisMonth + dayBefore);
        invoice("1003", SHOP, BUYER, "1000", "1", today.get(Calendar.YEAR) + "/" + monthBefore + "/5");
        // This unpaid invoice is in today's month of the previous year and is reached only after
        // stepping the year back.
        invoice("1004", SHOP, BUYER, "1000", "0", (today.get(Calendar.YEAR) - 1) + "/" + (today.get(Calendar.MONTH) + 1) + "/9");

        ActivitySale sale = sales(SHOP, SHOP);
        expect(sale, "1002", "1001");
        // With the day switch on, the list narrows from the month to today alone.
        flip(sale.daySwitch);
        expect(sale, "1001");
        // The day button steps back one day, and the list follows the shown day.
        sale.decDayButton.performClick();
        assertEquals(String.valueOf(dayBefore), sale.dayText.getText().toString());
        expect(sale, "1002");

        flip(sale.daySwitch);
        expect(sale, "1002", "1001");
        // With the day switch off again, the month button moves the month view back to
        // monthBefore.
        sale.decMonthButton.performClick();
        expect(sale, "1003");
        assertEquals("1,000 تومان", paidSum(sale));
        // One year back in monthBefore matches nothing, so the list empties, the warning shows and
        // the sum resets to 0.
        sale.decYearButton.performClick();
        idleUntil(() -> sale.warningText.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(), shown(sale));
        assertEquals("0 تومان", paidSum(sale));
        // Adding a month keeps the year already stepped back, which lands on today's month a year
        // ago.
        sale.addMonthButton.performClick();
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - 1), sale.yearText.getText().toString());
        expect(sale, "1004");
    }

    @Test
    public void searchFindsAnInvoiceByNumberWhateverItsDate() throws Exception {
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        // This invoice is two years old, so only the search can reach it.
        invoice("1002", SHOP, OTHER, "1000", "0", (today.get(Calendar.YEAR) - 2) + "/3/3");
        ActivitySale sale = sales(SHOP, SHOP);
        expect(sale, "1001");

        sale.searchButton.performClick();
        assertEquals(View.VISIBLE, sale.searchLayout.getVisibility());
        // Typing the number refilters without a submit step, and the date view is ignored.
        sale.searchInput.setText("1002");
        expect(sale, "1002");
    }

    @Test
    public void aBuyerSeesOnlyTheirOwnInvoicesOfTheShop() throws Exception {
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        invoice("1002", SHOP, OTHER, "1000", "1", now);
        // Giving the invoice a waybill file name, backed by stored image bytes, lets the dialog
        // load a photo.
        server.where("invoices", "invoice_num", "1001").get(0).put("image", "waybill1.png");
        server.images.put("waybill1.png", png());
        ActivitySale sale = sales(BUYER, SHOP);
        expect(sale, "1001");
        // A buyer's request is sent with USER "CUSTOMER", and only that buyer's rows come back.
        assertEquals("CUSTOMER", server.lastForm.get("showsale.php").get("USER"));

        // For a buyer, the waybill card opens a dialog with the photo instead of the tracking
        // screen.
        row(sale, 0, R.id.CardViewBarname).performClick();
        Dialog waybill = ShadowDialog.getLatestDialog();
        ImageView photo = waybill.findViewById(R.id.ImageViewPaygiri);
        // The image loads asynchronously, so the test waits for a drawable.
        idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        waybill.findViewById(R.id.ImageViewClose).performClick();
        assertFalse(waybill.isShowing());
    }

    @Test
    public void managerRowsOpenTheInvoiceDialTheBuyerAndOpenTheirWallet() throws Exception {
        invoice("1001", SHOP, BUYER, "120000", "1", now);
        invoice("2001", "09350000002", OTHER, "80000", "0", now);
        // ActivityManager's "all invoices" card on a fresh sign-in, no shop page opened
        prefs().edit().putString("MOBILE", "09000000000").putString("MOBILE2", "0").putString("SHOP_SELECT", "OMDE").apply();
        ActivityManager manager = Robolectric.buildActivity(ActivityManager.class).setup().get();
        // The manager's card starts the sales list itself, and the test builds that list from the
        // captured intent.
        manager.orderCard.performClick();
        // Without a shop filter, both shops' invoices show.
        ActivitySale sale = Robolectric.buildActivity(ActivitySale.class, nextStarted(manager)).setup().get();
        expect(sale, "2001", "1001");
        // Manager rows also show which shop an invoice is from.
        assertEquals(View.VISIBLE, row(sale, 1, R.id.LinearLayoutShopName).getVisibility());

        row(sale, 1, R.id.CardViewOrderManager).performClick();
        Intent detail = nextStarted(sale);
        assertEquals(ActivitySaleDetail.class.getName(), detail.getComponent().getClassName());
        // The address extra joins province, city and street with spaces. The price is passed
        // unformatted.
        assertEquals(Arrays.asList("1001", "علی", BUYER, "تهران کرج خیابان آزادی", "120000", "pid-" + BUYER),
                Arrays.asList(detail.getStringExtra("INVOICE_NUMBER"), detail.getStringExtra("NAMECUSTOMER"), detail.getStringExtra("MOBILECUSTOMER"),
                        detail.getStringExtra("ADDRESSCUSTOMER"), detail.getStringExtra("PRICE"), detail.getStringExtra("PID")));
        // Opening the detail stores the row's shop logo name under IMAGE.
        assertEquals("logo1.jpg", prefs().getString("IMAGE", null));

        row(sale, 1, R.id.LinearLayoutMobile).performClick();
        Intent dial = nextStarted(sale);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + BUYER), dial.getData());

        // Row 0 is invoice 2001, so the wallet opens for the other buyer.
        row(sale, 0, R.id.CardViewWallet).performClick();
        Intent wallet = nextStarted(sale);
        assertEquals(ActivityWallet.class.getName(), wallet.getComponent().getClassName());
        assertEquals(Arrays.asList("رضا", OTHER, "2001", "pid-" + OTHER), Arrays.asList(wallet.getStringExtra("NAME"),
                wallet.getStringExtra("MOBILE_WALLET"), wallet.getStringExtra("INVOICE_NUMBER"), wallet.getStringExtra("PID")));
    }

    @Test
    public void ownerOpensAPaidInvoicesTrackingAndRemindsAnUnpaidBuyer() throws Exception {
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        invoice("1002", SHOP, OTHER, "1000", "0", now);
        // A waybill file name on a paid invoice makes the owner's row open the tracking screen.
        server.where("invoices", "invoice_num", "1001").get(0).put("image", "waybill1.jpg");
        ActivitySale sale = sales(SHOP, SHOP);
        expect(sale, "1002", "1001");
        assertEquals("بارنامه", ((TextView) row(sale, 1, R.id.TextViewBarname)).getText().toString());

        row(sale, 1, R.id.CardViewBarname).performClick();
        // The tracking screen starts only after more looper work, so the test waits before reading
        // the intent.
        idleUntil(() -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent tracking = nextStarted(sale);
        assertEquals(ActivityBarname.class.getName(), tracking.getComponent().getClassName());
        assertEquals(Arrays.asList("1001", "waybill1.jpg", BUYER), Arrays.asList(tracking.getStringExtra("INVOICE_NUMBER"),
                tracking.getStringExtra("IMAGE"), tracking.getStringExtra("MOBILE_CUSTOMER")));

        // Row 0 is the unpaid invoice. Its card opens a reminder dialog instead of tracking.
        row(sale, 0, R.id.CardViewBarname).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.ButtonOk).performClick();
        assertEquals("نوتیفیکیشن ارسال شد", lastToast());
        // Each recorded push is a pair of target pid and message text. The reminder goes to the
        // unpaid buyer and names the shop.
        assertEquals("pid-" + OTHER, Pushe.sent.get(0)[0]);
        assertTrue(Pushe.sent.get(0)[1].contains("پوشاک الف"));
        assertFalse(warning.isShowing());
    }

    /** From the manager's list to the invoice screen. */
    private ActivitySaleDetail detail() throws Exception {
        invoice("1001", SHOP, BUYER, "285000", "1", now);
        server.insert("invoice_lines", row("invoice_num", "1001", "product_id", "7", "product_name", "مانتو", "product_price", "25000",
                "product_image", "p7.jpg", "product_mount", "2", "product_count_jin", "5"));
        server.insert("invoice_lines", row("invoice_num", "1001", "product_id", "8", "product_name", "شال", "product_price", "35000",
                "product_image", "p8.jpg", "product_mount", "1", "product_count_jin", "1"));
        // This is the mobile the manager test signs in with. The list shows invoices from every
        // shop.
        ActivitySale sale = sales("09000000000", "MAINSHOP");
        expect(sale, "1001");
        row(sale, 0, R.id.CardViewOrderManager).performClick();
        ActivitySaleDetail detail = Robolectric.buildActivity(ActivitySaleDetail.class, nextStarted(sale)).setup().get();
        // Lines arrive from the server after setup, so the detail screen is returned only once its
        // adapter is set.
        idleUntil(() -> detail.recyclerView.getAdapter() != null);
        return detail;
    }

    @Test
    public void invoiceShowsBuyerAddressLinesAndTotalAndTogglesImageOrPriceColumn() throws Exception {
        ActivitySaleDetail detail = detail();
        assertEquals("خریدار: علی", detail.nameView.getText().toString());
        assertEquals("موبایل: " + BUYER, detail.mobileView.getText().toString());
        assertEquals("آدرس: تهران کرج خیابان آزادی", detail.addressView.getText().toString());
        assertEquals("285,000 تومان", detail.priceView.getText().toString());
        List<String> lines = texts(laidOut(detail));
        // Row numbers 1 and 2 are listed along with the piece count 10 and the line total 250,000
        // worked out above.
        assertTrue(lines.containsAll(Arrays.asList("1", "مانتو", "10", "25,000", "250,000", "2", "شال", "35,000")));
        assertEquals("مبلغ(تومان)", ((TextView) detail.findViewById(R.id.TextViewFinalPriceTitle)).getText().toString());

        // The toggle swaps in a new adapter, so the old one is kept to detect the change.
        RecyclerView.Adapter<?> before = detail.recyclerView.getAdapter();
        detail.moveLayout.performClick();
        // After the swap, the header reads image instead of price, and each row shows its picture
        // in place of its total.
        idleUntil(() -> detail.recyclerView.getAdapter() != before);
        laidOut(detail);
        assertEquals("تصویر", ((TextView) detail.findViewById(R.id.TextViewFinalPriceTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(detail, 0, R.id.LinearLayoutImage).getVisibility());
        assertEquals(View.GONE, row(detail, 0, R.id.TextViewFinalPrice).getVisibility());
    }

    @Test
    public void invoiceIsSavedAsAnImageSharedAndAFieldCopiedByLongPress() throws Exception {
        // Saving writes to external storage, which needs this permission granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySaleDetail detail = detail();
        laidOut(detail);
        // Rows are laid out and drawn before the screen is captured into an image.
        shadowOf(Looper.getMainLooper()).idle();

        detail.findViewById(R.id.RelativeLayoutDownload).performClick();
        assertEquals("در پوشه البسه ذخیره شد", lastToast());
        // The file is named after the invoice number inside the albase folder.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "albase/1001.jpg");
        assertTrue(saved.length() > 0);
        detail.findViewById(R.id.RelativeLayoutShare).performClick();
        Intent share = nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the saved file: the same name and the same byte length.
        assertEquals("1001.jpg " + saved.length(), shared(detail, share));

        detail.mobileView.performLongClick();
        // A long press offers a copy card, which puts the field's value, here the buyer mobile, on
        // the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.CardViewCopy).performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        assertEquals(BUYER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("متن در حافظه موقت کپی شد", lastToast());
    }

    @Test
    public void salesListsAndInvoicesTheServerFailsStopTheirSpinnerAndSaySo() throws Exception {
        invoice("1001", SHOP, BUYER, "285000", "1", now);
        ActivitySale sale = sales("09000000000", "MAINSHOP");
        expect(sale, "1001");
        row(sale, 0, R.id.CardViewOrderManager).performClick();
        Intent open = nextStarted(sale);
        // The detail intent is captured while the server works. Both request variants are then
        // made to throw, so every screen built afterwards fails.
        server.scripts.put("showsale.php", form -> { throw new Exception("down"); });
        server.scripts.put("showsale.php#FACTOR", form -> { throw new Exception("down"); });

        // The same intent is opened once under SHOP_SELECT "OMDE" and once under "TAK", because
        // each shop type fails on its own path.
        ActivitySaleDetail wholesale = Robolectric.buildActivity(ActivitySaleDetail.class, open).setup().get();
        failed(wholesale.progressBar);
        prefs().edit().putString("SHOP_SELECT", "TAK").apply();
        ActivitySaleDetail retail = Robolectric.buildActivity(ActivitySaleDetail.class, open).setup().get();
        failed(retail.progressBar);
        // Reopening the sales list and opening the shops list must fail the same way.
        ActivitySale again = sales(SHOP, SHOP);
        failed(again.progressBar);
        ActivityFactorShop shops = Robolectric.buildActivity(ActivityFactorShop.class).setup().get();
        failed(shops.progressBar);
    }

    /** The screen's spinner stops and the user is told. */
    private static void failed(View progressBar) throws InterruptedException {
        // The spinner must hide on failure, not keep spinning.
        idleUntil(() -> progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals("خطا در ارتباط با سرور", lastToast());
        // Toasts are cleared so that the next screen's check cannot pass on an earlier toast.
        ShadowToast.reset();
    }

    @Test
    public void buyersShopInvoicesListTheShopsAndARowOpensItsSales() throws Exception {
        // Member counts and an image of "0" versus a file name set up the two rows the shop list
        // draws.
        server.insert("shops", row("mobile", SHOP, "name", "پوشاک الف", "description", "عمده", "image", "0", "pid", "pid-shop", "member", "3"));
        server.insert("shops", row("mobile", "09350000002", "name", "مزون ب", "description", "زنانه", "image", "s2.jpg", "pid", "p2", "member", "1"));
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        invoice("1002", SHOP, BUYER, "1000", "0", now);
        invoice("1003", SHOP, OTHER, "1000", "1", now);
        invoice("2001", "09350000002", BUYER, "1000", "1", now);
        // a fresh sign-in: no shop page opened, so no ADMIN yet
        prefs().edit().putString("MOBILE", BUYER).putString("MOBILE2", "0").putString("SHOP_SELECT", "OMDE").apply();

        ActivityFactorShop shops = Robolectric.buildActivity(ActivityFactorShop.class).setup().get();
        idleUntil(() -> shops.recyclerView.getAdapter() != null);
        // The invoice counts are per shop, for this buyer only: 1001 and 1002 make 2, and 1003
        // belongs to the other buyer.
        assertTrue(texts(laidOut(shops)).containsAll(Arrays.asList("مزون ب", "1 فاکتور", "پوشاک الف", "عمده", "2 فاکتور", "پ و")));

        // Row 1 is SHOP, and clicking it stores the shop in preferences before starting the list.
        row(shops, 1, R.id.LinearLayoutColor).performClick();
        Intent open = nextStarted(shops);
        // The list is started with FACTOR_SHOP set to "FACTOR_SHOP", not "0", which marks it as
        // opened from this list.
        assertEquals("FACTOR_SHOP", open.getStringExtra("FACTOR_SHOP"));
        assertEquals(SHOP, prefs().getString("MOBILE_SHOP", null));
        assertEquals("پوشاک الف", prefs().getString("SHOPNAME", null));
        ActivitySale sale = Robolectric.buildActivity(ActivitySale.class, open).setup().get();
        expect(sale, "1002", "1001");
        assertEquals("پوشاک الف", sale.shopNameText.getText().toString());
        // From this route the not-paid filter is hidden, and the waybill card opens the photo
        // dialog, as for any buyer.
        assertEquals(View.GONE, sale.notPaidCard.getVisibility());
        row(sale, 0, R.id.CardViewBarname).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ImageViewPaygiri));
    }

    @Test
    public void trackingShowsStatusAndOwnerSavesSentWithAPhotoAndTheBuyerIsNotified() throws Exception {
        // The buyer's pid is looked up from the users table, which is different from the pid
        // stored on the invoice.
        server.insert("users", row("mobile", BUYER, "pid", "pid-of-ali"));
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        server.images.put("old.jpg", png());
        prefs().edit().putString("SHOPNAME", "پوشاک الف").apply();
        // the device starts the providers of the merged manifest; Robolectric leaves that to the test
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // as the owner's paid row opens it (BarnameResponseListener)
        ActivityBarname tracking = Robolectric.buildActivity(ActivityBarname.class, new Intent().putExtra("INVOICE_NUMBER", "1001")
                .putExtra("IMAGE", "old.jpg").putExtra("STATUSPAYGIRI", "در حال بررسی").putExtra("MOBILE_CUSTOMER", BUYER)).setup().get();
        // Setup fills the status radio from the extra and fetches the buyer's id asynchronously.
        idleUntil(() -> tracking.reviewingRadio.isChecked() && tracking.userId != null);
        // Picasso hands its results on in batches after a delay: let the clock run
        for (int i = 0; i < 100 && !tracking.imageView.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            // Picasso decodes on its own threads in real time and delivers on the main looper. The
            // loop advances the clock and sleeps briefly, for up to 100 rounds, until the view
            // holds Picasso's drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(tracking.sentRadio.isChecked());
        assertEquals("PicassoDrawable", tracking.imageView.getDrawable().getClass().getSimpleName());

        tracking.sentRadio.performClick();
        assertFalse(tracking.reviewingRadio.isChecked());
        tracking.imageView.performClick();
        // The provider is registered under the MediaStore authority before the camera is chosen,
        // so the screen gets a media URI for its photo.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        tracking.bottomSheet.findViewById(R.id.LinearLayoutCamera).performClick();
        Intent camera = nextStarted(tracking);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app fills the file the screen asked for (through its MediaStore entry)
        Files.write(tracking.photoFile.toPath(), png());
        // An OK result with no data is enough, because the photo is read from the screen's own
        // file.
        shadowOf(tracking).receiveResult(camera, Activity.RESULT_OK, null);
        tracking.findViewById(R.id.ButtonSave).performClick();
        // the form closes, and the buyer hears of it, once the server has stored the tracking
        idleUntil(tracking::isFinishing);
        assertTrue(tracking.isFinishing());

        // The save updates the invoice's tracking status and stores the new photo under the name
        // written to the invoice.
        Map<String, String> invoice = server.where("invoices", "invoice_num", "1001").get(0);
        assertEquals("ارسال شد", invoice.get("status_paygiri"));
        assertTrue(server.images.containsKey(invoice.get("image")));
        assertEquals("pid-of-ali", Pushe.sent.get(0)[0]);
        assertTrue(Pushe.sent.get(0)[1].contains("سفارش شما ارسال شد"));
    }

    @Test
    public void trackingTheServerFailsToStoreKeepsTheFormOpenSaysSoAndTellsNoBuyer() throws Exception {
        server.insert("users", row("mobile", BUYER, "pid", "pid-of-ali"));
        invoice("1001", SHOP, BUYER, "1000", "1", now);
        // Only the tracking-register request fails. The earlier lookups still succeed, so the form
        // fills normally.
        server.scripts.put("orderfinal2.php#PAYGIRIREGISTER", form -> { throw new Exception("down"); });
        ActivityBarname tracking = Robolectric.buildActivity(ActivityBarname.class, new Intent().putExtra("INVOICE_NUMBER", "1001")
                .putExtra("IMAGE", "0").putExtra("STATUSPAYGIRI", "در حال بررسی").putExtra("MOBILE_CUSTOMER", BUYER)).setup().get();
        idleUntil(() -> tracking.reviewingRadio.isChecked() && tracking.userId != null);

        tracking.sentRadio.performClick();
        tracking.findViewById(R.id.ButtonSave).performClick();
        // The failure toast arrives after the request, so the test polls for it.
        idleUntil(() -> "ثبت انجام نشد".equals(lastToast()));
        assertEquals("ثبت انجام نشد", lastToast());
        // The form stays open, and no push is sent when the store fails.
        assertFalse(tracking.isFinishing());
        assertTrue(Pushe.sent.isEmpty());
    }
}
