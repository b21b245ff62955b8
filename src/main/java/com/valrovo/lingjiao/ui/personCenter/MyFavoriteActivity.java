/*
 * Shows the user's favorite items in a pull-to-refresh list and, when one is tapped, either plays
 * its saved audio and lyric files or downloads both first. A tap records the item in the shared
 * fields metadata, metaName and lrcName; CommonPersenter then hands back each download through
 * getLoadResult, which writes it to disk on a new thread. Each finished write posts a what=0
 * message to MyHandler. On the second message, MyHandler saves the item to the local database and
 * opens MusicActivity at the item's index. Refreshing clears the accumulated list and asks
 * PersonPresenter for the favorites again.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.pullrefresh.BGANormalRefreshViewHolder;
import com.dalimao.corelibrary.pullrefresh.BGARefreshLayout;
import com.dalimao.corelibrary.pullrefresh.PowerfulRecyclerView;
import com.dalimao.corelibrary.pullrefresh.TipView;
import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.dalimao.corelibrary.utils.NetWorkUtils;
import com.dalimao.corelibrary.view.SelfDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.FavorriteBookAdapter;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.Metadata;
import com.valrovo.lingjiao.base.comon.CommonPersenter;
import com.valrovo.lingjiao.base.comon.CommonView;
import com.valrovo.lingjiao.base.response.AccessToken;
import com.valrovo.lingjiao.base.tools.FileUtils;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.tools.SystemTools;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.base.utils.NetworkUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.music.MusicActivity;
import com.valrovo.lingjiao.ui.music.MusicService;
import com.valrovo.lingjiao.ui.personCenter.view.PersonInfoContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.xutils.DbManager;

public class MyFavoriteActivity extends SwipeBackActivity  implements PersonInfoContract.FavoriteView , BGARefreshLayout.BGARefreshLayoutDelegate, CommonView.View{
    private TipView tipView;
    private BGARefreshLayout mRefreshLayout;
    private PowerfulRecyclerView mFavorites;
    private FavorriteBookAdapter adapter;

    private PersonPresenter personPresenter;
    private CommonPersenter commonPersenter;
    /**
     * Set to true at each refresh; showFavorites shows the success tip only while it is true.
     */
    private boolean ispull = true;
    /**
     * Accumulates every page of favorites and is handed whole to adapter.replaceData; a refresh
     * clears it before fetching.
     */
    private ArrayList<Metadata> metadatas = new ArrayList<>();
    private SelfDialog selfDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_download_layout);
        init();
    }

    /**
     * Application-wide database used to look up, delete and save downloaded items by book id or
     * item id.
     */
    private DbManager db;

    private void init() {
        db = BaseApplication.dbManager;
        tipView = findViewById(R.id.tip_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mFavorites = findViewById(R.id.rv_favorites);
        commonPersenter = new CommonPersenter(this);
        adapter = new FavorriteBookAdapter(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored in fields because the download callbacks and MyHandler read them later;
                // each file name is the title plus an extension.
                metadata = (Metadata) adapter.getItem(position);
                metaName = metadata.getTitle() + ".mp3";
                lrcName = metadata.getTitle() + ".lrc";
                boolean isLoad = false;
                // A stored preference, false when absent; when true, downloads on a network type
                // other than 1 start without the confirmation dialog.
                boolean is4G = (boolean) SharedPreferencesUtils.getParam(MyFavoriteActivity.this, "is4G", false);
                int netType = NetworkUtils.getNetWorkType(MyFavoriteActivity.this);
                // Loads the items already saved for this book into the static list that
                // MusicActivity plays from; the position passed later is an index into this list.
                MusicActivity.mp3Infos = LocalUtils.getList(db, metadata.getBookid());
                if (MusicActivity.mp3Infos != null) {
                    for (int i = 0; i < MusicActivity.mp3Infos.size(); i++) {
                        // isLoad records that a saved entry exists for this id, even if its files
                        // have gone, so the fallback download below is skipped.
                        if (metadata.getId() == MusicActivity.mp3Infos.get(i).getId()) {
                            isLoad = true;
                            // Playback starts only when both the audio and the lyric file exist on
                            // disk.
                            if (FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getUrl())
                                    &&
                                    FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getSrturl())) {

                                // If the service is running it is stopped and the stored
                                // currentTime is kept; otherwise currentTime is reset, so the read
                                // below gives 0.
                                if (SystemTools.isServiceRunning(getBaseContext(), "com.valrovo.lingjiao.ui.music.MusicService")) {
                                    stopService(new Intent(MyFavoriteActivity.this, MusicService.class));
                                } else {
                                    SharedPreferencesUtils.setParam(MyFavoriteActivity.this, "currentTime", 0);
                                }
                                int currentTime = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "currentTime", 0);

                                Intent musicintent = new Intent(MyFavoriteActivity.this, MusicActivity.class);
                                musicintent.putExtra("position", String.valueOf(i));
                                musicintent.putExtra("currentTime", currentTime);
                                musicintent.putExtra("type", 1);
                                startActivity(musicintent);
                            } else {
                                // The entry is deleted before downloading again, so that SaveMete
                                // in MyHandler writes a fresh entry after the download.
                                LocalUtils.deleItem(db, metadata.getId());
                                // Type 1 marks the audio and type 2 the lyric; getLoadResult uses
                                // this code to pick which body field and write task to use.
                                if (netType == 1) {
                                    MProgressDialog.showProgress(MyFavoriteActivity.this, "下载中...");
                                    commonPersenter.downLoad(metadata.getUrl(), 1);
                                    commonPersenter.downLoad(metadata.getSrturl(), 2);
                                } else {
                                    if (!is4G) {
                                        showDiagle();
                                    } else {
                                        MProgressDialog.showProgress(MyFavoriteActivity.this, "下载中...");
                                        commonPersenter.downLoad(metadata.getUrl(), 1);
                                        commonPersenter.downLoad(metadata.getSrturl(), 2);
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached only when no saved entry matched; it applies the same network check as
                // above.
                if (!isLoad) {
                    if (netType == 1) {
                        MProgressDialog.showProgress(MyFavoriteActivity.this, "下载中...");
                        commonPersenter.downLoad(metadata.getUrl(), 1);
                        commonPersenter.downLoad(metadata.getSrturl(), 2);
                    } else {
                        if (!is4G) {
                            showDiagle();
                        } else {
                            MProgressDialog.showProgress(MyFavoriteActivity.this, "下载中...");
                            commonPersenter.downLoad(metadata.getUrl(), 1);
                            commonPersenter.downLoad(metadata.getSrturl(), 2);
                        }
                    }
                }
            }
        });
        mRefreshLayout.setDelegate(this);
        // A grid with a span of 1 lays the items out as a single column.
        mFavorites.setLayoutManager(new GridLayoutManager(this, 1));
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Load-more gestures reach this activity, but onBGARefreshLayoutBeginLoadingMore returns
        // false.
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mFavorites);
        mFavorites.setAdapter(adapter);
        personPresenter = new PersonPresenter(this);
        // First fetch; the result arrives in showFavorites.
        personPresenter.getFavorites();
    }

    /**
     * Asks whether to download on the current network. Confirming starts both downloads for the
     * current metadata, while cancelling only closes the dialog, so nothing is fetched.
     */
    private void showDiagle() {
        selfDialog = new SelfDialog(this);
        selfDialog.setTitle("提示");
        selfDialog.setMessage("当前网络不是WIFI状态，是否继续下载?");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                MProgressDialog.showProgress(MyFavoriteActivity.this, "下载中...");
                commonPersenter.downLoad(metadata.getUrl(), 1);
                commonPersenter.downLoad(metadata.getSrturl(), 2);
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * Built during field initialization, which happens on the main thread, so its messages are
     * handled there.
     */
    private MyFavoriteActivity.MyHandler myHandler = new MyFavoriteActivity.MyHandler(this);

    private ResponseBody audioBody;
    private ResponseBody lrcBody;

    /**
     * Runs off the main thread; it reads audioBody and metaName, which are set in getLoadResult and
     * onItemClick before the thread starts.
     */
    Runnable writeAudioTask = new Runnable() {

        @Override
        public void run() {
            // The handler is passed to the write call as well; when that call returns, one what=0
            // message per file is sent to count the write as finished.
            FileUtils.writeResponseBodyToDisk(MyFavoriteActivity.this,
                    audioBody, metaName, myHandler);
            Message message = new Message();
            message.what = 0;
            myHandler.sendMessage(message);
        }
    };

    /**
     * Same as writeAudioTask, but it writes lrcBody under lrcName.
     */
    Runnable writeLrcTask = new Runnable() {

        @Override
        public void run() {
            FileUtils.writeResponseBodyToDisk(MyFavoriteActivity.this,
                    lrcBody, lrcName, myHandler);
            Message message = new Message();
            message.what = 0;
            myHandler.sendMessage(message);
        }
    };

    /**
     * Static and holding the activity through a WeakReference, so queued messages do not keep a
     * strong reference to the activity.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MyFavoriteActivity> mActivity;

        public MyHandler(MyFavoriteActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case 0:

                    // Counts finished file writes; only this main-thread handler changes it.
                    mActivity.get().loadCount++;

                    // both the audio and the lyric file have arrived
                    if (mActivity.get().loadCount == 2) {
                        // Reset so the next pair starts from zero. For example, if the audio write
                        // finishes first, the count goes to 1; when the lyric write finishes, it
                        // reaches 2, the block runs and the count returns to 0.
                        mActivity.get().loadCount = 0;
                        MProgressDialog.dismissProgress();
                        Toast.makeText(mActivity.get(), "下载完成", Toast.LENGTH_SHORT).show();
                        // Records the item with both file names under its book id, then reloads
                        // the list so the new entry gets an index.
                        LocalUtils.SaveMete(mActivity.get().db, mActivity.get().metadata, mActivity.get().metaName, mActivity.get().lrcName, mActivity.get().metadata.getBookid());

                        MusicActivity.mp3Infos = LocalUtils.getList(mActivity.get().db, mActivity.get().metadata.getBookid());
                        if (SystemTools.isServiceRunning(mActivity.get().getApplicationContext(), "com.valrovo.lingjiao.ui.music.MusicService")) {
                            mActivity.get().stopService(new Intent(mActivity.get().getApplicationContext(), MusicService.class));
                        } else {
                            SharedPreferencesUtils.setParam(mActivity.get().getApplicationContext(), "currentTime", 0);
                        }

                        // Looks for the just-saved item by id and launches the player at its
                        // index, passing the same extras as the tap path.
                        for (int i = 0; i < MusicActivity.mp3Infos.size(); i++) {
                            if (MusicActivity.mp3Infos.get(i).getId() == mActivity.get().metadata.getId()) {
                                int currentTime = (int) SharedPreferencesUtils.getParam(mActivity.get().getApplicationContext(), "currentTime", 0);
                                Intent musicintent = new Intent(mActivity.get(), MusicActivity.class);
                                musicintent.putExtra("position", String.valueOf(i));
                                musicintent.putExtra("type", 1);
                                musicintent.putExtra("currentTime", currentTime);
                                mActivity.get().startActivity(musicintent);
                            }
                        }
                    }

                    break;

                default:

                    break;

            }

        }

    }

    private int loadCount = 0;
    private String metaName, lrcName;
    Metadata metadata;


    @Override
    public void showFavorites(ArrayList<Metadata> favorites) {
        if (ispull)
            tipView.show("加载数据成功");
        // An empty result ends load-more and shows the "no data" tip, with what metadatas holds
        // (nothing after a refresh).
        if (favorites.size() <= 0) {
            adapter.loadMoreEnd();
            mRefreshLayout.endRefreshing();
            adapter.replaceData(metadatas);
            tipView.show("暂无数据");
        } else {
            mRefreshLayout.endRefreshing();
            // New results are appended, so later pages add to earlier ones until a refresh clears
            // the list.
            metadatas.addAll(favorites);
            adapter.replaceData(metadatas);
        }
    }

    @Override
    public void getAccessToken(AccessToken token) {

    }

    @Override
    public void showError(Throwable throwable) {
        Toast.makeText(this, ErrorUtils.showError(throwable), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getLoadResult(ResponseBody body, int type) {
        if (type == 1) {
            audioBody = body;
            new Thread(writeAudioTask).start();
        } else {
            lrcBody = body;
            new Thread(writeLrcTask).start();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a network, the tip is shown and any running refresh is ended. With one, the list
        // is cleared so the fetched favorites replace the old ones instead of adding to them.
        ispull = true;
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            tipView.show();
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            }
            return;
        } else {
            metadatas.clear();
            personPresenter.getFavorites();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means no extra page is requested.
        return false;
    }
}
