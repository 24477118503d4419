/*
 * Persists key-value properties in PropertiesTable, keyed by property name. insertAppProperties
 * writes each entry of an AppPropertiesManager's JSON as its own row, and loadAppProperties reads
 * every row back into one JSON object wrapped in a new manager. insertProperties and
 * loadProperties store and parse a whole JSON object under a single key. Both pairs share the
 * table, so a full load also returns rows written by insertProperties, as their JSON text. Every
 * operation follows the same lock, open, work, close order as the install table and logs and
 * swallows errors, with loads returning null.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.AppPropertiesManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

import java.util.Iterator;

import org.json.JSONObject;

public class PropertiesDao extends BaseDatabaseTable {

    private final String logTag;


    public PropertiesDao(DatabaseHelper dbHelper, Object dbLock) {

        super(dbHelper, dbLock);

        logTag = PropertiesDao.class.getName();
    }

    // Create/Upgrade Table
    //---------------------

    public static synchronized void createTable(SQLiteDatabase db) {

        if (db != null) {

            // The key column is the primary key, so an insert with CONFLICT_REPLACE replaces an
            // existing row rather than duplicating it.
            db.execSQL("CREATE TABLE " + "PropertiesTable" +
                    '(' +
                    "COLUMN_PROPERTY_KEY" + " TEXT PRIMARY KEY ," +
                    "COLUMN_PROPERTY_VALUE" + " TEXT)");
        }
    }

    /**
     * The body is empty; onUpgrade calls it only when the database version rises.
     */
    public static synchronized void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //  Db Operations
    //----------------

    public synchronized AppPropertiesManager loadAppProperties() {

        AppPropertiesManager appPropertyManager = null;

        if (dbHelper != null) {

            synchronized (lock) {

                SQLiteDatabase db = dbHelper.openDatabase();

                Cursor cursor = null;

                try {

                    cursor = db.query("PropertiesTable",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);

                    // An empty table leaves the result null rather than a manager with no
                    // properties.
                    if (cursor != null && cursor.getCount() > 0) {

                        JSONObject appProperties = new JSONObject();

                        cursor.moveToFirst();

                        // The do-while after moveToFirst visits each row once, including the
                        // first. For rows (a, 1) and (b, 2) the object becomes {"a":"1","b":"2"},
                        // because values are read back as strings.
                        do {

                            String propKey = cursor.getString(cursor.getColumnIndex("COLUMN_PROPERTY_KEY"));
                            String propValue = cursor.getString(cursor.getColumnIndex("COLUMN_PROPERTY_VALUE"));

                            // Keys are unique under the primary key, so no put overwrites an
                            // earlier row.
                            appProperties.put(propKey, propValue);

                        } while (cursor.moveToNext());

                        appPropertyManager = new AppPropertiesManager(appProperties);
                    }

                } catch (Exception e) {

                    SDKLogger.printErrorLog(logTag, "Error when trying to load app properties: " + e.getMessage());

                } finally {

                    if (cursor != null) {

                        cursor.close();
                    }

                    dbHelper.closeDatabase();
                }

                logOperation(OperationType.LOAD, "loadAppProperties", "PropertiesTable", 0);
            }
        }

        return appPropertyManager;
    }

    public synchronized void insertAppProperties(AppPropertiesManager appPropertiesManager) {

        if (dbHelper != null) {

            if (appPropertiesManager != null) {

                JSONObject appProperties = appPropertiesManager.getPropertiesJson();

                if (appProperties != null) {

                    // An empty JSON object skips the database entirely; nothing is opened or
                    // logged.
                    if (appProperties.length() > 0) {

                        synchronized (lock) {

                            SQLiteDatabase db = dbHelper.openDatabase();

                            int rowsAffected = 0;

                            db.beginTransaction();

                            try {

                                // One ContentValues object is reused. Each iteration's puts
                                // overwrite both columns, so no value carries over from the
                                // previous key.
                                ContentValues values = new ContentValues();

                                Iterator<String> iterator = appProperties.keys();

                                while (iterator.hasNext()) {

                                    String propertyKey = iterator.next();

                                    values.put("COLUMN_PROPERTY_KEY", propertyKey);
                                    // Values are stored as text through getString, which is how
                                    // loadAppProperties reads them back.
                                    values.put("COLUMN_PROPERTY_VALUE", appProperties.getString(propertyKey));

                                    int rowId = (int) db.insertWithOnConflict("PropertiesTable",
                                            null,
                                            values,
                                            SQLiteDatabase.CONFLICT_REPLACE);

                                    // Counts each row written. For {"a":"1","b":"2"} this reaches
                                    // 2, whether the keys were new or replaced.
                                    if (rowId != -1) {

                                        rowsAffected++;
                                    }
                                }

                                // All keys commit together, so an exception on any key rolls back
                                // the rows already written in this call.
                                db.setTransactionSuccessful();

                            } catch (Exception e) {

                                SDKLogger.printErrorLog(logTag, "Error when trying to insert app properties : " + e.getMessage());

                            } finally {

                                db.endTransaction();

                                dbHelper.closeDatabase();
                            }

                            logOperation(OperationType.INSERT, "insertAppProperties", "PropertiesTable", rowsAffected);
                        }
                    }
                }
            }
        }
    }

    public synchronized void insertProperties(String key, JSONObject properties) {

        if (dbHelper != null) {

            if (properties != null && key != null) {

                synchronized (lock) {

                    SQLiteDatabase db = dbHelper.openDatabase();

                    db.beginTransaction();

                    try {

                        ContentValues values = new ContentValues();

                        values.put("COLUMN_PROPERTY_KEY", key);
                        // The whole object is stored as its JSON text in the value column,
                        // replacing any earlier row with this key.
                        values.put("COLUMN_PROPERTY_VALUE", properties.toString());

                        db.insertWithOnConflict("PropertiesTable",
                                null,
                                values,
                                SQLiteDatabase.CONFLICT_REPLACE);

                        db.setTransactionSuccessful();

                    } catch (Exception e) {

                        SDKLogger.printErrorLog(logTag, "Error when trying to insert properties : " + e.getMessage());

                    } finally {

                        db.endTransaction();

                        dbHelper.closeDatabase();
                    }

                    logOperation(OperationType.INSERT, "insertProperties", "PropertiesTable", 0);
                }
            }
        }
    }

    public synchronized JSONObject loadProperties(String key) {

        JSONObject properties = null;

        if (dbHelper != null) {

            if (key != null) {

                synchronized (lock) {

                    SQLiteDatabase db = dbHelper.openDatabase();

                    Cursor cursor = null;

                    try {

                        cursor = db.query("PropertiesTable",
                                null,
                                "COLUMN_PROPERTY_KEY=?",
                                new String[]{key},
                                null,
                                null,
                                null);

                        if (cursor != null && cursor.getCount() > 0) {

                            cursor.moveToFirst();

                            String propValue = cursor.getString(cursor.getColumnIndex("COLUMN_PROPERTY_VALUE"));

                            // Parsing the text gives a new object. Text that is not a JSON object,
                            // such as a plain value written by insertAppProperties under the same
                            // key, throws; the error is logged and the result stays null.
                            properties = new JSONObject(propValue);
                        }

                    } catch (Exception e) {

                        SDKLogger.printErrorLog(logTag, "Error when trying to load properties: " + e.getMessage());

                    } finally {

                        if (cursor != null) {

                            cursor.close();
                        }

                        // Closing in finally decrements the helper's open count even when the
                        // query or the parse throws.
                        dbHelper.closeDatabase();
                    }

                    logOperation(OperationType.LOAD, "loadProperties", "PropertiesTable", 0);
                }
            }
        }

        return properties;
    }
}
