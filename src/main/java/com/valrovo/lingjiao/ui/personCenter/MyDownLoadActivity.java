/*
 * Lists the downloaded items stored as LocalMetadata rows in the application's xUtils database and
 * lets the user play one. Tapping an item's action_txt view loads the rows of that item's book
 * into the static MusicActivity.mp3Infos list. MusicActivity is then started with the item's index
 * in that list, but only when both its audio file and its srt file are on the device. The static
 * list is set before the activity starts, so the position extra is an index into it.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.pullrefresh.BGANormalRefreshViewHolder;
import com.dalimao.corelibrary.pullrefresh.BGARefreshLayout;
import com.dalimao.corelibrary.pullrefresh.PowerfulRecyclerView;
import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.DownloadBookAdapter;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.tools.FileUtils;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.music.MusicActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class MyDownLoadActivity extends SwipeBackActivity{
    private PowerfulRecyclerView mRecyclerView;
    private DownloadBookAdapter downloadBookAdapter;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Starts empty and is then replaced by the query result, which may be null.
     */
    private List<LocalMetadata> mp3Infos;
    private DbManager db;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_down_load_layout);
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.refresh_layout);
        mRecyclerView = (PowerfulRecyclerView)findViewById(R.id.rv_books);
        mp3Infos = new ArrayList<>();
        // Shared database manager held by BaseApplication; every query in this screen goes through
        // it.
        db =   BaseApplication.dbManager;
        try {
            downloadBookAdapter = new DownloadBookAdapter(this);
            downloadBookAdapter.setEnableLoadMore(true);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this,false);
            refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
            refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
            refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
            refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView);
            mRecyclerView.setAdapter(downloadBookAdapter);
            // Reads every LocalMetadata row with no filter; a null or empty result leaves the
            // adapter empty.
            mp3Infos = db.selector(LocalMetadata.class).findAll();
            if (mp3Infos != null && mp3Infos.size() > 0){
                downloadBookAdapter.replaceData(mp3Infos);
            }
            downloadBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.action_txt){
                        LocalMetadata localMetadata = (LocalMetadata)adapter.getItem(position);
                        // Replaces the static list with the entries of the tapped item's book,
                        // looked up by its bookid.
                        MusicActivity.mp3Infos = LocalUtils.getList(db,localMetadata.getBookid());
                        if (MusicActivity.mp3Infos != null){
                            for (int i = 0;i< MusicActivity.mp3Infos.size();i++){
                                // Matches the tapped row by id to find its index in the book's
                                // list.
                                if (MusicActivity.mp3Infos.get(i).getId() == localMetadata.getId()){
                                    // Playback starts only when both the audio url and the srt url
                                    // point to downloaded files; otherwise the tap does nothing.
                                    if (FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getUrl()) && FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getSrturl())){
                                        // The index is sent as a string, so the third entry of the
                                        // list goes as "2".
                                        Intent musicintent = new Intent(MyDownLoadActivity.this, MusicActivity.class);
                                        // Passes i, the entry's index in MusicActivity.mp3Infos.
                                        musicintent.putExtra("position",String.valueOf(i));
                                        startActivity(musicintent);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (DbException e) {
            // If the query throws, the error is only printed and the click listener is never
            // attached, since it is set after the query inside the same try.
            e.printStackTrace();
        }
    }
}
