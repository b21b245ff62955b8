/*
 * A plain mutable pair with public fields; the constructor stores both values as given, with no
 * checks.
 */
package com.valrovo.lingjiao.ui.lrc.impl;

/**
 * 一行歌词
 */
public class LrcRow {

    /**
     * 开始时间（毫秒）
     */
    public long time;

    /**
     * 歌词内容
     */
    public String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
