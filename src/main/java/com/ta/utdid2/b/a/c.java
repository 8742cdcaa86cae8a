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
    private boolean g_3 = false;
    // 外部存储可写
    private boolean h = false;
    // 内部 SharedPreferences
    private SharedPreferences a = null;
    // 外部存储中的对应存储
    private b a_5;
    private Context mContext;
    // 外部存储目录名
    private String c;

    // SharedPreferences 名称
    private String b;
    private Editor a_6;

    private b.a a_7;

    // 为 true 时按 "t2" 时间戳同步
    private boolean i;

    private boolean f;

    private d a_8;

    public c(Context context, String dirName, String prefsName, boolean keepExternal, boolean useT2) {
        this.a_5 = null;
        this.a_6 = null;
        this.a_7 = null;
        this.a_8 = null;
        f = keepExternal;
        i = useT2;
        b = prefsName;
        this.c = dirName;
        this.mContext = context;
        long l1 = 0L;
        long l2 = 0L;
        if (context != null) {
            this.a = context.getSharedPreferences(prefsName, 0);
            l1 = this.a.getLong("t", 0L);
        }
        String str = null;
        try {
            str = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (g.a(str)) {
            h = false;
            g_3 = false;
        } else if (str.equals("mounted")) {
            h = true;
            g_3 = true;
        } else if (str.equals("mounted_ro")) {
            g_3 = true;
            h = false;
        } else {
            h = false;
            g_3 = false;
        }
        if (((g_3) || (h)) && (context != null) && (!g.a(dirName))) {
            this.a_8 = a(dirName);
            if (this.a_8 != null) {
                try {
                    this.a_5 = this.a_8.a(prefsName, 0);
                    l2 = this.a_5.getLong("t", 0L);
                    if (!useT2) {
                        if (l1 > l2) {
                            // 主 > 次：清空次写入主
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(prefsName, 0);
                        } else if (l1 < l2) {
                            // 次 > 主：清空主写入次
                            a(this.a_5, this.a);
                            this.a = context.getSharedPreferences(prefsName, 0);
                        } else if (l1 == l2) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(prefsName, 0);
                        }
                    } else {
                        l1 = this.a.getLong("t2", 0L);
                        l2 = this.a_5.getLong("t2", 0L);
                        if ((l1 < l2) && (l1 > 0L)) {
                            // 主<次：清空次拷贝主
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(prefsName, 0);
                        } else if ((l1 > l2) && (l2 > 0L)) {
                            a(this.a_5, this.a);
                            this.a = context.getSharedPreferences(prefsName, 0);
                        } else if ((l1 == 0L) && (l2 > 0L)) {
                            a(this.a_5, this.a);
                            this.a = context.getSharedPreferences(prefsName, 0);
                        } else if ((l2 == 0L) && (l1 > 0L)) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(prefsName, 0);
                        } else if (l1 == l2) {
                            a(this.a, this.a_5);
                            this.a_5 = this.a_8.a(prefsName, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if ((l1 != l2) || ((l1 == 0L) && (l2 == 0L))) {
            long l3 = System.currentTimeMillis();
            if ((!this.i) || ((this.i) && (l1 == 0L) && (l2 == 0L))) {
                if (this.a != null) {
                    Editor editor = this.a.edit();
                    editor.putLong("t2", l3);
                    editor.commit();
                }
                try {
                    if (this.a_5 != null) {
                        b.a editor = this.a_5.a();
                        editor.a("t2", l3);
                        editor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // 打开外部存储目录下的存储
    private d a(String dirName) {
        File file = a_5(dirName);
        d storage = null;
        if (file != null) {
            this.a_8 = new d(file.getAbsolutePath());
            storage = this.a_8;
        }
        return storage;
    }

    // 确保外部存储下的目录存在
    private File a_5(String dirName) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            String str = String.format("%s%s%s", new Object[]{dir.getAbsolutePath(), File.separator, dirName});
            dir = new File(str);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            dir = null;
        }
        return dir;
    }

    // 清空外部存储后拷入内部存储的全部内容
    private void a(SharedPreferences prefs, b external) {
        if ((prefs == null) || (external == null)) {
            return;
        }
        b.a editor = external.a();
        if (editor == null) {
            return;
        }
        editor.b();
        Iterator iterator = prefs.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if ((value instanceof String)) {
                editor.a(key, (String) value);
            } else if ((value instanceof Integer)) {
                editor.a(key, ((Integer) value).intValue());
            } else if ((value instanceof Long)) {
                editor.a(key, ((Long) value).longValue());
            } else if ((value instanceof Float)) {
                editor.a(key, ((Float) value).floatValue());
            } else if ((value instanceof Boolean)) {
                editor.a(key, ((Boolean) value).booleanValue());
            }
        }
        try {
            editor.commit();
        } catch (Exception e) {
        }
    }

    // 清空内部存储后拷入外部存储的全部内容
    private void a(b external, SharedPreferences prefs) {
        if ((external == null) || (prefs == null)) {
            return;
        }
        Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }
        editor.clear();
        Iterator iterator = external.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if ((value instanceof String)) {
                editor.putString(key, (String) value);
            } else if ((value instanceof Integer)) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if ((value instanceof Long)) {
                editor.putLong(key, ((Long) value).longValue());
            } else if ((value instanceof Float)) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if ((value instanceof Boolean)) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            }
        }
        editor.commit();
    }

    // 外部存储的检查结果为 false 时提交
    private boolean c() {
        boolean result = false;
        if (this.a_5 != null) {
            result = this.a_5.b();
            if (!result) {
                commit();
            }
        }
        return result;
    }

    // 按需创建两个编辑器
    private void b() {
        if ((this.a_6 == null) && (this.a != null)) {
            this.a_6 = this.a.edit();
        }
        if ((this.h) && (this.a_7 == null) && (this.a_5 != null)) {
            this.a_7 = this.a_5.a();
        }
        c();
    }

    public void putString(String key, String value) {
        if ((g.a(key)) || (key.equals("t"))) {
            return;
        }
        b();
        if (this.a_6 != null) {
            this.a_6.putString(key, value);
        }
        // 同时写入外部存储
        if (this.a_7 != null) {
            this.a_7.a(key, value);
        }
    }

    public void remove(String key) {
        if (g.a(key) || key.equals("t")) {
            return;
        }
        b();
        if (this.a_6 != null) {
            this.a_6.remove(key);
        }
        if (this.a_7 != null) {
            this.a_7.a(key);
        }
    }

    public boolean commit() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = true;
        if (this.a_6 != null) {
            if ((!this.i) && (this.a != null)) {
                this.a_6.putLong("t", currentTimeMillis);
            }
            if (!this.a_6.commit()) {
                result = false;
            }
        }
        if ((this.a != null) && (this.mContext != null)) {
            this.a = this.mContext.getSharedPreferences(this.b, 0);
        }
        String str = null;
        try {
            str = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!g.a(str)) {
            if (str.equals("mounted")) {
                if (this.a_5 == null) {
                    d storage = a(this.c);
                    if (storage != null) {
                        this.a_5 = storage.a(this.b, 0);
                        if (!this.i) {
                            a(this.a, this.a_5);
                        } else {
                            a(this.a_5, this.a);
                        }
                        this.a_7 = this.a_5.a();
                    }
                } else {
                    try {
                        if ((this.a_7 != null) && (!this.a_7.commit())) {
                            result = false;
                        }
                    } catch (Exception e) {
                        result = false;
                    }
                }
            }
            if ((str.equals("mounted")) || ((str.equals("mounted_ro")) && (this.a_5 != null))) {
                try {
                    if (this.a_8 != null) {
                        this.a_5 = this.a_8.a(this.b, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public String getString(String key) {
        c();
        String result;
        if (this.a != null) {
            result = this.a.getString(key, "");
            if (!g.a(result)) {
                return result;
            }
        }
        if (this.a_5 != null) {
            result = this.a_5.getString(key, "");
            return result;
        }
        return "";
    }

}
