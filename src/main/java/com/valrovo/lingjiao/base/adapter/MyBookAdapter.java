/*
 * Binds Book entries into mybook_item rows showing subject, title, press, favorites time and
 * cover. A fixed 学习 action label is registered so its taps reach the host through the adapter's
 * item-child click listener.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Book;

public class MyBookAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    private int mType = 0;
 private Context context;
    /**
     * 构造函数
     *
     * @param context
     */
    public MyBookAdapter(Context context) {
        super(R.layout.mybook_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        helper.setText(R.id.subject, item.getSubject());
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.press, item.getPress());
        // The downloadtime view is filled from getFavoritesTime, passed as is without an
        // empty-string fallback.
        helper.setText(R.id.downloadtime, item.getFavoritesTime());
        helper.setText(R.id.action_txt,"学习");
        ImageView imageView = helper.getView(R.id.image);
        Glide.with(context).load(item.getCover()).into(imageView);
        // Without this, taps on the 学习 label would not reach the item-child click listener.
        helper.addOnClickListener(R.id.action_txt);
    }
}
