/*
 * Drives the wholesale add, edit and bulk-edit forms and the image picker against the server
 * object from AppTestBase, then checks both the forms' fields and the rows the server holds.
 * Before each test a DeviceImages provider is registered under the "media" authority and seeded
 * with seven PNG files, and the shop preferences the activities read are written. Helpers lay out
 * RecyclerViews at 720x2000 so view holders exist, carry a picker's result back into the form with
 * receiveResult, and wrap a server script to record the forms it gets. Failure cases swap in a
 * throwing script, check that the form stays open, then restore the saved script.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityInsertProductOmde;
import com.example.pooshak.omde.ActivityMarkProductUpdate;
import com.example.pooshak.omde.ActivityProductOmde;
import com.example.pooshak.omde.ActivitySelectImage;
import com.example.pooshak.omde.ActivityUpdateProductOmde;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stub.server.StandInServer;

/** The wholesale product forms (add, edit, bulk edit) and the image picker that feeds them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductFormsTest extends AppTestBase {

    /**
     * Written to both MOBILE and MOBILE_SHOP, so the rows the forms create carry this value in
     * mobile_shop and server.where finds them by it.
     */
    static final String SHOP = "09350000001";

    /** The device's pictures as MediaStore lists them: the DATA column, one row per image. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Index i answers for id i + 1, so ids start at 1; call only appends, so an id, once
         * handed out, keeps pointing at the same path.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The collection URI matches every row, so all paths come back in list order; an item
            // URI with id n matches only paths.get(n - 1), e.g. id 3 gives IMG_2.png; any other
            // URI gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        || uri.equals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1))) {
                    cursor.addRow(new Object[]{paths.get(i)});
                }
            }
            return cursor;
        }

        /** A file the camera is to write becomes a MediaStore entry (Intent's file-to-content conversion). */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The new path's id is the list size after the add: with the seven seeded pictures the
            // first call returns id 8, which query then maps back to index 7.
            paths.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size()));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same PNG type, including the camera's JPEG shot.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert returns no URI and delete and update report zero rows, so the path list only
            // grows through call.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept so a test can find the file behind a URI the camera intent carries.
     */
    DeviceImages device;

    /** A documents app whose rows carry only a display name, no file path. */
    public static class Documents extends DeviceImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored and the single row has no DATA column, so a reader looking for a
            // file path finds none and has only the URI to go on.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }
    }

    @Before
    public void deviceWithPictures() throws Exception {
        // Granted before any activity is built, since the forms and picker read and write external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // The authority name routes the app's queries on MediaStore image URIs to this provider
        // instead of the platform's.
        device = Robolectric.buildContentProvider(DeviceImages.class).create("media").get();
        for (int i = 0; i < 7; i++) {
            // 400x200 pictures of distinct colours; MediaStore lists the oldest first
            device.paths.add(picture("IMG_" + i + ".png", Color.rgb(30 * i, 100, 200)).getPath());
        }
        // The keys each activity reads at start-up; SEARCH is empty and MOBILE and MOBILE_SHOP
        // match, so the shop list shows this shop's own products.
        prefs().edit().putString("MOBILE", SHOP).putString("MOBILE_SHOP", SHOP).putString("SHOP_SELECT", "OMDE")
                .putString("SEARCH", "").putString("IMAGE", "0").putString("SHOPNAME", "پوشاک الف")
                .putString("MEMBER", "3").putString("NAME", "مریم").putString("SUMWALLET", "0").apply();
    }

    /**
     * Writes a solid-colour 400x200 PNG into DCIM on external storage, replacing any file of that
     * name, and returns the file for its path.
     */
    static File picture(String name, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A tile of the picker's grid as laid out on the screen. */
    static View tile(ActivitySelectImage picker, int position) {
        // Layout is redone on each call because findViewHolderForAdapterPosition only finds
        // holders that are laid out; a position outside the 2000-pixel height returns null and the
        // itemView access throws.
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean checked(ActivitySelectImage picker, int position) {
        // The tile's circle CheckBox is how a tile shows that it is selected.
        return ((CheckBox) tile(picker, position).findViewById(R.id.circle)).isChecked();
    }

    /** Taps slot 1 of a form, picks the given grid tiles and confirms; the form gets the result. */
    void pick(Activity form, int... tiles) {
        // Only slot 1 is tapped; the picker's result fills slots from the first empty one, as the
        // one-picture and two-picture tests show.
        form.findViewById(R.id.ImageViewChoose1).performClick();
        Intent open = nextStarted(form);
        assertEquals(ActivitySelectImage.class.getName(), open.getComponent().getClassName());
        // The picker is built from the very intent the form started, so receiveResult below
        // matches the form's pending request.
        ActivitySelectImage picker = Robolectric.buildActivity(ActivitySelectImage.class, open).setup().get();
        for (int position : tiles) {
            tile(picker, position).performClick();
        }
        picker.findViewById(R.id.CardViewAdd).performClick();
        // The confirm card must finish the picker; its result code and intent are then handed to
        // the form as the system would deliver them.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An add form's final price: exact above the int range, and kept when the price does not parse. */
    static void worksOutLargePricesAndKeepsAPriceThatDoesNotParse(Activity form) {
        // With no discount typed the final price equals the price, shown with thousands commas.
        type(form, R.id.EditTextPrice, "30000000");
        assertEquals("30,000,000", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextOff, "10");
        // 30,000,000 less 10 percent is 27,000,000; the same check is made on the edit and bulk
        // forms.
        assertEquals("27,000,000", text(form, R.id.EditTextFinalPrice));
        // a decimal price is not worked out; the final price stays as it was
        type(form, R.id.EditTextPrice, "12.5");
        type(form, R.id.EditTextOff, "5");
        // Typing 5 off on an unparsable price leaves the three fields as they stand, with no
        // exception and no reformatting.
        assertEquals(Arrays.asList("12.5", "5", "27,000,000"),
                Arrays.asList(text(form, R.id.EditTextPrice), text(form, R.id.EditTextOff), text(form, R.id.EditTextFinalPrice)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean placeholderShown(Activity form, int slot) {
        // Slots are 1-based; a visible placeholder layout means the slot holds no picture.
        int[] ids = {R.id.LinearLayoutImage1, R.id.LinearLayoutImage2, R.id.LinearLayoutImage3, R.id.LinearLayoutImage4, R.id.LinearLayoutImage5};
        return form.findViewById(ids[slot - 1]).getVisibility() == View.VISIBLE;
    }

    static RecyclerView shopList(ActivityProductOmde shop, int rows) throws Exception {
        RecyclerView list = shop.findViewById(R.id.RecyclerView);
        // The list is only laid out once its adapter exists and holds the expected row count, so
        // the children read afterwards are the loaded rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /** The forms the stand-in's script gets, in order, while it still does its work. */
    List<Map<String, String>> record(String script) {
        // The wrapper records each form and then calls the script it replaced, so the server's
        // reply and stored rows stay the same; the key must already have a script, or real is null
        // and handle throws.
        List<Map<String, String>> forms = new ArrayList<>();
        StandInServer.Script real = server.scripts.get(script);
        server.scripts.put(script, form -> {
            forms.add(form);
            return real.handle(form);
        });
        return forms;
    }

    String storedJpeg(int width, int height, int color) {
        // A solid-colour picture is JPEG-encoded, sent as Base64 and stored; the key the server
        // returns is what the product's image fields hold.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return server.storeImage(Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    @Test
    public void addProductWithPickedImageAppearsInTheShopList() throws Exception {
        ActivityProductOmde shop = Robolectric.buildActivity(ActivityProductOmde.class).setup().get();
        settle();
        // Adding is started from the shop screen so the form's result can be handed back to it
        // later.
        shop.findViewById(R.id.LinearLayoutAddProduct).performClick();
        Intent add = nextStarted(shop);
        ActivityInsertProductOmde form = Robolectric.buildActivity(ActivityInsertProductOmde.class, add).setup().get();

        type(form, R.id.EditTextPrice, "1250000");
        // The price field reformats itself with commas as it is typed; 1,250,000 less 20 percent
        // gives a final price of 1,000,000.
        assertEquals("1,250,000", text(form, R.id.EditTextPrice));
        type(form, R.id.EditTextOff, "20");
        assertEquals("1,000,000", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextSize, "38-44");
        type(form, R.id.EditTextCount, "12");
        type(form, R.id.EditTextCountInJin, "6");
        type(form, R.id.EditTextMaterial, "نخ");
        type(form, R.id.EditTextDescription, "پیراهن مردانه");
        form.findViewById(R.id.ButtonSave).performClick();
        // The form is refused while the name is empty and no picture is chosen, and it stays open.
        assertEquals("تمام فرم را پر کنید", lastToast());
        assertFalse(form.isFinishing());

        // Tile 2 is the first device picture, after the camera and gallery tiles; only slot 1 gets
        // it.
        pick(form, 2);
        assertFalse(placeholderShown(form, 1));
        assertTrue(placeholderShown(form, 2));
        type(form, R.id.EditTextName, "پیراهن چهارخانه");
        form.findViewById(R.id.ButtonSave).performClick();
        // Saving goes over the network, so the test waits for the form to finish before reading
        // its result.
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        Map<String, String> stored = server.where("products", "mobile_shop", SHOP).get(0);
        // The server gets plain digits with the display commas removed.
        assertEquals(Arrays.asList("پیراهن چهارخانه", "1250000", "20", "1000000", "38-44", "12", "6", "نخ", "پیراهن مردانه"),
                Arrays.asList(stored.get("name"), stored.get("price"), stored.get("off"), stored.get("final_price"), stored.get("size"),
                        stored.get("count"), stored.get("count_in_jin"), stored.get("material"), stored.get("description")));
        // An empty picture slot is sent as "0".
        assertEquals("0", stored.get("image2"));
        // the picked picture, scaled to fit 1000x1000 and sent as JPEG
        Bitmap image = BitmapFactory.decodeByteArray(server.images.get(stored.get("image1")), 0, server.images.get(stored.get("image1")).length);
        assertEquals(1000, Math.max(image.getWidth(), image.getHeight()));

        // Passing the form's OK result back to the shop makes it show the success toast and reload
        // its list.
        shadowOf(shop).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("محصول شما با موفقیت ایجاد شد", lastToast());
        RecyclerView list = shopList(shop, 1);
        assertTrue(texts(list).contains("پیراهن چهارخانه"));
        assertTrue(texts(list).contains("1,000,000 تومان"));
        ImageView rowImage = list.getChildAt(0).findViewById(R.id.ImageView);
        // The row picture arrives after the row is bound, so the test waits for the drawable.
        idleUntil(() -> rowImage.getDrawable() != null);
        assertNotNull(rowImage.getDrawable());
    }

    @Test
    public void addFormWorksOutLargePricesAndKeepsWorkingWhenThePriceDoesNotParse() throws Exception {
        ActivityInsertProductOmde form = Robolectric.buildActivity(ActivityInsertProductOmde.class).setup().get();
        worksOutLargePricesAndKeepsAPriceThatDoesNotParse(form);
    }

    @Test
    public void addFormStaysOpenAndSaysSoWhenTheServerFails() throws Exception {
        ActivityInsertProductOmde form = Robolectric.buildActivity(ActivityInsertProductOmde.class).setup().get();
        type(form, R.id.EditTextName, "کت");
        type(form, R.id.EditTextPrice, "900000");
        type(form, R.id.EditTextSize, "L");
        type(form, R.id.EditTextCount, "2");
        type(form, R.id.EditTextCountInJin, "4");
        // A script that throws makes the REGISTER request fail as a server error would.
        server.scripts.put("showproductomde.php#REGISTER", f -> { throw new Exception("down"); });
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "خطا در ارتباط با سرور".equals(lastToast()));
        assertEquals("خطا در ارتباط با سرور", lastToast());
        // On failure the progress dialog must be dismissed and the result left unset, so the shop
        // screen sees no new product.
        assertFalse(form.progressDialog.isShowing());
        assertFalse(form.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void editProductShowsItsValuesThenSavesChangedValuesAndImages() throws Exception {
        String front = storedJpeg(300, 300, Color.RED);
        String back = storedJpeg(300, 300, Color.BLUE);
        // The map insert returns is the server's own row, so later reads of product see what saves
        // and deletes change.
        Map<String, String> product = server.insert("products", row("mobile_shop", SHOP, "name", "مانتو", "price", "250000",
                "off", "10", "final_price", "225000", "image1", front, "image2", back, "image3", "0", "image4", "0", "image5", "0",
                "size", "L", "material", "کتان", "count", "5", "count_in_jin", "4", "description", "بلند"));
        // what both product lists (2- and 3-column) write before they open the form
        prefs().edit().putString("POSITION_EDIT", "0").putString("ID", product.get("id")).putString("NAME_EDIT", "مانتو")
                .putString("SIZE", "L").putString("IMAGE1", front).putString("IMAGE2", back).putString("IMAGE3", "0")
                .putString("IMAGE4", "0").putString("IMAGE5", "0").putString("COUNT", "5").putString("MATERIAL", "کتان")
                .putString("PRICE", "250000").putString("OFF", "10").putString("FINAL_PRICE", "225000")
                .putString("DESCRIPTION_EDIT", "بلند").putString("COUNT_IN_JIN", "4").apply();

        ActivityUpdateProductOmde form = Robolectric.buildActivity(ActivityUpdateProductOmde.class).setup().get();
        assertEquals(Arrays.asList("مانتو", "250,000", "10", "225,000", "L", "5", "4", "کتان", "بلند"),
                Arrays.asList(text(form, R.id.EditTextName), text(form, R.id.EditTextPrice), text(form, R.id.EditTextOff),
                        text(form, R.id.EditTextFinalPrice), text(form, R.id.EditTextSize), text(form, R.id.EditTextCount),
                        text(form, R.id.EditTextCountInJin), text(form, R.id.EditTextMaterial), text(form, R.id.EditTextDescription)));
        // Slots 1 and 2 have stored keys and hide their placeholders; slot 3 holds "0" and shows
        // its placeholder.
        assertFalse(placeholderShown(form, 1));
        assertFalse(placeholderShown(form, 2));
        assertTrue(placeholderShown(form, 3));
        ImageView slot1 = form.findViewById(R.id.ImageViewChoose1);
        idleUntil(() -> slot1.getDrawable() != null);
        assertNotNull(slot1.getDrawable());

        // delete the second image
        form.findViewById(R.id.ImageViewChoose2).performLongClick();
        // Long-press opens a confirmation dialog; confirming clears the slot at once and the
        // server's image2 turns "0" before any save.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        assertTrue(placeholderShown(form, 2));
        idleUntil(() -> "0".equals(product.get("image2")));
        assertEquals("0", product.get("image2"));

        // replace the first image and change the values
        pick(form, 3);
        assertFalse(placeholderShown(form, 1));
        type(form, R.id.EditTextName, "مانتو کتان");
        type(form, R.id.EditTextPrice, "300000");
        // The new price keeps the stored 10 percent discount: 300,000 less 10 percent is 270,000.
        assertEquals("270,000", text(form, R.id.EditTextFinalPrice));
        // a save the server fails keeps the form open and says so
        StandInServer.Script update = server.scripts.put("showproductomde.php#UPDATE", f -> { throw new Exception("down"); });
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "خطا در ارتباط با سرور".equals(lastToast()));
        assertFalse(form.isFinishing());
        // A failed save sets no result intent, so the list that opened the form sees no update.
        assertNull(shadowOf(form).getResultIntent());
        server.scripts.put("showproductomde.php#UPDATE", update);
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        assertTrue(form.isFinishing());
        // Success is reported through the RESULT_UPDATE extra set to "1".
        assertEquals("1", shadowOf(form).getResultIntent().getStringExtra("RESULT_UPDATE"));
        idleUntil(() -> "مانتو کتان".equals(product.get("name")));
        // Fields left alone, such as the 10 off and the deleted image2, keep their values in the
        // saved row.
        assertEquals(Arrays.asList("مانتو کتان", "300000", "10", "270000", "0"),
                Arrays.asList(product.get("name"), product.get("price"), product.get("off"), product.get("final_price"), product.get("image2")));
        // The picked picture was uploaded under a new key rather than overwriting the old one.
        assertNotEquals(front, product.get("image1"));
        assertNotNull(server.images.get(product.get("image1")));

        // A fresh shop screen shows the updated row, checking that the list reads the saved
        // values.
        ActivityProductOmde shop = Robolectric.buildActivity(ActivityProductOmde.class).setup().get();
        RecyclerView list = shopList(shop, 1);
        assertTrue(texts(list).contains("مانتو کتان"));
        assertTrue(texts(list).contains("270,000 تومان"));
    }

    /** The edit form opened for a stored product, with what the product lists write before they open it. */
    ActivityUpdateProductOmde openEditForm(Map<String, String> product) {
        prefs().edit().putString("POSITION_EDIT", "0").putString("ID", product.get("id")).putString("NAME_EDIT", product.get("name"))
                .putString("SIZE", "L").putString("IMAGE1", product.get("image1")).putString("IMAGE2", product.get("image2"))
                .putString("IMAGE3", "0").putString("IMAGE4", "0").putString("IMAGE5", "0").putString("COUNT", "5")
                .putString("MATERIAL", "کتان").putString("PRICE", product.get("price")).putString("OFF", "0")
                .putString("FINAL_PRICE", product.get("price")).putString("DESCRIPTION_EDIT", "").putString("COUNT_IN_JIN", "4").apply();
        return Robolectric.buildActivity(ActivityUpdateProductOmde.class).setup().get();
    }

    /**
     * The product has one picture slot given by image1 and "0" in the rest; pass "0" for none.
     */
    Map<String, String> storedProduct(String image1) {
        return server.insert("products", row("mobile_shop", SHOP, "name", "کاپشن", "price", "250000", "off", "0",
                "final_price", "250000", "image1", image1, "image2", "0", "image3", "0", "image4", "0", "image5", "0",
                "size", "L", "material", "کتان", "count", "5", "count_in_jin", "4", "description", ""));
    }

    @Test
    public void editFormWorksOutLargePricesAndKeepsWorkingWhenThePriceDoesNotParse() throws Exception {
        Map<String, String> product = storedProduct("0");
        ActivityUpdateProductOmde form = openEditForm(product);
        type(form, R.id.EditTextPrice, "30000000");
        assertEquals("30,000,000", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextOff, "10");
        assertEquals("27,000,000", text(form, R.id.EditTextFinalPrice));
        form.findViewById(R.id.ButtonSave).performClick();
        // The saved final price is plain digits, without the display commas.
        idleUntil(() -> "27000000".equals(product.get("final_price")));
        assertEquals("27000000", product.get("final_price"));

        // A second form is opened from the same preferences; the decimal price and the discount
        // stay as typed.
        form = openEditForm(product);
        type(form, R.id.EditTextPrice, "12.5");
        type(form, R.id.EditTextOff, "5");
        assertEquals(Arrays.asList("12.5", "5"), Arrays.asList(text(form, R.id.EditTextPrice), text(form, R.id.EditTextOff)));
    }

    @Test
    public void editFormDeletesAStoredImageOnceAndAPickedOneOnlyOnTheForm() throws Exception {
        Map<String, String> product = storedProduct(storedJpeg(300, 300, Color.RED));
        // Recording starts before the form opens, so every delete request it sends is counted.
        List<Map<String, String>> deletes = record("showproductomde.php#IMAGE_DELETE");
        ActivityUpdateProductOmde form = openEditForm(product);
        form.findViewById(R.id.ImageViewChoose1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        idleUntil(() -> "0".equals(product.get("image1")));
        // Deleting a picture stored on the server sends exactly one delete request and clears
        // image1.
        assertEquals(1, deletes.size());

        // a picture picked into the emptied slot, then deleted: nothing to delete on the server
        pick(form, 3);
        assertFalse(placeholderShown(form, 1));
        form.findViewById(R.id.ImageViewChoose1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
        assertTrue(placeholderShown(form, 1));
        form.findViewById(R.id.ButtonSave).performClick();
        // Waiting for an UPDATE request and then settling lets everything the save started run
        // before counting.
        idleUntil(() -> server.lastForm.containsKey("showproductomde.php") && "UPDATE".equals(server.lastForm.get("showproductomde.php").get("FUNCTION")));
        settle();
        // Still one request: removing a picture that was only picked sends nothing to the server.
        assertEquals(1, deletes.size());
        assertEquals("0", product.get("image1"));
        // The form records the emptied slot 1 as "0" under IMAGE1_UPDATE_OMDE.
        assertEquals("0", prefs().getString("IMAGE1_UPDATE_OMDE", null));
    }

    @Test
    public void bulkEditGivesTheMarkedProductsTheValuesEntered() throws Exception {
        List<Map<String, String>> products = new ArrayList<>();
        for (String name : new String[]{"شلوار", "جین", "کت"}) {
            products.add(server.insert("products", row("mobile_shop", SHOP, "name", name, "price", "100000", "off", "0",
                    "final_price", "100000", "image1", "0", "image2", "0", "image3", "0", "image4", "0", "image5", "0",
                    "size", "M", "material", "پنبه", "count", "3", "count_in_jin", "6", "description", "")));
        }
        // what the 2-column list writes for the marked products
        prefs().edit().putString("PRODUCT_POSITION_EDIT", new Gson().toJson(Arrays.asList(0, 2)))
                .putString("PRODUCT_ID_EDIT", new Gson().toJson(Arrays.asList(products.get(0).get("id"), products.get(2).get("id")))).apply();

        ActivityMarkProductUpdate form = Robolectric.buildActivity(ActivityMarkProductUpdate.class).setup().get();
        type(form, R.id.EditTextPrice, "300000");
        type(form, R.id.EditTextOff, "10");
        assertEquals("270,000", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextCount, "7");
        // The first save fails and must leave the form open; the working script is then put back
        // for the retry.
        StandInServer.Script markAll = server.scripts.put("showproductomde.php#UPDATE_MARK_ALL", f -> { throw new Exception("down"); });
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "خطا در ارتباط با سرور".equals(lastToast()));
        assertFalse(form.isFinishing());
        server.scripts.put("showproductomde.php#UPDATE_MARK_ALL", markAll);
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(form::isFinishing);
        assertEquals("1", shadowOf(form).getResultIntent().getStringExtra("RESULT_UPDATE_MARK_ALL"));
        // Waiting on the last marked product's count means the bulk update has reached every
        // marked row.
        idleUntil(() -> "7".equals(products.get(2).get("count")));

        for (int i : new int[]{0, 2}) {
            // Typed fields are written to each marked row and untyped ones such as size keep their
            // values; 300,000 less 10 percent gives 270,000.
            assertEquals(Arrays.asList("300000", "10", "270000", "7", "M"), Arrays.asList(products.get(i).get("price"),
                    products.get(i).get("off"), products.get(i).get("final_price"), products.get(i).get("count"), products.get(i).get("size")));
        }
        assertEquals(Arrays.asList("شلوار", "کت"), Arrays.asList(products.get(0).get("name"), products.get(2).get("name")));
        // The unmarked product keeps its old price and count.
        assertEquals(Arrays.asList("100000", "3"), Arrays.asList(products.get(1).get("price"), products.get(1).get("count")));

        ActivityProductOmde shop = Robolectric.buildActivity(ActivityProductOmde.class).setup().get();
        List<String> shown = texts(shopList(shop, 3));
        // Two rows show the new final price and the unmarked one the old, so the list reflects the
        // bulk save.
        assertEquals(2, shown.stream().filter("270,000 تومان"::equals).count());
        assertTrue(shown.contains("100,000 تومان"));
    }

    @Test
    public void bulkEditWorksOutLargePricesAndKeepsWorkingWhenThePriceDoesNotParse() throws Exception {
        Map<String, String> product = storedProduct("0");
        // The marked list is read when a form starts, so it is written again before each new bulk
        // form.
        prefs().edit().putString("PRODUCT_POSITION_EDIT", new Gson().toJson(Arrays.asList(0)))
                .putString("PRODUCT_ID_EDIT", new Gson().toJson(Arrays.asList(product.get("id")))).apply();
        ActivityMarkProductUpdate form = Robolectric.buildActivity(ActivityMarkProductUpdate.class).setup().get();
        type(form, R.id.EditTextPrice, "30000000");
        assertEquals("30,000,000", text(form, R.id.EditTextFinalPrice));
        type(form, R.id.EditTextOff, "10");
        assertEquals("27,000,000", text(form, R.id.EditTextFinalPrice));
        form.findViewById(R.id.ButtonSave).performClick();
        idleUntil(() -> "27000000".equals(product.get("final_price")));
        assertEquals("27000000", product.get("final_price"));

        prefs().edit().putString("PRODUCT_POSITION_EDIT", new Gson().toJson(Arrays.asList(0)))
                .putString("PRODUCT_ID_EDIT", new Gson().toJson(Arrays.asList(product.get("id")))).apply();
        form = Robolectric.buildActivity(ActivityMarkProductUpdate.class).setup().get();
        type(form, R.id.EditTextPrice, "12.5");
        type(form, R.id.EditTextOff, "5");
        assertEquals(Arrays.asList("12.5", "5"), Arrays.asList(text(form, R.id.EditTextPrice), text(form, R.id.EditTextOff)));
    }

    @Test
    public void pickerShowsDeviceImagesWithCameraAndGalleryTilesAndReturnsUpToFive() throws Exception {
        ActivityInsertProductOmde form = Robolectric.buildActivity(ActivityInsertProductOmde.class).setup().get();
        form.findViewById(R.id.ImageViewChoose1).performClick();
        Intent open = nextStarted(form);
        ActivitySelectImage picker = Robolectric.buildActivity(ActivitySelectImage.class, open).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Two tiles for the camera and the gallery come ahead of the seven device pictures.
        assertEquals(2 + 7, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("دوربین"), texts(tile(picker, 0)));
        assertEquals(Arrays.asList("گالری"), texts(tile(picker, 1)));

        tile(picker, 0).performClick();
        Intent camera = nextStarted(picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the output URI the shot is to be written to.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        tile(picker, 1).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted(picker).getAction());

        // Positions 2 to 6 select five pictures, the most allowed.
        for (int position = 2; position < 7; position++) {
            tile(picker, position).performClick();
        }
        tile(picker, 7).performClick();
        // A sixth tap is refused with a toast and its tile is left unchecked.
        assertEquals("حداکثر 5 عکس میتوانید انتخاب کنید", lastToast());
        assertFalse(checked(picker, 7));
        // untapping one frees a place for another
        tile(picker, 2).performClick();
        tile(picker, 7).performClick();
        assertTrue(checked(picker, 7));

        picker.findViewById(R.id.CardViewAdd).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        for (int slot = 1; slot <= 5; slot++) {
            assertFalse(placeholderShown(form, slot));
        }
        // Five pictures fill all five slots; "0" would mark a slot left empty.
        assertEquals(5, Arrays.asList(form.encodedImage1, form.encodedImage2, form.encodedImage3, form.encodedImage4, form.encodedImage5)
                .stream().filter(s -> !s.equals("0")).count());
    }

    @Test
    public void cameraShotsAndSystemPickerImagesJoinTheSelectionAndReachTheForm() throws Exception {
        ActivityInsertProductOmde form = Robolectric.buildActivity(ActivityInsertProductOmde.class).setup().get();
        form.findViewById(R.id.ImageViewChoose1).performClick();
        Intent open = nextStarted(form);
        ActivitySelectImage picker = Robolectric.buildActivity(ActivitySelectImage.class, open).setup().get();

        tile(picker, 0).performClick();
        Intent camera = nextStarted(picker);
        // The URI's id less one indexes device.paths, as DeviceImages.call assigns it; the test
        // writes a 300x600 JPEG there as the camera would.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(device.paths.get((int) ContentUris.parseId(shot) - 1))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data, so the picker must use the output URI it passed.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        tile(picker, 1).performClick();
        Intent gallery = nextStarted(picker);
        // The gallery returns item id 1, which the provider maps to the first device picture.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        // both come first in the grid, checked; the picked device image is not listed twice
        assertTrue(checked(picker, 2));
        assertTrue(checked(picker, 3));
        // The shot adds one tile: 2 + 7 + 1 = 10, since the gallery picture is already among the
        // seven.
        assertEquals(2 + 7 + 1, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // the shot can be untapped and tapped again like any image
        tile(picker, 3).performClick();
        assertFalse(checked(picker, 3));
        tile(picker, 3).performClick();
        assertTrue(checked(picker, 3));

        picker.findViewById(R.id.CardViewAdd).performClick();
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two selected pictures fill slots 1 and 2 and leave slot 3 empty.
        assertFalse(placeholderShown(form, 1));
        assertFalse(placeholderShown(form, 2));
        assertTrue(placeholderShown(form, 3));
    }

    @Test
    public void aDocumentWithoutAFilePathJoinsTheSelectionByItsUriAndCanBeUntapped() throws Exception {
        // Registering under "docs" makes the picked document URI resolve to a provider whose rows
        // have no file path.
        Robolectric.buildContentProvider(Documents.class).create("docs");
        ActivityInsertProductOmde form = Robolectric.buildActivity(ActivityInsertProductOmde.class).setup().get();
        form.findViewById(R.id.ImageViewChoose1).performClick();
        ActivitySelectImage picker = Robolectric.buildActivity(ActivitySelectImage.class, nextStarted(form)).setup().get();
        tile(picker, 1).performClick();
        shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/document/7")));
        assertTrue(checked(picker, 2));
        // The selection is kept in SELECTIMAGE as a JSON array of strings, here the document URI
        // itself.
        assertEquals("[\"content://docs/document/7\"]", prefs().getString("SELECTIMAGE", null));
        tile(picker, 2).performClick();
        assertFalse(checked(picker, 2));
        // Untapping removes the URI, leaving an empty array rather than no value.
        assertEquals("[]", prefs().getString("SELECTIMAGE", null));
    }
}
