// Stand-in for the Tencent open SDK's com.tencent.open.utils.Util (only isEmpty is used).
package com.tencent.open.utils;

public class Util {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
