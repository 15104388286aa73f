/*
 * Tests the preferences layer of SpfHelper and SpfHelperJava, whose reads are cached as StatePool
 * entries. bind names the default file after the package, clears SpfHelper's static file cache and
 * binds the pool. The first test writes to the default file and to a file named game, removes the
 * pool entries so the helpers must read the files again, and checks the files directly too. The
 * second checks that a missing key gives the default and that direct file writes and helper writes
 * are both seen.
 */
package com.ixtafen.pool.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtafen.pool.StatePool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpfHelperTest {
    private Application app;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        // Naming the default file after the package makes byDefault below open the same file that
        // the helpers write.
        SpfHelperJava.setDefaultSpfName(app.getPackageName());
        // The helper outlives one test's application: drop its cached preferences files.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SpfHelper.class, "spfCache").clear();
        StatePool.bindApplication(app);
    }

    @Test
    public void valuesSurviveAFreshReadUnderTheDefaultAndANamedFile() {
        SpfHelperJava.set("coins", 42);
        SpfHelperJava.set("level", 7L, "game");
        SpfHelper.set("name", "pixel", "game");

        // A fresh read: the pool forgets its entries and reads the files again.
        StatePool.INSTANCE.remove("coins");
        // Pool keys for a named file join file and key with a dash, as in "game-level"; keys of
        // the default file stand bare, as "coins".
        StatePool.INSTANCE.remove("game-level");
        StatePool.INSTANCE.remove("game-name");
        // With the pool entries gone, these values can only come from the files.
        assertEquals(42, SpfHelperJava.getInt("coins"));
        assertEquals(7L, SpfHelperJava.getLong("level", 0L, "game"));
        assertEquals("pixel", SpfHelper.getString("name", "game"));

        SharedPreferences byDefault = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences named = app.getSharedPreferences("game", Context.MODE_PRIVATE);
        assertEquals(42, byDefault.getInt("coins", 0));
        assertEquals(7L, named.getLong("level", 0L));
        // level went only to the game file, not to the default one.
        assertFalse(byDefault.contains("level"));
    }

    @Test
    public void aStoredValueBeatsTheDefaultAndAFileWriteIsSeen() {
        SharedPreferences byDefault = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // A missing key gives the passed default without writing it to the file.
        assertEquals(5, SpfHelperJava.getInt("lives", 5));
        assertFalse(byDefault.contains("lives"));
        // commit writes at once and bypasses the helper; the next read seeing 2 shows the earlier
        // default 5 was not kept in the pool.
        byDefault.edit().putInt("lives", 2).commit();
        assertEquals(2, SpfHelperJava.getInt("lives", 5));
        SpfHelperJava.set("lives", 3);
        // A helper write replaces the value written straight to the file.
        assertEquals(3, SpfHelperJava.getInt("lives", 5));
    }
}
