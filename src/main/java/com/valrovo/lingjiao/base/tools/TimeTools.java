/*
 * Formats a count as zero-padded minutes and seconds, so 125 gives "02:05".
 */
package com.valrovo.lingjiao.base.tools;

public class TimeTools {
    public static String getDuration(Long dur) {
        long min = dur / 60;
        long sec = dur % 60;
        // Minutes are not capped at 60, so 3725 gives "62:05".
        String minstr = min < 10 ? "0" + min + "" : min + "";
        String secstr = sec < 10 ? "0" + sec + "" : sec + "";
        return minstr + ":" + secstr;
    }
}
