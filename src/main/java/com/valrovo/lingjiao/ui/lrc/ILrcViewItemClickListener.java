package com.valrovo.lingjiao.ui.lrc;

import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;

/**
 * 歌词的单击事件监听器
 */
public interface ILrcViewItemClickListener {
    /**
     * Called with the index and row of the lyric line that was clicked.
     */
    void onLrcItemCick(int position, LrcRow lrcRow);
}
