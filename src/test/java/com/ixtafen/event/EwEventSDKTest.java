/*
 * Initialises EwEventSDK with the FIREBASE and YIFAN platforms and checks what a logged event, a
 * default parameter and a user property leave in the listener's calls, in StatePool and in the
 * EVENT, EVENT_PARAM and USER_PROPERTY tables. setUp waits until the store is open before any
 * event is logged. The tables are read through the test's own DatabaseHelper: rows() polls a query
 * until it returns something, and params() calls drain() first so every earlier write is in place.
 */
package com.ixtafen.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.ixtafen.event.database.DBHelper;
import com.ixtafen.event.database.DatabaseHelper;
import com.ixtafen.event.interf.OnEventActionListener;
import com.ixtafen.pool.StatePool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Events as the app logs them: routed to platforms, stored in the local greenDAO store and told to the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EwEventSDKTest {

    private Application app;
    private DatabaseHelper store;
    /**
     * Counts drain() calls so each drain event carries its own n to wait for.
     */
    private int drains;
    private final List<Object[]> told = new ArrayList<>();
    private final OnEventActionListener listener = new OnEventActionListener() {
        @Override
        public void onLogEvent(int platforms, String event, Map<String, ?> params) {
            told.add(new Object[]{platforms, event, params});
        }

        @Override
        public void onSetUserProperty(int platforms, String name, Object value) {
            told.add(new Object[]{platforms, name, value});
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StatePool.bindApplication(app);
        // propertyService is set to null here so the loop below can tell when initialize has set
        // it again, which is when the store is open.
        Field service = DBHelper.class.getDeclaredField("propertyService");
        service.setAccessible(true);
        service.set(null, null);
        EwEventSDK.initialize(app, new EwEventSDK.EventPlatform[]{EwEventSDK.FIREBASE, EwEventSDK.YIFAN}, false);
        // The store opens on its own thread; events logged before it is ready are dropped.
        for (int i = 0; i < 250 && service.get(null) == null; i++) {
            Thread.sleep(20);
        }
        EwEventSDK.addOnEventActionListener(listener);
    }

    @After
    public void tearDown() {
        // The SDK is reached through static calls, so the listener is removed to keep one test's
        // callbacks out of the next test's list.
        EwEventSDK.removeOnEventActionListener(listener);
        if (store != null) {
            store.close();
        }
    }

    /** Rows of a query on the store, waiting for the store's worker thread to write them. */
    private List<Map<String, String>> rows(String sql, String... args) throws InterruptedException {
        List<Map<String, String>> rows = new ArrayList<>();
        // Polls with the same five-second cap and returns an empty list if nothing shows up by
        // then.
        for (int i = 0; i < 250 && rows.isEmpty(); i++) {
            Thread.sleep(20);
            rows = query(sql, args);
        }
        return rows;
    }

    private List<Map<String, String>> query(String sql, String... args) {
        if (store == null) {
            // Opened on first use and kept for later queries; tearDown closes it.
            store = new DatabaseHelper(app);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        try (Cursor cursor = store.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    // Every column is read as text, so stored numbers and booleans are compared as
                    // "3" or "true".
                    row.put(cursor.getColumnName(c), cursor.getString(c));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Waits until the store's worker has written everything logged so far (it writes in order). */
    private void drain() throws InterruptedException {
        String n = String.valueOf(++drains);
        DBHelper.INSTANCE.logEvent("drain", Collections.singletonMap("n", (Object) n), 0);
        rows("SELECT * FROM EVENT_PARAM WHERE EVENT = ? AND VALUE = ?", "drain", n);
    }

    private Map<String, String> params(String event) throws InterruptedException {
        drain();
        Map<String, String> params = new HashMap<>();
        // Joins parameters to their event by EVENT_ID; the params of every event with that name go
        // into one map, a later row replacing an earlier row's key.
        for (Map<String, String> row : query("SELECT P.KEY, P.VALUE FROM EVENT_PARAM P JOIN EVENT E ON P.EVENT_ID = E._id WHERE E.NAME = ?", event)) {
            params.put(row.get("KEY"), row.get("VALUE"));
        }
        return params;
    }

    @Test
    public void loggedEventIsStoredWithItsParamsAndToldToListeners() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("mode", "easy");
        params.put("win", true);
        EwEventSDK.logEvent(app, "level_end", params);

        List<Map<String, String>> events = rows("SELECT * FROM EVENT WHERE NAME = ?", "level_end");
        assertEquals(1, events.size());
        // TYPE and the listener's platforms agree across these tests: 1 for FIREBASE alone, 4 for
        // YIFAN alone, and 5 = 1 | 4 for both.
        assertEquals("5", events.get(0).get("TYPE"));
        Map<String, String> stored = params("level_end");
        assertEquals("3", stored.get("level"));
        assertEquals("easy", stored.get("mode"));
        assertEquals("true", stored.get("win"));
        assertEquals(3, stored.size());

        // JUnit makes a new test object for each method, so told holds only this test's calls.
        assertEquals(1, told.size());
        assertEquals(5, told.get(0)[0]);
        assertEquals("level_end", told.get(0)[1]);
        assertEquals(params, told.get(0)[2]);
    }

    @Test
    public void defaultParamOfOnePlatformIsInStatePoolAndOnlyInThatPlatformsEvents() throws Exception {
        EwEventSDK.getYIFAN().addDefaultEventParameters(app, "ad_id", "interstitial-1");
        // A default parameter is also written to StatePool under its own key.
        assertEquals("interstitial-1", StatePool.getString("ad_id"));

        EwEventSDK.getYIFAN().logEvent(app, "ad_show", new HashMap<>());
        EwEventSDK.getFIREBASE().logEvent(app, "ad_show_fb", new HashMap<>());
        assertEquals("interstitial-1", params("ad_show").get("ad_id"));
        assertEquals("4", rows("SELECT TYPE FROM EVENT WHERE NAME = ?", "ad_show").get(0).get("TYPE"));
        assertEquals("1", rows("SELECT TYPE FROM EVENT WHERE NAME = ?", "ad_show_fb").get(0).get("TYPE"));
        // The FIREBASE event gets none of YIFAN's default parameters.
        assertTrue(params("ad_show_fb").isEmpty());

        EwEventSDK.getYIFAN().removeDefaultEventParameters(app, "ad_id");
        // Removing the default clears its StatePool key as well.
        assertNull(StatePool.getString("ad_id"));
        EwEventSDK.getYIFAN().logEvent(app, "ad_close", new HashMap<>());
        assertFalse(params("ad_close").containsKey("ad_id"));
    }

    @Test
    public void userPropertyIsKeptAndStored() throws Exception {
        EwEventSDK.getYIFAN().setUserProperty(app, "latest_works", 7);
        // The int 7 is kept and read back as the string "7".
        assertEquals("7", EwEventSDK.propertyValue("latest_works"));
        assertTrue(EwEventSDK.propertyNames().contains("latest_works"));
        List<Map<String, String>> stored = rows("SELECT * FROM USER_PROPERTY WHERE NAME = ?", "latest_works");
        assertEquals("7", stored.get(0).get("VALUE"));
        assertEquals("4", stored.get(0).get("TYPE"));
        assertEquals(4, told.get(0)[0]);
    }
}
