/*
 * Turns raw lyric text into a list of timed LrcRow lines.
 */
package com.valrovo.lingjiao.ui.lrc;

import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;

import java.util.List;

/**歌词文本生成LrcRow集合的接口*/
public interface ILrcBuilder {
    List<LrcRow> getLrcRows(String rawLrc);
}
