/*
 * Shows favorited Metadata entries in favorites_item rows with title, favorite time, a duration
 * split by 60, file size and cover. Every row also gets the same image in its selected_img slot.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Metadata;
import com.valrovo.lingjiao.base.utils.StringUtils;

public class FavorriteBookAdapter extends BaseQuickAdapter<Metadata, BaseViewHolder> {
 private Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    public FavorriteBookAdapter(Context context) {
        super(R.layout.favorites_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, Metadata item) {

        String strtimelength;
        if(StringUtils.isNullOrEmpty(String.valueOf(item.getDuration()))){
            strtimelength="" ;
        }else{
            // There is no zero padding: an integer duration of 125 yields "2:5".
            strtimelength=item.getDuration()/60+":"+item.getDuration()%60;
        }
        String strfilesize;
        if(StringUtils.isNullOrEmpty(item.getFilesize())){
            strfilesize="";
        }else{
            strfilesize=item.getFilesize();
        }
        // Title and favorite time are passed straight through, without the empty-string fallback
        // used for size and duration.
        helper.setText(R.id.book_title_txt, item.getTitle());
        helper.setText(R.id.time_txt, item.getFavoritesTime());
        helper.setText(R.id.duration_txt, strtimelength);
        helper.setText(R.id.size_txt, strfilesize);
        // The same mipmap is set on every bind, whatever the item.
        helper.setImageResource(R.id.selected_img, R.mipmap.choos_sel_copy_5);
        ImageView imageView = helper.getView(R.id.yinp_img);
        Glide.with(context).load(item.getCover()).into(imageView);
    }
}
