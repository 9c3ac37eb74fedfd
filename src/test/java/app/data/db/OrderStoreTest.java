/*
 * Checks OrderStore's two cart tables against a Robolectric database. Rows written straight
 * through dbHelper come back from getOrders and getOrdersTak as JSON, filtered by shop and table.
 * deleteOrder and deleteOrderTak each remove a row by product and shop and return how many rows
 * went.
 */
package app.data.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {

    /** Inserts a cart line the way the product pages do. */
    private static void addLine(SQLiteDatabase db, String table, String shop, String product, String mount) {
        ContentValues values = new ContentValues();
        values.put("MOBILE_SHOP", shop);
        values.put("PRODUCT_ID", product);
        values.put("PRODUCT_NAME", "p" + product);
        values.put("PRODUCT_PRICE", "1000");
        values.put("PRODUCT_MOUNT", mount);
        values.put("PRODUCT_SIZE", "L");
        // tbl_order rows get PRODUCT_COUNT_JIN and any other table gets PRODUCT_COLOR, the column
        // that each table's reader is checked for below.
        values.put(table.equals("tbl_order") ? "PRODUCT_COUNT_JIN" : "PRODUCT_COLOR", "x");
        db.insert(table, null, values);
    }

    @Test
    public void cartLinesAreReadPerShopAndTableAndDeletedOneByOne() throws Exception {
        OrderStore store = new OrderStore(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = store.dbHelper.getWritableDatabase();
        addLine(db, "tbl_order", "0911", "1", "3");
        addLine(db, "tbl_order", "0911", "2", "5");
        addLine(db, "tbl_order", "0912", "3", "1");
        addLine(db, "tbl_order_tak", "0911", "4", "2");

        // Shop 0911 has two tbl_order lines and one tbl_order_tak line; only the two tbl_order
        // lines come back, in insertion order.
        JSONArray shop1 = store.getOrders("0911");
        assertEquals(2, shop1.length());
        assertEquals("p1", shop1.getJSONObject(0).getString("PRODUCT_NAME"));
        assertEquals("5", shop1.getJSONObject(1).getString("PRODUCT_MOUNT"));
        assertEquals("x", shop1.getJSONObject(0).getString("PRODUCT_COUNT_JIN"));
        assertEquals(1, store.getOrders("0912").length());
        JSONArray tak = store.getOrdersTak("0911");
        assertEquals(1, tak.length());
        assertEquals("x", tak.getJSONObject(0).getString("PRODUCT_COLOR"));

        assertEquals(1, store.deleteOrder("1", "0911"));
        // A second delete of product 1 finds no row and returns 0, and deleteOrder leaves the same
        // shop's tak line alone.
        assertEquals(0, store.deleteOrder("1", "0911"));
        assertEquals(1, store.getOrders("0911").length());
        assertEquals(1, store.getOrdersTak("0911").length());
        assertEquals(1, store.deleteOrderTak("4", "0911"));
        assertEquals(0, store.getOrdersTak("0911").length());
    }
}
