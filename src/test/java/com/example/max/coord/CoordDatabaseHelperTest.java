package com.example.max.coord;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoordDatabaseHelperTest {
    private static final List<String> TABLES = Arrays.asList("all_route_zones_data", "current_zone", "gps",
            "main", "places", "places_list", "route_data", "route_zones", "visit_zone", "zone");

    @Test
    public void createsTablesThenUpgradeAndDowngradeRecreateThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.resetStatics();
        SQLiteDatabase db = CoordDatabaseHelper.getInstance(context).getWritableDatabase();
        assertEquals(TABLES, tables(db));
        assertEquals(35, db.getVersion());

        for (int version : new int[] {34, 36}) {
            ContentValues zone = new ContentValues();
            zone.put("zone_id", "z1");
            db.insert("zone", null, zone);
            db.setVersion(version);
            db.close();
            db = CoordDatabaseHelper.getInstance(context).getWritableDatabase();
            assertEquals(35, db.getVersion());
            assertEquals(0, count(db, "zone"));
            assertEquals(TABLES, tables(db));
        }
    }

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE ?"
                + " AND name NOT LIKE ? ORDER BY name", new String[] {"sqlite_%", "android_%"});
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    static int count(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
