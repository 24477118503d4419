/*
 * Stores install records keyed by app id in InstallEventTable, with one text column of parameters
 * per app. Each operation takes the shared lock and opens the database through the helper. It does
 * its work, with writes inside a transaction, closes the database in a finally block, and then
 * logs the affected row count. Errors are logged and swallowed: inserts and deletes return nothing
 * and loads return null. A null app id widens a load to the whole table and turns a delete into
 * clearing it.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.InstallRecord;

public class InstallEventDao extends BaseDatabaseTable {

    private final String logTag;


    public InstallEventDao(DatabaseHelper dbHelper, Object dbLock) {

        super(dbHelper, dbLock);

        logTag = InstallEventDao.class.getName();
    }

    // Create/Upgrade Table
    //---------------------

    public static synchronized void createTable(SQLiteDatabase db) {

        if (db != null) {

            // COLUMN_APP_ID is the primary key, so the table holds at most one row per app id.
            db.execSQL("CREATE TABLE " + "InstallEventTable" +
                    '(' +
                    "COLUMN_APP_ID" + " TEXT PRIMARY KEY," +
                    "COLUMN_PARAMS" + " TEXT" + ')');
        }
    }

    /**
     * The body is empty; onUpgrade calls it only when DB_VERSION is raised above the version
     * stored on the device.
     */
    public static synchronized void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Db Operations
    //----------------

    // Host App Install SDK records
    //-----------------------------

    public synchronized void insertRecord(InstallRecord record) {

        if (dbHelper != null) {

            if (record != null) {

                // The method's synchronized modifier guards only this instance; the shared lock
                // also serializes this work against the properties table.
                synchronized (lock) {

                    SQLiteDatabase db = dbHelper.openDatabase();

                    int rowsAffected = 0;

                    try {

                        db.beginTransaction();

                        ContentValues values = new ContentValues();

                        values.put("COLUMN_APP_ID", record.getAppId());

                        values.put("COLUMN_PARAMS", record.getParams());

                        // CONFLICT_REPLACE makes a second insert for an existing app id replace
                        // the old row instead of failing. The call returns the new row id, or -1
                        // on error.
                        int rowId = (int) db.insertWithOnConflict("InstallEventTable",
                                null,
                                values,
                                SQLiteDatabase.CONFLICT_REPLACE);

                        if (rowId != -1) {

                            rowsAffected = 1;
                        }

                        // Reached only when no exception was thrown, so a failed insert is rolled
                        // back by endTransaction.
                        db.setTransactionSuccessful();

                    } catch (Exception e) {

                        SDKLogger.printErrorLog(logTag, "Error when trying to insert sdk record data: " + e.getMessage());

                    } finally {

                        // The transaction ends before the database is closed, because closing the
                        // last reference shuts the connection.
                        db.endTransaction();

                        dbHelper.closeDatabase();
                    }

                    logOperation(OperationType.INSERT, "InsertRecord", "InstallEventTable", rowsAffected);
                }
            }
        }
    }

    public synchronized InstallRecord loadRecord(String appID) {

        InstallRecord recordEntry = null;

        if (dbHelper != null) {

            synchronized (lock) {

                SQLiteDatabase db = dbHelper.openDatabase();

                int listCount = 0;

                try {

                    String whereClause = null;
                    String[] whereArgs = null;

                    // With a null appID the query has no filter, and the first row of the whole
                    // table is used.
                    if (appID != null) {

                        whereClause = "COLUMN_APP_ID=?";
                        whereArgs = new String[]{appID};
                    }

                    Cursor cursor = db.query("InstallEventTable",
                            null,
                            whereClause,
                            whereArgs,
                            null,
                            null,
                            null);

                    // getCount is checked first because an empty cursor has no first row to read.
                    if (cursor != null && cursor.getCount() > 0) {

                        listCount = cursor.getCount();

                        cursor.moveToFirst();

                        String params = cursor.getString(cursor.getColumnIndex("COLUMN_PARAMS"));

                        // Only the params column goes into the returned record.
                        recordEntry = new InstallRecord(params);
                    }

                    if (cursor != null) {

                        cursor.close();
                    }

                } catch (Exception e) {

                    SDKLogger.printErrorLog(logTag, "Error when trying to load install record: " + e.getMessage());

                } finally {

                    dbHelper.closeDatabase();
                }

                logOperation(OperationType.LOAD, "load sdk record", "InstallEventTable", listCount);
            }
        }

        return recordEntry;
    }

    public synchronized void deleteRecord(String appId) {

        if (dbHelper != null) {

            synchronized (lock) {

                if (appId == null) {

                    // clearTable synchronizes on the same lock again, which Java monitors allow
                    // because they are reentrant. It also opens and closes the database itself.
                    clearTable("InstallEventTable");

                } else {

                    SQLiteDatabase db = dbHelper.openDatabase();

                    int rowsAffected = 0;

                    try {

                        db.beginTransaction();

                        // Returns the number of rows removed, which the primary key limits to 0 or
                        // 1.
                        int recordsNumber = db.delete("InstallEventTable", "COLUMN_APP_ID=?", new String[]{appId});

                        if (recordsNumber != -1) {

                            rowsAffected = recordsNumber;
                        }

                        db.setTransactionSuccessful();

                    } catch (Exception e) {

                        SDKLogger.printErrorLog(logTag, "Error when trying to delete sdk record: " + e.getMessage());

                    } finally {

                        db.endTransaction();

                        dbHelper.closeDatabase();
                    }

                    logOperation(OperationType.DELETE, "Delete Install App SDK record", "InstallEventTable", rowsAffected);
                }
            }
        }
    }
}
