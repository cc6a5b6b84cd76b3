/*
 * Defines the SQLite schema of the app's local store: ten tables for settings, GPS fixes, zones
 * and zone visits, saved places and route statistics. getInstance hands out one shared helper per
 * process. Any change of schema version, up or down, drops every table and rebuilds them empty
 * through onCreate.
 */
package com.example.max.coord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CoordDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Created lazily under the class lock in getInstance; later calls get this same object whatever
   * Context they pass.
   */
  private static CoordDatabaseHelper instance = null;
  private static final String DB_NAME = "coord.db";
  /**
   * Raising this makes the platform call onUpgrade on the next open, which wipes all stored rows;
   * lowering it calls onDowngrade, which does the same.
   */
  private static final int DB_VERSION = 35;

  private CoordDatabaseHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  /**
   * synchronized stops two threads from each building a helper on first use.
   */
  public static synchronized CoordDatabaseHelper getInstance(Context context) {
    if (instance == null) {
      instance = new CoordDatabaseHelper(context);
    }

    return instance;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // No column has NOT NULL or DEFAULT, so any value an insert leaves out reads back as NULL.
    db.execSQL("CREATE TABLE main (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "imei TEXT, name TEXT, pass TEXT, prov_time INTEGER, prov_distance INTEGER, "
        + "time_to_sleep INTEGER, time_response INTEGER, filter INTEGER, "
        + "filter_accuracy_gps INTEGER, close INTEGER, sos_sound INTEGER, "
        + "sos_point_count INTEGER, sos INTEGER, sos_sms INTEGER, phone_numbers TEXT, "
        + "zone INTEGER, zone_sms INTEGER, location TEXT, send_to_server INTEGER, "
        + "gps_activity INTEGER, sensor_sensitivity TEXT, no_internet INTEGER, "
        + "force_close INTEGER, server_time INTEGER, boot_time INTEGER, clock_time INTEGER, "
        + "gps_changed_delivery INTEGER, gps_changed_map INTEGER);");

    db.execSQL("CREATE TABLE gps (_id INTEGER PRIMARY KEY AUTOINCREMENT, lat REAL, "
        + "lon REAL, speed REAL,time INTEGER, sats INTEGER, bearing REAL, "
        + "accuracy REAL, battery_level INTEGER, status INTEGER, send_status INTEGER);");

    db.execSQL("CREATE TABLE zone (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "zone_id TEXT, name TEXT, type TEXT, coords TEXT, username TEXT);");

    db.execSQL("CREATE TABLE current_zone (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "zone_id TEXT, name TEXT, username TEXT);");

    db.execSQL("CREATE TABLE visit_zone (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "zone_id TEXT, time INTEGER, status INTEGER, imei TEXT);");

    db.execSQL("CREATE TABLE places (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "lat REAL, lon REAL, name TEXT, time INTEGER);");

    db.execSQL("CREATE TABLE places_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);");


    db.execSQL("CREATE TABLE route_zones (_id INTEGER PRIMARY KEY "
        + "AUTOINCREMENT, name TEXT, lat REAL, lon REAL, radius REAL, first_time INTEGER, "
        + "last_time INTEGER, spent_time INTEGER);");

    db.execSQL("CREATE TABLE route_data ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, day_of_week INTEGER, "
        + "distance REAL);");

    db.execSQL("CREATE TABLE all_route_zones_data ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, status INTEGER, "
        + "time_update INTEGER, position INTEGER);");
  }

  /**
   * Routing downgrades through onUpgrade replaces the platform default, which throws on a version
   * decrease; the cost is the same full wipe.
   */
  @Override
  public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onUpgrade(db, oldVersion, newVersion);
  }

  /**
   * Worked case: a device storing version 34 opens the database at 35, so onUpgrade(db, 34, 35)
   * drops all ten tables and recreates them. The version arguments are unused, so every version
   * change loses all data.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // This list must match onCreate. onCreate uses plain CREATE TABLE, so any table left out here
    // would still exist and make onCreate throw.
    db.execSQL("DROP TABLE IF EXISTS main");
    db.execSQL("DROP TABLE IF EXISTS gps");
    db.execSQL("DROP TABLE IF EXISTS zone");
    db.execSQL("DROP TABLE IF EXISTS current_zone");
    db.execSQL("DROP TABLE IF EXISTS visit_zone");
    db.execSQL("DROP TABLE IF EXISTS places");
    db.execSQL("DROP TABLE IF EXISTS places_list");
    db.execSQL("DROP TABLE IF EXISTS route_zones");
    db.execSQL("DROP TABLE IF EXISTS route_data");
    db.execSQL("DROP TABLE IF EXISTS all_route_zones_data");

    // The platform runs onUpgrade inside a transaction, so if this fails, the old schema and
    // version stay in place.
    onCreate(db);
  }
}
