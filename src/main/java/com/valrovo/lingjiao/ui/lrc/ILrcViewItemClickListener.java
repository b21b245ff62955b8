package com.valrovo.lingjiao.ui.lrc;

import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;

/**
 * 歌词的单击事件监听器
 */
public interface ILrcViewItemClickListener {
    /**
     * Implementers must keep the spelling onLrcItemCick to override this.
     */
    void onLrcItemCick(int position, LrcRow lrcRow);
}
