/*
 * Keeps typed key-value pairs in a map and saves the whole map to one file by Java serialization.
 * The constructor reads the file once, and getters read only the map, so later changes to the file
 * by others are not seen. Changes go through the inner editor, which holds a clear flag, removals
 * and puts until commit applies them in that order and rewrites the file.
 */
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// 保存在一个文件中的键值存储，值保留其类型（String、Integer、Long、Float、Boolean）
public class b {
    private final File file;
    private final Map<String, Object> values = new HashMap<String, Object>();

    b(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The cast is unchecked, so a file holding anything but a map lands in the catch
                // and leaves the store empty.
                values.putAll((Map<String, Object>) in.readObject());
            } catch (Exception e) {
                // 读不出的文件当作空存储
            }
        }
    }

    public String getString(String key, String def) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : def;
    }

    public long getLong(String key, long def) {
        Object value = values.get(key);
        // An Integer stored under the key is not widened: a(key, 5) followed by getLong(key, 0)
        // returns 0.
        return value instanceof Long ? (Long) value : def;
    }

    public Map<String, ?> getAll() {
        // This is a read-only view of the map itself, so later commits show through it.
        return Collections.unmodifiableMap(values);
    }

    public a a() {
        return new a();
    }

    // 存储的文件还在
    public boolean b() {
        return file.exists();
    }

    // 写入整个存储，成功时为 true
    private boolean write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 编辑器：commit 前的改动只记在编辑器中，commit 后可继续使用
    public class a {
        private boolean clear = false;
        private final Set<String> removed = new HashSet<String>();
        private final Map<String, Object> puts = new HashMap<String, Object>();

        public a a(String key, String value) {
            return put(key, value);
        }

        public a a(String key, int value) {
            return put(key, value);
        }

        public a a(String key, long value) {
            return put(key, value);
        }

        public a a(String key, float value) {
            return put(key, value);
        }

        public a a(String key, boolean value) {
            return put(key, value);
        }

        /**
         * Puts and removals cancel each other per key, so the last call in this editor wins.
         */
        private a put(String key, Object value) {
            removed.remove(key);
            puts.put(key, value);
            return this;
        }

        public a a(String key) {
            puts.remove(key);
            removed.add(key);
            return this;
        }

        public a b() {
            clear = true;
            puts.clear();
            removed.clear();
            return this;
        }

        public boolean commit() {
            if (clear) {
                values.clear();
            }
            // After b(), the map is emptied first, so only keys put after that call survive.
            values.keySet().removeAll(removed);
            values.putAll(puts);
            // The buffers are reset before writing, so a failed write still leaves the map changed
            // and the editor empty.
            clear = false;
            removed.clear();
            puts.clear();
            return write();
        }
    }

}
