/*
 * Feeds DefaultLrcBuilder lyric text with a tag line, an untimed line, a line with two timestamps,
 * an unreadable timestamp and a CRLF ending. Rows must come back sorted by millisecond time, one
 * per timestamp, without the lines that have no readable time.
 */
package com.valrovo.lingjiao;

import com.valrovo.lingjiao.ui.lrc.impl.DefaultLrcBuilder;
import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 歌词解析：乱序、一行多个时间、读不懂的行
 */
public class LrcBuilderTest {

    @Test
    public void sortsRepeatsAndSkips() {
        List<LrcRow> rows = new DefaultLrcBuilder().getLrcRows("[ti:第一课]\n"
                + "[00:07.20]你 我 他\r\n"
                + "没有时间的一行\n"
                + "[00:00.00][01:02.5]天 地 人\n"
                + "[0a:01.00]坏的时间\n"
                + "[00:03.50]天 地 人\n");
        StringBuilder s = new StringBuilder();
        for (LrcRow row : rows) {
            s.append(row.time).append(' ').append(row.content).append('|');
        }
        // "[01:02.5]" becomes 62500, so a single fraction digit counts as tenths of a second.
        assertEquals("0 天 地 人|3500 天 地 人|7200 你 我 他|62500 天 地 人|", s.toString());
    }
}
