/*
 * Base class for the table DAOs. It holds the shared DatabaseHelper and lock object, logs
 * per-operation row counts, and can empty a whole table. Subclasses open the database through the
 * helper inside synchronized(lock) and close it afterwards, so tables sharing one lock run their
 * database work one at a time.
 */
package com.dorlebex.sdk.api.general.database;

import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

public class BaseDatabaseTable {

    private final String logTag = BaseDatabaseTable.class.getSimpleName();

    // Db Helper
    protected DatabaseHelper dbHelper;

    // Db object lock
    protected final Object lock;


    // Constructor
    //------------

    public BaseDatabaseTable(DatabaseHelper _dbHelper, Object _lock) {

        dbHelper = _dbHelper;

        // The same lock object is passed to every table built by one helper, so synchronizing on
        // it orders work across tables, not only within this one.
        lock = _lock;
    }

    //Log
    //---

    protected static void logOperation(OperationType opType, String tag, String tableName, int numOfRec) {

        // The message is built only when logging is on; for example INSERT, "insertProperties",
        // "PropertiesTable", 0 gives "KD (insertProperties)  : Inserted [0] items into
        // PropertiesTableDB Table".
        if (SDKLogger.isLoggingEnabled) {

            String log = "";

            switch (opType) {

                case INSERT:
                    log = "KD (" + tag + ")  : Inserted [" + numOfRec + "] items into " + tableName + "DB Table";
                    break;

                case UPDATE:
                    log = "KD (" + tag + ") :  Updated [" + numOfRec + "] items at " + tableName + "DB Table";
                    break;

                case DELETE:
                    log = "KD (" + tag + ") :  Deleted [" + numOfRec + "] items from " + tableName + "DB Table";
                    break;

                case LOAD:
                    log = "KD (" + tag + ") :  Loaded [" + numOfRec + "] items from " + tableName + "DB Table";
                    break;
            }

            SDKLogger.printDebugLog("Dorlebex DataBase Print Log", log);
        }
    }

    //Clear Table
    //-----------

    public void clearTable(String tableName) {

        if (dbHelper != null) {

            synchronized (lock) {

                SQLiteDatabase db = dbHelper.openDatabase();

                // A null where clause and null args delete every row, and the return value is the
                // number of rows removed.
                int rowsAffected = db.delete(tableName, null, null);

                if (rowsAffected == -1) {

                    rowsAffected = 0;
                }

                logOperation(OperationType.DELETE, "clearTable", tableName, rowsAffected);

                // Balances the openDatabase call above, lowering the helper's open count so the
                // last closer shuts the connection.
                dbHelper.closeDatabase();
            }
        }
    }

    //enum for log
    public enum OperationType {

        INSERT,
        UPDATE,
        DELETE,
        LOAD
    }
}
