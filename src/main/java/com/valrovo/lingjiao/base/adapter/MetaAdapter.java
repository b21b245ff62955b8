/*
 * Renders ItemResource rows with a type icon, title and formatted duration, then decides for each
 * row whether it is downloadable, already downloaded or locked. Downloaded state comes from
 * LocalUtils.getList for this adapter's bookid, queried on every bind and matched by id. Paid
 * state is set through isPayed(), and rows only pick it up when they are bound. Taps on music_ly
 * go to the ClickListener with a type code, the bind-time position and the row's mate_down_txt
 * view.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.ItemResource;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.tools.TimeTools;

import java.util.ArrayList;

import org.xutils.DbManager;

public class MetaAdapter extends BaseQuickAdapter<ItemResource, BaseViewHolder> {
 private Context context;
 DbManager db;
 /**
  * When true every row is unlocked; when false only positions 0 and 1 are.
  */
 private boolean isPayed;
 /**
  * Replaced by a fresh database query on every convert call, so it only holds the most recent
  * result.
  */
 ArrayList<LocalMetadata> metadataArrayList;
    ClickListener listener;
    /**
     * Passed to LocalUtils.getList to pick the downloaded records of this book.
     */
    private int bookid;
    /**
     * 构造函数
     *
     * @param context
     */
    public MetaAdapter(Context context, DbManager db, ClickListener listener,int bookid) {
        super(R.layout.mate_resource_item);
        this.context = context;
        this.db = db;
        this.bookid=bookid;
        this.listener =listener;
    }
    /**
     * Affects only rows bound after the call; rows already on screen keep their old state until
     * they are rebound.
     */
    public void isPayed(boolean payed) {
        isPayed = payed;
    }
    @Override
    protected void convert(final  BaseViewHolder helper, final ItemResource item) {
        helper.setText(R.id.mate_content_txt, item.getTitle());
        helper.setText(R.id.mate_dur_txt, TimeTools.getDuration(item.getMetadata().getDuration()));
        // Any type other than the exact string 音频 gets the video icon, including a null type.
        if("音频".equals(item.getType())){
            helper.setImageResource(R.id.mate_type_img, R.mipmap.data_audio);
        }else{
            helper.setImageResource(R.id.mate_type_img, R.mipmap.data_video);
        }
        // This is a database lookup for each bound row; a null list is treated as nothing
        // downloaded.
        metadataArrayList = LocalUtils.getList(db, bookid);
        boolean isHas = false;
        if (metadataArrayList!=null){
            for (int i = 0; i <metadataArrayList.size() ; i++) {
                // A row counts as downloaded if any local record has the same id; the loop keeps
                // going after a match.
                if (item.getId() == metadataArrayList.get(i).getId()){
                      isHas = true;
                }
            }
        }
        // Captured at bind time, so the listeners report the position the row had when it was
        // bound, even after later inserts or removals.
        final int position = helper.getAdapterPosition();
        if(isPayed){
            if(!isHas){
                helper.setImageResource(R.id.mate_down_img, R.mipmap.data_download);
                helper.getView(R.id.mate_down_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.mate_down_txt).setVisibility(View.GONE);
                helper.getView(R.id.music_ly).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 tells the listener the item is not yet downloaded.
                        listener.ItemClick(item,0,position, helper.getView(R.id.mate_down_txt));
                    }
                });
            }else{
                helper.setText(R.id.mate_down_txt, "已下载");
                helper.getView(R.id.mate_down_img).setVisibility(View.GONE);
                helper.getView(R.id.mate_down_txt).setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.music_ly);
                helper.getView(R.id.music_ly).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 tells the listener the item is already on the device.
                        listener.ItemClick(item,1,position, helper.getView(R.id.mate_down_txt));
                    }
                });
            }

        }else if(position==0||position==1){
            if(!isHas){
            helper.setImageResource(R.id.mate_down_img, R.mipmap.data_download);
            helper.addOnClickListener(R.id.mate_down_img);
            helper.getView(R.id.mate_down_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.mate_down_txt).setVisibility(View.GONE);
            helper.getView(R.id.music_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.ItemClick(item,0,position, helper.getView(R.id.mate_down_txt));
                }
            });
        }else{
                helper.setText(R.id.mate_down_txt, "已下载");
                helper.getView(R.id.mate_down_img).setVisibility(View.GONE);
                helper.getView(R.id.mate_down_txt).setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.music_ly);
                helper.getView(R.id.music_ly).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.ItemClick(item,1,position, helper.getView(R.id.mate_down_txt));
                    }
                });

            }
        }else{
            // Locked rows show the file_locked icon and report type 2, whether or not the item was
            // downloaded.
            helper.setImageResource(R.id.mate_down_img, R.mipmap.file_locked);
            helper.getView(R.id.mate_down_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.mate_down_txt).setVisibility(View.GONE);
            helper.addOnClickListener(R.id.music_ly);
            helper.getView(R.id.music_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.ItemClick(item,2,position, helper.getView(R.id.mate_down_txt));
                }
            });
        }
    }
    /**
     * Receives row taps: bookResource is the bound item, type is 0 (downloadable), 1 (downloaded)
     * or 2 (locked), position is the bind-time position, and v is the row's mate_down_txt view.
     */
    public interface ClickListener{
        void ItemClick(ItemResource bookResource,int type,int position,View v);
    }
}
