/*
 * Fills find_item rows from Find entries: release time and title as text, and the cover image
 * loaded by Glide.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Find;

public class FindAdapter extends BaseQuickAdapter<Find, BaseViewHolder> {
 private Context context;
    /**
     * 构造函数
     *
     * @param context
     */
    public FindAdapter(Context context) {
        super(R.layout.find_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, Find item) {
        helper.setText(R.id.time_txt, item.getReleaseTime());
        helper.setText(R.id.find_title_txt, item.getTitle());
        ImageView imageView = helper.getView(R.id.find_img);
        // The stored Context is what Glide binds its request to.
        Glide.with(context).load(item.getCover()).into(imageView);
    }
}
