/*
 * Lyric display contract: takes parsed rows, scrolls to a playback time, and reports seeks and
 * line clicks to listeners.
 */
package com.valrovo.lingjiao.ui.lrc;

import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;

import java.util.List;

public interface ILrcView {
    void setLrc(List<LrcRow> list);
    void seekLrcToTime(long time);
    void setListener(ILrcViewListener l);

    /**
     * 设置歌词被单击事件监听器
     */
    void setLrcItemClick(ILrcViewItemClickListener lrcItemClick);
}
