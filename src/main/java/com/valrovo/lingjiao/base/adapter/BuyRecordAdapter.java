/*
 * Fills each book_buy_record_item row from a UserBuyReCord, with the buyer name and purchase date
 * as text and the user's avatar loaded by Glide into a circular image view.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.UserBuyReCord;

import de.hdodenhof.circleimageview.CircleImageView;

public class BuyRecordAdapter extends BaseQuickAdapter<UserBuyReCord, BaseViewHolder> {
    private int mType = 0;
 private Context context;
    /**
     * 构造函数
     *
     * @param context
     */
    public BuyRecordAdapter(Context context) {
        super(R.layout.book_buy_record_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, UserBuyReCord item) {
        helper.setText(R.id.name_txt, item.getUsername());
        helper.setText(R.id.time_txt, item.getBuydate());
        CircleImageView imageView = helper.getView(R.id.header_img);
        // If the avatar fails to load, Glide shows the user_uesrinfo mipmap instead, so the header
        // still has a picture.
        Glide.with(context).load(item.getUseravator()).error(R.mipmap.user_uesrinfo).into(imageView);
    }
}
