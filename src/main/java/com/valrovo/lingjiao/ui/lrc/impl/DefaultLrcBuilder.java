/*
 * Splits the text on line breaks, converts each line's leading tags to milliseconds and emits one
 * row per tag, then sorts. Collections.sort is stable, so rows with equal times keep their order
 * in the text.
 */
package com.valrovo.lingjiao.ui.lrc.impl;

import com.valrovo.lingjiao.ui.lrc.ILrcBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析歌词文本：每行以一个或多个 [mm:ss.xx] 开头，结果按时间排序；读不懂的行跳过
 */
public class DefaultLrcBuilder implements ILrcBuilder {

    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (rawLrc == null) {
            return rows;
        }
        for (String line : rawLrc.split("\\r?\\n")) {
            // 一行可带多个时间，如 [00:01.00][00:09.00]副歌，每个时间一行歌词
            List<Long> times = new ArrayList<>();
            Matcher m = TIME.matcher(line);
            int end = 0;
            // Only tags that follow one another from the very start of the line count; a tag after
            // any text, or a line that starts with text, ends the loop.
            while (m.find() && m.start() == end) {
                // For example, [01:02.5] gives 1*60000 + round(2.5*1000) = 62500 ms. Seconds are
                // not range-checked, so [00:75] gives 75000.
                times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
                end = m.end();
            }
            for (Long time : times) {
                rows.add(new LrcRow(time, line.substring(end).trim()));
            }
        }
        Collections.sort(rows, new Comparator<LrcRow>() {
            @Override
            public int compare(LrcRow a, LrcRow b) {
                return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
            }
        });
        return rows;
    }
}
