/*
 * Robolectric tests of the SDK's SQLite layer, run against the test application with a fresh
 * DatabaseHelper per test. They pin down the expected behaviour of the shared, counted database
 * handle, of install records stored one per app id, and of properties saved whole or under a key.
 * They also check that clearing one table leaves the other alone and that table operations log
 * only while SDKLogger allows it. The rows helper pairs each open with a close, so counting rows
 * never leaves the handle held.
 */
package com.dorlebex.sdk.api.general.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.AppPropertiesManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.InstallRecord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private DatabaseHelper helper;

    @Before
    public void setUp() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Each open is matched by a close in finally, even if the count throws, so the helper's open
     * count returns to where it was.
     */
    private long rows(String table) {
        SQLiteDatabase db = helper.openDatabase();
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } finally {
            helper.closeDatabase();
        }
    }

    /**
     * The extra field lets a test tell apart two records saved under the same app id.
     */
    private static InstallRecord record(String appId, String extra) throws Exception {
        return new InstallRecord(new JSONObject().put("appId", appId).put("extra", extra).toString());
    }

    @Test
    public void firstOpenCreatesBothTablesAndSharesOneCountedHandle() {
        // Two opens are expected to yield the same object, and only the second close actually
        // closes it, so the handle is counted per open.
        SQLiteDatabase first = helper.openDatabase();
        SQLiteDatabase second = helper.openDatabase();
        assertSame(first, second);
        Cursor c = first.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{"InstallEventTable", "PropertiesTable"});
        assertEquals(2, c.getCount());
        c.close();

        helper.closeDatabase();
        assertTrue(first.isOpen());
        helper.closeDatabase();
        assertFalse(first.isOpen());
    }

    @Test
    public void installRecordsAreKeyedByAppId() throws Exception {
        InstallEventDao dao = helper.getInstallEventTable();
        dao.insertRecord(record("app.one", "a"));
        dao.insertRecord(record("app.two", "b"));
        // This reuses "app.one", so the expected count of 2 means a later insert replaces the
        // earlier row for that app id. The "c" checked below shows that the newer row is the one
        // kept.
        dao.insertRecord(record("app.one", "c"));
        assertEquals(2, rows("InstallEventTable"));

        InstallRecord loaded = dao.loadRecord("app.one");
        assertEquals("app.one", loaded.getAppId());
        assertEquals("c", new JSONObject(loaded.getParams()).getString("extra"));
        assertNull(dao.loadRecord("app.none"));
        // A null app id is expected to still return a record while rows exist.
        assertNotNull(dao.loadRecord(null));

        dao.deleteRecord("app.one");
        assertNull(dao.loadRecord("app.one"));
        assertEquals("app.two", dao.loadRecord("app.two").getAppId());

        // Only the "app.two" row is left here, and deleting with a null id is expected to empty
        // the table.
        dao.deleteRecord(null);
        assertEquals(0, rows("InstallEventTable"));
    }

    @Test
    public void appPropertiesRoundTripAndEmptyTableGivesNull() throws Exception {
        PropertiesDao dao = helper.getPropertiesTable();
        // An empty table is expected to give null, not an empty properties object.
        assertNull(dao.loadAppProperties());

        dao.insertAppProperties(new AppPropertiesManager(new JSONObject().put("level", "3").put("sound", "on")));
        JSONObject loaded = dao.loadAppProperties().getPropertiesJson();
        // A length of 2 shows that exactly the two stored keys come back, with nothing added.
        assertEquals(2, loaded.length());
        assertEquals("3", loaded.getString("level"));
        assertEquals("on", loaded.getString("sound"));
    }

    @Test
    public void keyedJsonRoundTripsAndBadOrMissingGivesNull() throws Exception {
        PropertiesDao dao = helper.getPropertiesTable();
        dao.insertProperties("config", new JSONObject().put("speed", 7));
        assertEquals(7, dao.loadProperties("config").getInt("speed"));
        assertNull(dao.loadProperties("missing"));

        // The value under "plain" is not JSON text, so loading it as keyed JSON is expected to
        // give null.
        dao.insertAppProperties(new AppPropertiesManager(new JSONObject().put("plain", "not json")));
        assertNull(dao.loadProperties("plain"));
    }

    @Test
    public void clearTableEmptiesOnlyTheNamedTable() throws Exception {
        helper.getInstallEventTable().insertRecord(record("app.one", "a"));
        helper.getPropertiesTable().insertProperties("config", new JSONObject());

        // The table is chosen by name even though the call goes through the properties DAO. The
        // install row must survive.
        helper.getPropertiesTable().clearTable("PropertiesTable");
        assertEquals(0, rows("PropertiesTable"));
        assertEquals(1, rows("InstallEventTable"));
    }

    @Test
    public void tableOperationsLogOnlyWhileLoggingIsEnabled() throws Exception {
        // This must match the tag the table code logs under, or ShadowLog finds nothing.
        String tag = "Dorlebex DataBase Print Log";
        // The logging flag is static and shared by every test in the JVM, so finally resets it
        // even when an assertion fails.
        try {
            helper.getInstallEventTable().insertRecord(record("app.one", "a"));
            assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());

            SDKLogger.isLoggingEnabled = true;
            helper.getInstallEventTable().insertRecord(record("app.two", "b"));
            assertEquals(1, ShadowLog.getLogsForTag(tag).size());
            // The message is expected to carry the item count and the table name.
            assertTrue(ShadowLog.getLogsForTag(tag).get(0).msg.contains("Inserted [1] items into InstallEventTable"));
        } finally {
            SDKLogger.isLoggingEnabled = false;
        }
    }
}
