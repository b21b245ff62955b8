/*
 * Lists LocalMetadata titles in music_item rows and registers music_txt as a child click target,
 * so the host's item-child click listener receives taps on each title.
 */
package com.valrovo.lingjiao.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;

public class MusicAdapter extends BaseQuickAdapter<LocalMetadata, BaseViewHolder> {

    /**
     * 构造函数
     *
     */
    public MusicAdapter() {
        super(R.layout.music_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, LocalMetadata item) {
        helper.setText(R.id.music_txt, item.getTitle());
        helper.addOnClickListener(R.id.music_txt);
    }
}
