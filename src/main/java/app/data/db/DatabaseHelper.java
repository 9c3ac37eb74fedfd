/*
 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the asset
 * script runs once per install. getCities then reads from the tables it created.
 */
package app.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The province/city list of the account form: SQLite database "PROVINCE_CITY", filled on first
 * use from the asset province.sql (one statement a line). Tables province(id, name) and
 * city(id, province, name); a city's province is the province's 1-based number.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "PROVINCE_CITY", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("province.sql"), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped. Each other line goes to execSQL on its own, so a
                // statement cannot span lines.
                if (line.trim().length() > 0) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable asset aborts creation with an unchecked exception, so
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean open() {
        database = getReadableDatabase();
        return database.isOpen();
    }

    // Cities of one province, by its 1-based number; opens the database itself.
    public List<String> getCities(int provinceNumber) {
        List<String> cities = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("select name from city where province = ?", new String[]{String.valueOf(provinceNumber)});
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        // close() closes the helper's shared database, so a handle returned earlier by open() is
        // closed too.
        close();
        return cities;
    }
}
