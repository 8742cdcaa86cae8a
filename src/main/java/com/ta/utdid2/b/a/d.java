/*
 * Opens file-backed stores by name inside one folder; the mode argument is not used.
 */
package com.ta.utdid2.b.a;

import java.io.File;

public class d {
    // 外部存储中的目录
    private final File folder;

    public d(String folderPath) {
        this.folder = new File(folderPath);
    }

    // 读出目录下名为 name 的文件中的存储（没有文件时为空）
    public b a(String name, int mode) {
        return new b(new File(folder, name));
    }

}
