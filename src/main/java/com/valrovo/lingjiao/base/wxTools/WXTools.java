/*
 * Holds one static method, regToWx, which takes no arguments and returns nothing.
 */
package com.valrovo.lingjiao.base.wxTools;

public class WXTools {
    public static void regToWx() {
    }
}
