/*
 * Shows downloaded LocalMetadata entries in downloadbook_item rows: title, a minutes:seconds style
 * duration, file size, time and cover. Each text is first reduced to an empty string when missing.
 * A fixed 学习 label is registered as a child click target, so the host receives taps on it through
 * the adapter's item-child click listener.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.utils.StringUtils;

public class DownloadBookAdapter extends BaseQuickAdapter<LocalMetadata, BaseViewHolder> {
    private int mType = 0;
 private Context context;
    /**
     * 构造函数
     *
     * @param context
     */
    public DownloadBookAdapter(Context context) {
        super(R.layout.downloadbook_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, LocalMetadata item) {
        String strtitle;
        // Each text field falls back to "" when StringUtils.isNullOrEmpty reports it missing, so
        // setText always gets a string.
        if(StringUtils.isNullOrEmpty(item.getTitle())){
            strtitle="";
        }else{
            strtitle=item.getTitle();
        }
        String strtimelength;
        if(StringUtils.isNullOrEmpty(String.valueOf(item.getDuration()))){
            strtimelength="" ;
        }else{
            // The duration is split by 60 with no zero padding: an integer duration of 125 gives 2
            // and 5, shown as "2:5".
            strtimelength=item.getDuration()/60+":"+item.getDuration()%60;
        }

        String strfilesize;
        if(StringUtils.isNullOrEmpty(item.getFilesize())){
            strfilesize="";
        }else{
            strfilesize=item.getFilesize();
        }
        String strloadtime;
        // The time column is filled from getFavoritesTime.
        if(StringUtils.isNullOrEmpty(item.getFavoritesTime())){
            strloadtime="";
        }else{
            strloadtime=item.getFavoritesTime();
        }
        helper.setText(R.id.name, strtitle);
        helper.setText(R.id.timelenght, strtimelength);
        helper.setText(R.id.filesize, strfilesize);
        helper.setText(R.id.downloadtime, strloadtime);
        helper.setText(R.id.action_txt,"学习");
        ImageView imageView = helper.getView(R.id.image);
        Glide.with(context).load(item.getCover()).into(imageView);
        // Without this registration, taps on the 学习 label would not reach the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.action_txt);
    }
}
