/*
 * Keeps a local SQLite cart in two order tables and a shop table, and hands rows back as JSON
 * arrays or counts. Each public method gets a writable database from the helper and runs one
 * parameterised query or delete keyed by a shop value. It returns a JSONArray of row objects, a
 * deleted-row count or a match count. The nested helper creates all three tables on first open,
 * and on an upgrade drops and recreates them, so stored rows do not survive a version change.
 */
package app.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStore {

    /**
     * The same helper serves every method; it is built in the constructor, and the database file
     * is only opened, created or upgraded when a method first calls getWritableDatabase.
     */
    public DbHelper dbHelper;
    // Constructor

    public OrderStore(Context mContext) {
        dbHelper = new DbHelper(mContext);
    }
     // Get all orders of a shop
    public JSONArray getOrders(String mobile_shop) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The shop value is bound as a parameter and matched as text; an unknown shop gives an
        // empty array, not null.
        Cursor cursor = db.rawQuery("select * from  tbl_order where MOBILE_SHOP =?  ", new String[]{mobile_shop});

        int id;
        final JSONArray orders = new JSONArray();

        // Each row becomes one JSON object; every value is read with getString, so price, amount
        // and count reach callers as text.
        while (cursor.moveToNext()) {

            id = cursor.getInt(cursor.getColumnIndex("_id"));


            final JSONObject object = new JSONObject();
            try {
                // The key is id while the column is _id; the integer is turned into a string to
                // match the other values.
                object.put("id", String.valueOf(id));
                object.put("MOBILE_SHOP", cursor.getString(cursor.getColumnIndex("MOBILE_SHOP")));

                object.put("PRODUCT_ID", cursor.getString(cursor.getColumnIndex("PRODUCT_ID")));
                object.put("PRODUCT_NAME", cursor.getString(cursor.getColumnIndex("PRODUCT_NAME")));
                object.put("PRODUCT_PRICE", cursor.getString(cursor.getColumnIndex("PRODUCT_PRICE")));
                object.put("PRODUCT_MOUNT", cursor.getString(cursor.getColumnIndex("PRODUCT_MOUNT")));
                object.put("PRODUCT_IMAGE1", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE1")));
                object.put("PRODUCT_IMAGE2", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE2")));
                object.put("PRODUCT_IMAGE3", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE3")));
                object.put("PRODUCT_IMAGE4", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE4")));
                object.put("PRODUCT_IMAGE5", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE5")));
                object.put("PRODUCT_MATERIAL", cursor.getString(cursor.getColumnIndex("PRODUCT_MATERIAL")));
                object.put("PRODUCT_COUNT_JIN", cursor.getString(cursor.getColumnIndex("PRODUCT_COUNT_JIN")));
                object.put("PRODUCT_DESCRIPTION", cursor.getString(cursor.getColumnIndex("PRODUCT_DESCRIPTION")));
                object.put("PRODUCT_SIZE", cursor.getString(cursor.getColumnIndex("PRODUCT_SIZE")));
                object.put("PRODUCT_COUNT", cursor.getString(cursor.getColumnIndex("PRODUCT_COUNT")));
                orders.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return orders;
    }

    // Get all orders of a shop from tbl_order_tak
    public JSONArray getOrdersTak(String mobile_shop) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from  tbl_order_tak where MOBILE_SHOP =?  ", new String[]{mobile_shop});

        int id;
        final JSONArray orders = new JSONArray();

        // Same row-to-object mapping as getOrders, including the per-row skip on a JSON error.
        while (cursor.moveToNext()) {

            id = cursor.getInt(cursor.getColumnIndex("_id"));


            final JSONObject object = new JSONObject();
            try {
                object.put("id", String.valueOf(id));
                object.put("MOBILE_SHOP", cursor.getString(cursor.getColumnIndex("MOBILE_SHOP")));

                object.put("PRODUCT_ID", cursor.getString(cursor.getColumnIndex("PRODUCT_ID")));
                object.put("PRODUCT_NAME", cursor.getString(cursor.getColumnIndex("PRODUCT_NAME")));
                object.put("PRODUCT_PRICE", cursor.getString(cursor.getColumnIndex("PRODUCT_PRICE")));
                object.put("PRODUCT_MOUNT", cursor.getString(cursor.getColumnIndex("PRODUCT_MOUNT")));
                object.put("PRODUCT_IMAGE1", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE1")));
                object.put("PRODUCT_IMAGE2", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE2")));
                object.put("PRODUCT_IMAGE3", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE3")));
                object.put("PRODUCT_IMAGE4", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE4")));
                object.put("PRODUCT_IMAGE5", cursor.getString(cursor.getColumnIndex("PRODUCT_IMAGE5")));
                object.put("PRODUCT_MATERIAL", cursor.getString(cursor.getColumnIndex("PRODUCT_MATERIAL")));
                object.put("PRODUCT_DESCRIPTION", cursor.getString(cursor.getColumnIndex("PRODUCT_DESCRIPTION")));
                object.put("PRODUCT_SIZE", cursor.getString(cursor.getColumnIndex("PRODUCT_SIZE")));
                object.put("PRODUCT_COUNT", cursor.getString(cursor.getColumnIndex("PRODUCT_COUNT")));
                // PRODUCT_COLOR exists only in tbl_order_tak and PRODUCT_COUNT_JIN only in
                // tbl_order, so each reader fits just its own table.
                object.put("PRODUCT_COLOR", cursor.getString(cursor.getColumnIndex("PRODUCT_COLOR")));
                orders.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return orders;
    }

    /**
     * Removes every row matching both product and shop, so repeated rows for one product all go;
     * returns how many were deleted, zero when none match.
     */
    public int deleteOrder(String PRODUCT_ID, String MOBILE_SHOP) {
        return dbHelper.getWritableDatabase().delete("tbl_order", "PRODUCT_ID =? and MOBILE_SHOP =?", new String[]{
                PRODUCT_ID, MOBILE_SHOP
        });
    }

    /**
     * Same as deleteOrder but on tbl_order_tak; OrderListResponseListener calls it for products
     * whose ordered amount exceeds the server's count.
     */
    public int deleteOrderTak(String PRODUCT_ID, String MOBILE_SHOP) {
        return dbHelper.getWritableDatabase().delete("tbl_order_tak", "PRODUCT_ID =? and MOBILE_SHOP =?", new String[]{
                PRODUCT_ID, MOBILE_SHOP
        });
    }

    /**
     * Returns how many tbl_shop rows have this ID_SHOP, so a caller can treat any value above zero
     * as present.
     */
    public int hasShop(String shop) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cur = db.rawQuery("select * from  tbl_shop where ID_SHOP =?  ", new String[]{shop});
        return cur.getCount();

    }

    public class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            // Database name and schema version 2 are fixed here; a higher version makes the next
            // open run onUpgrade.
            super(context, "DATABASEPOOSHAK", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // All product columns are declared VARCHAR, which is why the readers above fetch every
            // value with getString.
            final String order = "CREATE TABLE tbl_order (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOBILE_SHOP VARCHAR(255) ,IMAGE_SHOP VARCHAR(255) ,NAME_SHOP VARCHAR(255) ,DESCRIPTION_SHOP VARCHAR(255) ,PID VARCHAR(255) ,PRODUCT_ID VARCHAR(255) ,PRODUCT_NAME VARCHAR(255) ,PRODUCT_PRICE VARCHAR(255) ,PRODUCT_MOUNT VARCHAR(255) ,PRODUCT_IMAGE1 VARCHAR(255) ,PRODUCT_IMAGE2 VARCHAR(255) ,PRODUCT_IMAGE3 VARCHAR(255) ,PRODUCT_IMAGE4 VARCHAR(255) ,PRODUCT_IMAGE5 VARCHAR(255) ,PRODUCT_MATERIAL VARCHAR(255) ,PRODUCT_COUNT_JIN VARCHAR(255) ,PRODUCT_DESCRIPTION VARCHAR(255) ,PRODUCT_SIZE VARCHAR(255) ,PRODUCT_COUNT VARCHAR(255) );";
            // Differs from tbl_order only by lacking PRODUCT_COUNT_JIN and adding PRODUCT_COLOR.
            final String order_tak = "CREATE TABLE tbl_order_tak (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOBILE_SHOP VARCHAR(255) ,IMAGE_SHOP VARCHAR(255) ,NAME_SHOP VARCHAR(255) ,DESCRIPTION_SHOP VARCHAR(255) ,PID VARCHAR(255) ,PRODUCT_ID VARCHAR(255) ,PRODUCT_NAME VARCHAR(255) ,PRODUCT_PRICE VARCHAR(255) ,PRODUCT_MOUNT VARCHAR(255) ,PRODUCT_IMAGE1 VARCHAR(255) ,PRODUCT_IMAGE2 VARCHAR(255) ,PRODUCT_IMAGE3 VARCHAR(255) ,PRODUCT_IMAGE4 VARCHAR(255) ,PRODUCT_IMAGE5 VARCHAR(255) ,PRODUCT_MATERIAL VARCHAR(255) ,PRODUCT_DESCRIPTION VARCHAR(255) ,PRODUCT_SIZE VARCHAR(255),PRODUCT_COUNT VARCHAR(255),PRODUCT_COLOR VARCHAR(255));";
            final String shop = "CREATE TABLE tbl_shop (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID_SHOP VARCHAR(255));";

            db.execSQL(order);
            db.execSQL(order_tak);
            db.execSQL(shop);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // All three tables are dropped before onCreate rebuilds them, so cart and shop rows
            // are discarded rather than migrated on an upgrade.
            db.execSQL("DROP TABLE IF EXISTS tbl_order");
            db.execSQL("DROP TABLE IF EXISTS tbl_order_tak");
            db.execSQL("DROP TABLE IF EXISTS tbl_shop");
            onCreate(db);

        }
    }
}
