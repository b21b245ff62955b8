/*
 * Callback fired when the lyric view is seeked to a new row.
 */
package com.valrovo.lingjiao.ui.lrc;

import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;

public interface ILrcViewListener {
    void onLrcSeeked(int newPosition, LrcRow row);
}
