/*
 * Holds a static check that treats a null or zero-length string as empty.
 */
package com.ta.utdid2.a.a;

public class g {

    // 字符串为 null 或空
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

}
