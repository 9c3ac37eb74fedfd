package com.example.pooshak;

import static com.example.pooshak.ProductFormsTest.placeholderShown;
import static com.example.pooshak.ProductFormsTest.text;
import static com.example.pooshak.ProductFormsTest.type;
import static com.example.pooshak.ProductFormsTest.worksOutLargePricesAndKeepsAPriceThatDoesNotParse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivitySelectImage;
import com.example.pooshak.tak.ActivityInsertProductTak;
import com.example.pooshak.tak.ActivityProductDetailTak;
import com.example.pooshak.tak.ActivityProductTak;
import com.example.pooshak.tak.ActivityUpdateProductTak;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.invoice.adapter.ProductListAdapter;
import stub.server.StandInServer;

/** The retail shop's add and edit product forms with their size, colour and stock rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetailFormsTest extends AppTestBase {
    static final String SHOP = "09350000003";

    @Before
    public void deviceWithPictures() throws Exception {
        // The picture directory needs write-storage permission and must exist before pictures are
        // written into it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // The provider is registered under the authority "media", so the picker's image query is
        // answered from device.paths.
        ProductFormsTest.DeviceImages device = Robolectric.buildContentProvider(ProductFormsTest.DeviceImages.class).create("media").get();
        for (int i = 0; i < 3; i++) {
            // Each picture gets a different red channel (0, 60, 120 for i = 0, 1, 2), so the three
            // images are distinguishable.
            device.paths.add(ProductFormsTest.picture("IMG_" + i + ".png", Color.rgb(60 * i, 100, 200)).getPath());
        }
    }

    /** The owner, signed in, taps the retail shop on the main screen: its product list. */
    private ActivityProductTak openShop(int products) throws Exception {
        // These preferences make MainActivity treat the user as the signed-in owner of the retail
        // shop, and they select the TAK shop type.
        prefs().edit().putString("MOBILE", SHOP).putString("MOBILE2", "0").putString("APPLICATION", "ACTIVE")
                .putString("SHOP_SELECT", "TAK").putString("SUMWALLET", "0").putString("NAME", "سارا").apply();
        server.insert("shops", row("mobile", SHOP, "name", "تک ج", "shop_select", "TAK", "shoptype", "0", "image", "logo.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shops = main.findViewById(R.id.RecyclerView);
        // The shop row is fetched asynchronously. The list is laid out only once its one shop has
        // arrived, because a RecyclerView has no child views to click until layout.
        idleUntil(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() == 1);
        layout(shops);
        shops.getChildAt(0).performClick();
        ActivityProductTak shop = Robolectric.buildActivity(ActivityProductTak.class, nextStarted(main)).setup().get();
        // The caller passes how many products it seeded, and the wait ends only when the list
        // shows exactly that many. A wrong count stalls until idleUntil gives up.
        idleUntil(() -> shop.RecyclerView.getAdapter() != null && shop.RecyclerView.getAdapter().getItemCount() == products);
        layout(shop.RecyclerView);
        return shop;
    }

    private static List<String> shown(RecyclerView list) {
        // Laying the list out first makes views for newly bound rows exist before their texts are
        // collected.
        layout(list);
        return texts(list);
    }

    /** Taps slot 1, picks the picker's first device image and confirms. */
    private static void pickImage(Activity form) {
        form.findViewById(R.id.ImageViewChoose1).performClick();
        Intent open = nextStarted(form);
        // The picker is built as a separate activity from the form's start intent.
        ActivitySelectImage picker = Robolectric.buildActivity(ActivitySelectImage.class, open).setup().get();
        ProductFormsTest.tile(picker, 2).performClick();
        picker.findViewById(R.id.CardViewAdd).performClick();
        // The form and the picker are separate controllers, so the picker's result code and intent
        // must be delivered to the form explicitly, as onActivityResult would receive them.
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void addRow(Activity form, String color, String size, String count) {
        type(form, R.id.EditTextColor, color);
        type(form, R.id.EditTextSize, size);
        type(form, R.id.EditTextCount, count);
        // The row is only taken when colour, size and stock are all non-empty. Callers rely on an
        // empty stock field being refused.
        form.findViewById(R.id.CardViewAddColor).performClick();
    }

    private List<String> storedRows(String productId) {
        // Rows come back in the server's order for this product, so comparisons with a List also
        // check insertion order.
        return server.where("size_color", "product_id", productId).stream()
                .map(r -> r.get("color") + "/" + r.get("size") + "/" + r.get("count")).collect(Collectors.toList());
    }

    @Test
    public void ownerAddsAProductWithImageAndRowsThatAppearsInTheList() throws Exception {
        ActivityProductTak shop = openShop(0);
        shop.addProductLayout.performClick();
        Intent add = nextStarted(shop);
        ActivityInsertProductTak form = Robolectric.buildActivity(ActivityInsertProductTak.class, add).setup().get();
        type(form, R.id.EditTextPrice, "150000");
        // The price field reformats itself with grouping commas as it is typed.
        assertEquals("150,000", text(form, R.id.EditTextPrice));
        type(form, R.id.EditTextOff, "15");
        // Final price is price minus the discount percentage: 150000 × (100 − 15) / 100 = 127500,
        // shown grouped.
        assertEquals("127,500", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextMaterial, "نخ");
        type(form, R.id.EditTextDescription, "یقه گرد");

        // a row needs colour, size and stock
        RecyclerView rows = form.findViewById(R.id.RecyclerView);
        addRow(form, "قرمز", "40", "");
        // The first row lacked stock, so no adapter has been created yet. A null adapter proves
        // nothing was added.
        assertNull(rows.getAdapter());
        addRow(form, "قرمز", "40", "3");
        addRow(form, "آبی", "42", "2");
        assertTrue(shown(rows).containsAll(List.of("رنگ: قرمز", "سایز: 40", "رنگ: آبی", "تعداد: 2")));
        assertEquals(2, rows.getAdapter().getItemCount());

        form.findViewById(R.id.ButtonSave).performClick();
        // Save is refused while no image is picked, even though name aside the rest is filled. The
        // form must stay open.
        assertEquals("تمام فرم را پر کنید", lastToast());
        assertFalse(form.isFinishing());
        pickImage(form);
        assertFalse(placeholderShown(form, 1));
        type(form, R.id.EditTextName, "پیراهن");
        // a save the server fails keeps the form open and says so
        StandInServer.Script insert = server.scripts.put("showproducttak.php#INSERT", f -> { throw new Exception("down"); });
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "خطا در ارتباط با سرور".equals(lastToast()));
        assertFalse(form.isFinishing());
        // A failed save must set no result, so the shop list is not told a product was created.
        assertNull(shadowOf(form).getResultIntent());
        server.scripts.put("showproducttak.php#INSERT", insert);
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        assertTrue(form.isFinishing());
        Map<String, String> stored = server.table("products_tak").get(0);
        // The stored row keeps unformatted numbers ("150000", "127500"). image2 is "0" because
        // only one image was picked, which marks an empty slot.
        assertEquals(Arrays.asList(SHOP, "پیراهن", "150000", "15", "127500", "نخ", "یقه گرد", "0"),
                Arrays.asList(stored.get("mobile_shop"), stored.get("name"), stored.get("price"), stored.get("off"),
                        stored.get("final_price"), stored.get("material"), stored.get("description"), stored.get("image2")));
        // image1 holds a name that must resolve to uploaded bytes in the server's image store.
        assertNotNull(server.images.get(stored.get("image1")));
        assertEquals(List.of("قرمز/40/3", "آبی/42/2"), storedRows(stored.get("id")));

        // The shop launched the form with startActivity-for-result, so the form's result is
        // delivered back to it, which triggers the success toast and a reload.
        shadowOf(shop).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("محصول شما با موفقیت ایجاد شد", lastToast());
        idleUntil(() -> shop.RecyclerView.getAdapter().getItemCount() == 1);
        assertTrue(shown(shop.RecyclerView).containsAll(List.of("پیراهن", "127,500 تومان")));
        // its page offers its rows
        ((ProductListAdapter.ProductViewHolder) shop.RecyclerView.findViewHolderForAdapterPosition(0)).cardView.performClick();
        ActivityProductDetailTak page = Robolectric.buildActivity(ActivityProductDetailTak.class, nextStarted(shop)).setup().get();
        Spinner sizes = page.findViewById(R.id.SpinnerSize);
        idleUntil(() -> sizes.getAdapter() != null && sizes.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("40 - رنگ قرمز", "42 - رنگ آبی"), Arrays.asList(sizes.getAdapter().getItem(0), sizes.getAdapter().getItem(1)));
    }

    @Test
    public void addFormWorksOutLargePricesAndKeepsWorkingWhenThePriceDoesNotParse() throws Exception {
        ActivityProductTak shop = openShop(0);
        shop.addProductLayout.performClick();
        ActivityInsertProductTak form = Robolectric.buildActivity(ActivityInsertProductTak.class, nextStarted(shop)).setup().get();
        // The shared check from ProductFormsTest runs against the retail add form, reached the
        // same way as in the first test.
        worksOutLargePricesAndKeepsAPriceThatDoesNotParse(form);
    }

    @Test
    public void ownerEditsAProductItsRowsAndImages() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A 300×300 JPEG at quality 90 is base64-encoded and stored on the server. The returned
        // name is used below as both image1 and image2.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String front = server.storeImage(Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        Map<String, String> product = server.insert("products_tak", row("mobile_shop", SHOP, "name", "مانتو", "price", "250000",
                "off", "10", "final_price", "225000", "image1", front, "image2", front, "image3", "0", "image4", "0",
                "image5", "0", "material", "کتان", "description", "بلند"));
        String id = product.get("id");
        server.insert("size_color", row("product_id", id, "color", "قرمز", "size", "40", "count", "3"));
        server.insert("size_color", row("product_id", id, "color", "آبی", "size", "42", "count", "2"));
        // The product and its two rows exist before the shop opens, so the list waits for exactly
        // one product.
        ActivityProductTak shop = openShop(1);
        ((ProductListAdapter.ProductViewHolder) shop.RecyclerView.findViewHolderForAdapterPosition(0)).editImage.performClick();
        Intent edit = nextStarted(shop);
        ActivityUpdateProductTak form = Robolectric.buildActivity(ActivityUpdateProductTak.class, edit).setup().get();
        // The edit form opens prefilled, with prices regrouped (250000 becomes "250,000", 225000
        // becomes "225,000").
        assertEquals(Arrays.asList("مانتو", "250,000", "10", "225,000", "کتان", "بلند"),
                Arrays.asList(text(form, R.id.EditTextName), text(form, R.id.EditTextPrice), text(form, R.id.EditTextOff),
                        text(form, R.id.EditTextFinalPrice), text(form, R.id.EditTextMaterial), text(form, R.id.EditTextDescription)));
        assertFalse(placeholderShown(form, 2));
        assertTrue(placeholderShown(form, 3));
        ImageView slot1 = form.findViewById(R.id.ImageViewChoose1);
        // Slot 1's picture is loaded asynchronously from the server's image store.
        idleUntil(() -> slot1.getDrawable() != null);
        assertNotNull(slot1.getDrawable());
        RecyclerView rows = form.findViewById(R.id.RecyclerView);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(shown(rows).containsAll(List.of("رنگ: قرمز", "سایز: 40", "تعداد: 3", "رنگ: آبی")));

        // delete the red row: gone from the server, the rows reload
        RecyclerView.Adapter<?> before = rows.getAdapter();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ImageViewDelete).performClick();
        // Deleting a row reloads the rows into a new adapter, so the wait compares adapter
        // identity instead of the item count.
        idleUntil(() -> rows.getAdapter() != before);
        assertEquals(List.of("آبی/42/2"), storedRows(id));
        assertEquals(1, rows.getAdapter().getItemCount());

        // a row needs colour, size and stock
        addRow(form, "سبز", "44", "");
        // The same rule as on the add form: a row without stock is not added and the count stays
        // 1.
        assertEquals(1, rows.getAdapter().getItemCount());
        addRow(form, "سبز", "44", "4");
        assertEquals(2, rows.getAdapter().getItemCount());

        // delete the second image
        form.findViewById(R.id.ImageViewChoose2).performLongClick();
        // A long press on a filled slot asks for confirmation, and OK empties the slot locally and
        // on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        assertTrue(placeholderShown(form, 2));
        // product is the map the server returned on insert, and the test reads the server's change
        // to image2 through it.
        idleUntil(() -> "0".equals(product.get("image2")));
        assertEquals("0", product.get("image2"));
        // the emptied slot offers nothing more to delete
        Dialog deleted = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.ImageViewChoose2).performLongClick();
        // A long press on an empty slot opens no dialog, so the latest dialog is still the one
        // already confirmed.
        assertSame(deleted, ShadowDialog.getLatestDialog());

        type(form, R.id.EditTextName, "مانتو کتان");
        type(form, R.id.EditTextPrice, "300000");
        // The discount of 10 is kept, so 300000 × 0.9 = 270000.
        assertEquals("270,000", text(form, R.id.EditTextFinalPrice));
        // The UPDATE handler is swapped for one that throws, which checks the failure path before
        // the working handler is restored.
        StandInServer.Script update = server.scripts.put("showproducttak.php#UPDATE", f -> { throw new Exception("down"); });
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "خطا در ارتباط با سرور".equals(lastToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getResultIntent());
        server.scripts.put("showproducttak.php#UPDATE", update);
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        assertTrue(form.isFinishing());
        idleUntil(() -> "مانتو کتان".equals(product.get("name")));
        // The untouched first image keeps its stored name, and the prices are saved without
        // grouping.
        assertEquals(Arrays.asList("300000", "10", "270000", front), Arrays.asList(product.get("price"), product.get("off"),
                product.get("final_price"), product.get("image1")));
        // The deleted red row stays gone, and the new green row is saved after the remaining blue
        // one.
        assertEquals(List.of("آبی/42/2", "سبز/44/4"), storedRows(id));

        shadowOf(shop).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("محصول شما با موفقیت ویرایش شد", lastToast());
        assertTrue(shown(shop.RecyclerView).containsAll(List.of("مانتو کتان", "270,000 تومان")));
        // its page no longer offers the deleted image
        ((ProductListAdapter.ProductViewHolder) shop.RecyclerView.findViewHolderForAdapterPosition(0)).cardView.performClick();
        // The product page is opened with an IMAGE2 extra of "0", so it treats the deleted slot as
        // empty.
        assertEquals("0", nextStarted(shop).getStringExtra("IMAGE2"));
    }

    @Test
    public void editFormWorksOutLargePricesKeepsWorkingWhenThePriceDoesNotParseAndSavesAnOddCount() throws Exception {
        Map<String, String> product = server.insert("products_tak", row("mobile_shop", SHOP, "name", "کت", "price", "250000",
                "off", "0", "final_price", "250000", "image1", "0", "image2", "0", "image3", "0", "image4", "0",
                "image5", "0", "material", "پشم", "description", "null"));
        ActivityProductTak shop = openShop(1);
        ((ProductListAdapter.ProductViewHolder) shop.RecyclerView.findViewHolderForAdapterPosition(0)).editImage.performClick();
        ActivityUpdateProductTak form = Robolectric.buildActivity(ActivityUpdateProductTak.class, nextStarted(shop)).setup().get();
        // "12.5" does not parse as a whole price, so the field keeps what was typed instead of
        // regrouping it. The later typing checks that the form still works after this.
        type(form, R.id.EditTextPrice, "12.5");
        type(form, R.id.EditTextOff, "5");
        assertEquals(Arrays.asList("12.5", "5"), Arrays.asList(text(form, R.id.EditTextPrice), text(form, R.id.EditTextOff)));
        type(form, R.id.EditTextPrice, "30000000");
        // 30000000 with 5 off: 30000000 × 95 / 100 = 28500000. With 10 off below it becomes
        // 27000000, showing that large values are handled without loss.
        assertEquals("28,500,000", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextOff, "10");
        assertEquals("27,000,000", text(form, R.id.EditTextFinalPrice));
        // a stock typed with a space after it is kept as typed
        addRow(form, "مشکی", "48", "4 ");
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        assertTrue(form.isFinishing());
        idleUntil(() -> "27000000".equals(product.get("final_price")));
        assertEquals("27000000", product.get("final_price"));
        assertEquals(List.of("مشکی/48/4 "), storedRows(product.get("id")));
    }
}
