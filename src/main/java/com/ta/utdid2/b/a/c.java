/*
 * Keeps one key-value store in two places: a private SharedPreferences file named prefsName and a
 * store in an external-storage folder named dirName. The constructor compares the stamps on the
 * two sides and copies the winning side over the other. It then may stamp both sides with "t2".
 * putString and remove buffer each change in two lazily created editors, and nothing is saved
 * until commit. Commit writes the "t" stamp, flushes both editors and obtains the stores again.
 * getString reads SharedPreferences first and falls back to the external store.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.ta.utdid2.a.a.g;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class c {
    // 外部存储可读
    private boolean externalReadable = false;
    // 外部存储可写
    private boolean externalWritable = false;
    // 内部 SharedPreferences
    private SharedPreferences prefs = null;
    // 外部存储中的对应存储
    private b externalStore;
    /**
     * commit uses this to fetch the SharedPreferences again; when it is null, prefs stays null and
     * only the external side can be used.
     */
    private Context mContext;
    // 外部存储目录名
    private String dirName;

    // SharedPreferences 名称
    private String prefsName;
    /**
     * Created once by prepareEditors and never reset, so puts and removes build up in it across
     * calls until commit applies them.
     */
    private Editor prefsEditor;

    /**
     * Created only when external storage was writable at construction, or set directly by commit
     * when it opens the store late.
     */
    private b.a externalEditor;

    // 为 true 时按 "t2" 时间戳同步
    private boolean useT2;

    private boolean keepExternal;

    /**
     * Assigned inside openExternalDir as a side effect; commit uses it at its end to obtain
     * externalStore again.
     */
    private d externalDir;

    /**
     * The order matters. The constructor reads prefs and its "t" first and sets the storage flags
     * from the media state. It then opens and reconciles the external store, and writes the "t2"
     * stamp last, from whichever stamps were compared.
     */
    public c(Context context, String dirName, String prefsName, boolean keepExternal, boolean useT2) {
        this.keepExternal = keepExternal;
        this.useT2 = useT2;
        this.prefsName = prefsName;
        this.dirName = dirName;
        this.mContext = context;
        // A store that is missing keeps its stamp at 0, so it counts as never written.
        long prefsTime = 0L;
        long externalTime = 0L;
        if (context != null) {
            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefsTime = this.prefs.getLong("t", 0L);
        }
        // state stays null if getExternalStorageState throws. MEDIA_MOUNTED allows reading and
        // writing, and MEDIA_MOUNTED_READ_ONLY allows reading only.
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (g.a(state)) {
            externalWritable = false;
            externalReadable = false;
        } else if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalWritable = true;
            externalReadable = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            externalReadable = false;
        }
        // The external side is opened only when storage is readable, a context exists and
        // g.a(dirName) is false.
        if ((externalReadable || externalWritable) && (context != null) && !g.a(dirName)) {
            this.externalDir = openExternalDir(dirName);
            if (this.externalDir != null) {
                // Any exception here ends reconciliation silently, leaving both sides as far as
                // the copy got.
                try {
                    this.externalStore = this.externalDir.a(prefsName, 0);
                    externalTime = this.externalStore.getLong("t", 0L);
                    if (!useT2) {
                        // With "t" stamps the newer side wins. For example, prefs t=200 and
                        // external t=100 copies prefs outward, while 100 and 200 copies inward. A
                        // tie also copies prefs outward.
                        if (prefsTime > externalTime) {
                            // 主 > 次：清空次写入主
                            copyToExternal(this.prefs, this.externalStore);
                            this.externalStore = this.externalDir.a(prefsName, 0);
                        } else if (prefsTime < externalTime) {
                            // 次 > 主：清空主写入次
                            copyToPrefs(this.externalStore, this.prefs);
                            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (prefsTime == externalTime) {
                            copyToExternal(this.prefs, this.externalStore);
                            this.externalStore = this.externalDir.a(prefsName, 0);
                        }
                    } else {
                        // With "t2" stamps the smaller nonzero value wins and 0 means unset. For
                        // example, prefs 100 and external 200 copies prefs outward, while prefs 0
                        // and external 200 copies inward. A tie copies prefs outward.
                        prefsTime = this.prefs.getLong("t2", 0L);
                        externalTime = this.externalStore.getLong("t2", 0L);
                        if ((prefsTime < externalTime) && (prefsTime > 0L)) {
                            // 主<次：清空次拷贝主
                            copyToExternal(this.prefs, this.externalStore);
                            this.externalStore = this.externalDir.a(prefsName, 0);
                        } else if ((prefsTime > externalTime) && (externalTime > 0L)) {
                            copyToPrefs(this.externalStore, this.prefs);
                            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if ((prefsTime == 0L) && (externalTime > 0L)) {
                            copyToPrefs(this.externalStore, this.prefs);
                            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if ((externalTime == 0L) && (prefsTime > 0L)) {
                            copyToExternal(this.prefs, this.externalStore);
                            this.externalStore = this.externalDir.a(prefsName, 0);
                        } else if (prefsTime == externalTime) {
                            copyToExternal(this.prefs, this.externalStore);
                            this.externalStore = this.externalDir.a(prefsName, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // If the external store was never opened, prefsTime still holds prefs' "t" and
        // externalTime is 0. The stamps then differ whenever "t" is nonzero.
        if ((prefsTime != externalTime) || ((prefsTime == 0L) && (externalTime == 0L))) {
            long now = System.currentTimeMillis();
            // Without useT2, "t2" on both sides is set to now whenever the compared stamps differ
            // or both are 0. With useT2 this happens only when both are 0, such as a first run
            // where neither side has "t2".
            if (!this.useT2 || (this.useT2 && (prefsTime == 0L) && (externalTime == 0L))) {
                if (this.prefs != null) {
                    Editor editor = this.prefs.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }
                try {
                    if (this.externalStore != null) {
                        b.a editor = this.externalStore.a();
                        editor.a("t2", now);
                        editor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // 打开外部存储目录下的存储
    private d openExternalDir(String dirName) {
        File file = makeExternalDir(dirName);
        d storage = null;
        if (file != null) {
            // Stored in the field here too, so that when commit opens the folder late, its final
            // step can reuse it.
            this.externalDir = new d(file.getAbsolutePath());
            storage = this.externalDir;
        }
        return storage;
    }

    // 确保外部存储下的目录存在
    private File makeExternalDir(String dirName) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            // Joins the external root, File.separator and dirName. For example, root /sdcard and
            // dirName D give /sdcard/D.
            dir = new File(String.format("%s%s%s", dir.getAbsolutePath(), File.separator, dirName));
            if (!dir.exists()) {
                // The result of mkdirs is ignored, so the File is returned even if the folder
                // could not be created.
                dir.mkdirs();
            }
        }
        return dir;
    }

    // 清空外部存储后拷入内部存储的全部内容
    private void copyToExternal(SharedPreferences prefs, b external) {
        // Does nothing when either side is missing, or when the external store gives no editor.
        if ((prefs == null) || (external == null)) {
            return;
        }
        b.a editor = external.a();
        if (editor == null) {
            return;
        }
        editor.b();
        Iterator<? extends Map.Entry<String, ?>> iterator = prefs.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only String, Integer, Long, Float and Boolean values are copied; a Set<String> from
            // getAll is skipped.
            if (value instanceof String) {
                editor.a(key, (String) value);
            } else if (value instanceof Integer) {
                editor.a(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                editor.a(key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                editor.a(key, ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                editor.a(key, ((Boolean) value).booleanValue());
            }
        }
        // A failed external commit is swallowed, so the caller cannot tell the copy did not land.
        try {
            editor.commit();
        } catch (Exception e) {
        }
    }

    // 清空内部存储后拷入外部存储的全部内容
    private void copyToPrefs(b external, SharedPreferences prefs) {
        if ((external == null) || (prefs == null)) {
            return;
        }
        Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }
        // clear is applied before the puts when the commit runs, so the copied keys, including "t"
        // and "t2", survive while prefs-only keys are dropped.
        editor.clear();
        Iterator<? extends Map.Entry<String, ?>> iterator = external.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            }
        }
        // The commit result is ignored.
        editor.commit();
    }

    // 外部存储的检查结果为 false 时提交
    private boolean ensureExternalFile() {
        boolean result = false;
        if (this.externalStore != null) {
            // When externalStore.b() returns false, commit runs at once and flushes whatever both
            // editors hold so far. The method returns false when there is no external store.
            result = this.externalStore.b();
            if (!result) {
                commit();
            }
        }
        return result;
    }

    // 按需创建两个编辑器
    private void prepareEditors() {
        if ((this.prefsEditor == null) && (this.prefs != null)) {
            this.prefsEditor = this.prefs.edit();
        }
        // The external editor depends on writability at construction, so edits stay prefs-only
        // while storage was read-only.
        if (this.externalWritable && (this.externalEditor == null) && (this.externalStore != null)) {
            this.externalEditor = this.externalStore.a();
        }
        ensureExternalFile();
    }

    public void putString(String key, String value) {
        // "t" is rejected because commit owns that stamp. "t2" is not guarded here.
        if (g.a(key) || key.equals("t")) {
            return;
        }
        // This may trigger a commit through ensureExternalFile before the new value is buffered.
        prepareEditors();
        if (this.prefsEditor != null) {
            this.prefsEditor.putString(key, value);
        }
        // 同时写入外部存储
        if (this.externalEditor != null) {
            // Both writes are only buffered; getString sees them after commit.
            this.externalEditor.a(key, value);
        }
    }

    public void remove(String key) {
        if (g.a(key) || key.equals("t")) {
            return;
        }
        // This uses the same guards and buffering as putString; the removal reaches the files only
        // on commit.
        prepareEditors();
        if (this.prefsEditor != null) {
            this.prefsEditor.remove(key);
        }
        if (this.externalEditor != null) {
            this.externalEditor.a(key);
        }
    }

    public boolean commit() {
        // One timestamp is used for the "t" stamp.
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = true;
        if (this.prefsEditor != null) {
            if (!this.useT2 && (this.prefs != null)) {
                // "t" is written only without useT2; the next constructor compares it.
                this.prefsEditor.putLong("t", currentTimeMillis);
            }
            // A failed prefs commit marks the result false, but the external side is still
            // processed.
            if (!this.prefsEditor.commit()) {
                result = false;
            }
        }
        if ((this.prefs != null) && (this.mContext != null)) {
            this.prefs = this.mContext.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        }
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!g.a(state)) {
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // Storage that became mounted after construction is opened here. Without useT2
                // prefs is copied outward; with useT2 the external content is copied into prefs.
                if (this.externalStore == null) {
                    d storage = openExternalDir(this.dirName);
                    if (storage != null) {
                        this.externalStore = storage.a(this.prefsName, 0);
                        if (!this.useT2) {
                            copyToExternal(this.prefs, this.externalStore);
                        } else {
                            copyToPrefs(this.externalStore, this.prefs);
                        }
                        // Set directly, bypassing externalWritable, so later puts reach the
                        // external store too. Edits are not flushed on this pass.
                        this.externalEditor = this.externalStore.a();
                    }
                } else {
                    try {
                        // A false commit or any exception counts as failure.
                        if ((this.externalEditor != null) && !this.externalEditor.commit()) {
                            result = false;
                        }
                    } catch (Exception e) {
                        result = false;
                    }
                }
            }
            // externalStore is obtained again from externalDir when storage is mounted, or
            // read-only with a store already open. Nothing changes if externalDir is null.
            if (state.equals(Environment.MEDIA_MOUNTED) || (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && (this.externalStore != null))) {
                try {
                    if (this.externalDir != null) {
                        this.externalStore = this.externalDir.a(this.prefsName, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public String getString(String key) {
        // Can trigger a full commit of pending edits before reading.
        ensureExternalFile();
        String result;
        if (this.prefs != null) {
            result = this.prefs.getString(key, "");
            // The prefs value is returned unless g.a(result) is true. Otherwise the external
            // store's value is used, and with neither store the same default is returned.
            if (!g.a(result)) {
                return result;
            }
        }
        if (this.externalStore != null) {
            result = this.externalStore.getString(key, "");
            return result;
        }
        return "";
    }

}
