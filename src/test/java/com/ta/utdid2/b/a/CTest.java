/*
 * These Robolectric tests check store c against its two copies: the app's shared preferences and a
 * file store in an external storage folder, read back through d and b. The tests expect committed
 * values in both copies and removals from both. They expect cleared preferences to be refilled
 * from the external file and a deleted external file to be written again. They also check the
 * cases of removed or read-only storage and of empty or reserved keys. Helpers build stores with
 * the same folder and preference name, so every store in a test shares both copies.
 */
package com.ta.utdid2.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CTest {
    private static final String DIR = "utdid";
    private static final String PREFS = "store";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mount() {
        // Every test starts with external storage mounted, and single tests change the state
        // before they build a store.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private c store(boolean useT2) {
        return new c(context, DIR, PREFS, true, useT2);
    }

    private c stored(String key, String value) {
        c store = store(false);
        store.putString(key, value);
        assertTrue(store.commit());
        return store;
    }

    private File folder() {
        return new File(Environment.getExternalStorageDirectory(), DIR);
    }

    private b external() {
        // A new b reads the file when it is built, so each call sees the file as last written
        // rather than an old map.
        return new d(folder().getAbsolutePath()).a(PREFS, 0);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void clearPrefs() {
        // Only the preferences copy is wiped, and the external file stays for the restore checks.
        prefs().edit().clear().commit();
    }

    @Test
    public void storesInBothCopies() {
        c store = stored("k1", "v1");
        store.putString("k2", "v2");
        assertTrue(store.commit());
        assertEquals("v1", store.getString("k1"));
        assertEquals("v2", store.getString("k2"));
        assertEquals("v2", prefs().getString("k2", null));
        assertEquals("v1", external().getString("k1", null));
        assertEquals("v2", external().getString("k2", null));
    }

    @Test
    public void removeDropsKeyFromBothCopies() {
        c store = stored("k1", "v1");
        store.remove("k1");
        assertTrue(store.commit());
        // A removed key is expected to read back as an empty string, not null.
        assertEquals("", store.getString("k1"));
        assertFalse(prefs().contains("k1"));
        assertNull(external().getString("k1", null));
    }

    @Test
    public void restoresFromExternalCopyByT2() {
        c store = store(true);
        store.putString("k1", "v1");
        store.commit();
        clearPrefs();
        // A new store built with useT2 true is expected to read k1 from the external file and
        // write it back into preferences.
        assertEquals("v1", store(true).getString("k1"));
        assertEquals("v1", prefs().getString("k1", null));
    }

    @Test
    public void restoresFromExternalCopyByLastCommit() {
        c store = stored("k1", "v1");
        clearPrefs();
        // The same instance is expected to still find the value after its preferences were wiped.
        assertEquals("v1", store.getString("k1"));

        stored("k1", "v1");
        store(false);
        clearPrefs();
        // Building a store again after the wipe, with useT2 false, is expected to put k1 back into
        // preferences.
        store(false);
        assertEquals("v1", prefs().getString("k1", null));
    }

    @Test
    public void writesDeletedExternalCopyAgain() {
        c store = stored("k1", "v1");
        assertTrue(new File(folder(), PREFS).delete());
        store.putString("k2", "v2");
        // A put alone, with no commit, is expected to recreate the deleted file with the earlier
        // k1.
        assertEquals("v1", external().getString("k1", null));
    }

    @Test
    public void removedStorageKeepsPrefsAlone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        c store = stored("k1", "v1");
        assertEquals("v1", store.getString("k1"));
        // With storage removed, commit still succeeds, but no file is expected in the folder.
        assertFalse(new File(folder(), PREFS).exists());
    }

    @Test
    public void readOnlyStorageIsReadButNotWritten() {
        stored("k1", "v1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        c store = store(false);
        // This snapshot of the file, taken before the read-only commit, shows that the file is
        // left unchanged.
        Map<String, ?> before = new HashMap<>(external().getAll());
        store.putString("k1", "v2");
        store.putString("k2", "v2");
        assertTrue(store.commit());
        assertEquals(before, external().getAll());
        assertEquals("v2", store.getString("k1"));
        clearPrefs();
        // The unchanged external file is expected to bring back the old v1 once preferences are
        // wiped.
        assertEquals("v1", store.getString("k1"));
    }

    @Test
    public void ignoresEmptyKeyAndT() {
        stored("k1", "v1");
        c store = store(false);
        store.putString("", "x");
        store.putString("t", "x");
        store.remove("t");
        store.remove("");
        assertTrue(store.commit());
        assertFalse(prefs().contains(""));
        // Key t is expected to stay a Long in the file, so neither the put of a string nor the
        // removal changes it.
        assertTrue(external().getAll().get("t") instanceof Long);
        assertFalse(external().getAll().containsKey(""));
    }
}
