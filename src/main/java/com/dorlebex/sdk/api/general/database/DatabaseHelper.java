/*
 * Singleton SQLiteOpenHelper that owns the SDK database, builds the install-event and properties
 * tables with one shared lock, and reference-counts connections. Callers pair each openDatabase
 * with a closeDatabase. The underlying database is opened on the first open and closed when the
 * count returns to zero. Schema creation and upgrade are handed to each table's static methods.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "DORLEBEX_SDK_DATATBASE_1";

    private static final int DB_VERSION = 1;

    protected final Object lock;

    private SQLiteDatabase database;

    private int openCount;

    private InstallEventDao installEventTable;

    private PropertiesDao propertiesTable;

    private static DatabaseHelper instance;

    private final static String logTag = DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);

        // Created before initTables so that both tables receive this same lock.
        lock = new Object();

        initTables();
    }

    public static synchronized DatabaseHelper getInstance(Context context) {

        if (instance == null) {

            // The application context keeps the singleton from holding on to a shorter-lived
            // context.
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    private void initTables() {

        installEventTable = new InstallEventDao(this, lock);

        propertiesTable = new PropertiesDao(this, lock);
    }

    public InstallEventDao getInstallEventTable() {

        return installEventTable;
    }

    public PropertiesDao getPropertiesTable() {

        return propertiesTable;
    }

    public synchronized SQLiteDatabase openDatabase() {

        openCount = openCount + 1;

        // Only the first caller opens, and nested callers reuse the handle. Trace: open, open
        // takes the count to 1 then 2; close, close takes it to 1 then 0, and only the second
        // close closes the database.
        if (openCount == 1) {

            try {

                // On failure the error is logged and the field's previous value, possibly null, is
                // returned.
                database = getWritableDatabase();

            } catch (Exception e) {

                SDKLogger.printErrorLog(logTag, "Error when trying to open database: " + e.getMessage());
            }
        }

        return database;
    }

    public synchronized void closeDatabase() {

        // The guard keeps the count from going below zero.
        if (openCount > 0) {

            openCount = openCount - 1;
        }

        if (openCount == 0) {

            try {

                if (database != null) {

                    database.close();
                }

            } catch (Exception e) {

                SDKLogger.printErrorLog(logTag, "Error when trying to close database: " + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs when the database file is first created, creating both tables in the same call.
        InstallEventDao.createTable(db);

        PropertiesDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        InstallEventDao.upgradeTable(db, oldVersion, newVersion);

        PropertiesDao.upgradeTable(db, oldVersion, newVersion);
    }
}
