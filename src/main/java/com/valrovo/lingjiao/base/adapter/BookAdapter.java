/*
 * Binds Book items into book_item rows for a BaseQuickAdapter list, showing subject and title text
 * and a cover loaded through Glide. A price label is made visible only when the adapter is built
 * with type 1.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Book;

public class BookAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    /**
     * Display mode chosen at construction: 0 by default, and 1 turns on the price label.
     */
    private int mType = 0;
 private Context context;
    /**
     * 构造函数
     *
     * @param context
     */
    public BookAdapter(Context context) {
        super(R.layout.book_item);
        this.context = context;
    }
    public BookAdapter(Context context, int type) {
        super(R.layout.book_item);
        this.context = context;
        mType = type;
    }
    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        helper.setText(R.id.book_info_txt, item.getSubject());
        helper.setText(R.id.book_title_txt, item.getTitle());
        // Any type other than 1 leaves money_txt with the visibility the layout gives it.
        if (mType == 1) {
            helper.getView(R.id.money_txt).setVisibility(View.VISIBLE);
            // The price follows a yuan sign and a space, so a price of 12 shows as "￥ 12".
            helper.setText(R.id.money_txt, "￥ " + item.getPrice());
        }

        ImageView imageView = helper.getView(R.id.book_im);
        Glide.with(context).load(item.getCover()).into(imageView);
    }
}
