/*
 * Runs the playback screen: the lesson list, seek bar, lyrics and favourite button all turn user
 * actions into command intents that sendCommand passes to MusicService, and the screen changes
 * only when the service's broadcasts come back through callBackType. The static mp3Infos list must
 * be filled before launch, because the activity and the service both index into it by position.
 * The activity's own position field changes only in showLesson, which runs at start and on each
 * UPDATE_ACTION broadcast, so it follows the service rather than leading it. Favourite changes go
 * to BookPresenter first; the local flag and the label change only in its success callbacks.
 */
package com.valrovo.lingjiao.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.MusicAdapter;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CallBackTypeInteraction;
import com.valrovo.lingjiao.base.receiver.MusicPlayerReceiver;
import com.valrovo.lingjiao.base.tools.PlayerMSG;
import com.valrovo.lingjiao.base.tools.TimeTools;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.book.BookDetailContract;
import com.valrovo.lingjiao.ui.lrc.ILrcBuilder;
import com.valrovo.lingjiao.ui.lrc.ILrcViewItemClickListener;
import com.valrovo.lingjiao.ui.lrc.ILrcViewListener;
import com.valrovo.lingjiao.ui.lrc.impl.DefaultLrcBuilder;
import com.valrovo.lingjiao.ui.lrc.impl.LrcRow;
import com.valrovo.lingjiao.ui.lrc.impl.LrcView;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 播放界面。intent 带 position（mp3Infos 的下标，String）和 currentTime（开始的毫秒数），
 * 通过 MusicService 播放，经 MusicPlayerReceiver 接收播放进度
 */
public class MusicActivity extends BaseActivity implements View.OnClickListener, CallBackTypeInteraction, BookDetailContract.BookMetaCollectView {

    /**
     * 当前书的已下载列表，启动本界面前由调用方设置
     */
    public static List<LocalMetadata> mp3Infos;

    private TextView title_txt, collect_txt, current_time_txt, total_time_txt, play_txt;
    private SeekBar seek_bar;
    private LrcView lrc_view;
    private MusicAdapter musicAdapter;
    private MusicPlayerReceiver musicPlayerReceiver;
    private BookPresenter bookPresenter;
    private ILrcBuilder lrcBuilder = new DefaultLrcBuilder();
    /**
     * 正在播放的课文在 mp3Infos 中的下标
     */
    private int position;
    /**
     * Mirrors the last PLAY_STATUE broadcast and decides whether the play button sends PAUSE or
     * CONTINUE; it stays false until the service reports a state.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_layout);
        title_txt = (TextView) findViewById(R.id.title_txt);
        collect_txt = (TextView) findViewById(R.id.collect_txt);
        current_time_txt = (TextView) findViewById(R.id.current_time_txt);
        total_time_txt = (TextView) findViewById(R.id.total_time_txt);
        play_txt = (TextView) findViewById(R.id.play_txt);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        lrc_view = (LrcView) findViewById(R.id.lrc_view);
        collect_txt.setOnClickListener(this);
        play_txt.setOnClickListener(this);
        findViewById(R.id.previous_txt).setOnClickListener(this);
        findViewById(R.id.next_txt).setOnClickListener(this);
        bookPresenter = new BookPresenter(this);

        musicAdapter = new MusicAdapter();
        RecyclerView music_list = (RecyclerView) findViewById(R.id.music_list);
        music_list.setLayoutManager(new LinearLayoutManager(this));
        music_list.setAdapter(musicAdapter);
        musicAdapter.replaceData(mp3Infos);
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The lambda's position parameter shadows the field: the clicked row's index is
                // sent to start at 0 ms, and the field catches up when the service broadcasts
                // UPDATE_ACTION.
                sendCommand(PlayerMSG.MSG.PLAY_MSG, position, 0);
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is set to the track duration in milliseconds, so its progress
                // can be sent directly as the seek target in milliseconds.
                sendCommand(PlayerMSG.MSG.PROGRESS_CHANGE, position, seekBar.getProgress());
            }
        });
        // 拖动或单击歌词，都跳到那一行的时间
        lrc_view.setListener(new ILrcViewListener() {
            @Override
            public void onLrcSeeked(int newPosition, LrcRow row) {
                // row.time is cast to int milliseconds, the same unit the service passes to
                // MediaPlayer.seekTo.
                sendCommand(PlayerMSG.MSG.PROGRESS_CHANGE, position, (int) row.time);
            }
        });
        lrc_view.setLrcItemClick(new ILrcViewItemClickListener() {
            @Override
            public void onLrcItemCick(int newPosition, LrcRow row) {
                sendCommand(PlayerMSG.MSG.PROGRESS_CHANGE, position, (int) row.time);
            }
        });

        // The receiver is registered before the first command is sent, so the duration, status and
        // lesson broadcasts that play() sends for the first lesson are not missed.
        musicPlayerReceiver = new MusicPlayerReceiver();
        musicPlayerReceiver.setBRInteractionListener(this);
        musicPlayerReceiver.registerPlayerActionReceiver(this);

        // The position extra is a String; Integer.parseInt throws NumberFormatException if it is
        // missing or not a number.
        showLesson(Integer.parseInt(getIntent().getStringExtra("position")));
        // currentTime resumes from a saved offset; for example, 65000 starts the lesson at 1:05,
        // and a missing extra starts it at 0.
        sendCommand(PlayerMSG.MSG.PLAY_MSG, position, getIntent().getIntExtra("currentTime", 0));
    }

    /**
     * 显示第 position 课的标题、收藏状态和歌词
     */
    private void showLesson(int position) {
        this.position = position;
        // position must be a valid index into mp3Infos; if it is not, get throws
        // IndexOutOfBoundsException.
        LocalMetadata metadata = mp3Infos.get(position);
        title_txt.setText(metadata.getTitle());
        collect_txt.setText(metadata.isFavorites() ? "取消收藏" : "收藏");
        // The lyrics file at getSrturl is read whole as UTF-8 text; if reading fails, readFile
        // hands the builder an empty string instead of throwing.
        lrc_view.setLrc(lrcBuilder.getLrcRows(readFile(metadata.getSrturl())));
    }

    /**
     * Copies the whole file into memory in 4096-byte chunks and decodes it as UTF-8; any
     * IOException, including a missing file, is logged and turned into an empty string.
     */
    private static String readFile(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every control goes through startService, so each call is delivered as one intent to
     * MusicService.onStartCommand, and the service is started first if it is not running. progress
     * is in milliseconds and only matters for PLAY_MSG and PROGRESS_CHANGE.
     */
    private void sendCommand(int msg, int position, int progress) {
        Intent intent = new Intent(this, MusicService.class);
        intent.putExtra("MSG", msg);
        intent.putExtra("position", position);
        intent.putExtra("progress", progress);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_txt:
                // For pause, continue, previous and next, the service ignores the position and
                // progress sent here and works from its own state.
                sendCommand(isPlaying ? PlayerMSG.MSG.PAUSE_MSG : PlayerMSG.MSG.CONTINUE_MSG, position, 0);
                break;
            case R.id.previous_txt:
                sendCommand(PlayerMSG.MSG.PRIVIOUS_MSG, position, 0);
                break;
            case R.id.next_txt:
                sendCommand(PlayerMSG.MSG.NEXT_MSG, position, 0);
                break;
            case R.id.collect_txt:
                // The button reads the local flag to choose between collect and remove; the flag
                // itself changes only when CollectSuccess or RemoveCollect is called.
                LocalMetadata metadata = mp3Infos.get(position);
                if (metadata.isFavorites()) {
                    bookPresenter.removeCollectBookMeta(metadata.getId());
                } else {
                    bookPresenter.collectBookMeta(metadata.getId());
                }
                break;
        }
    }

    @Override
    public void callBackType(String state) {
    }

    @Override
    public void callBackType(String action, Intent intent) {
        if (MusicPlayerReceiver.MUSIC_CURRENT.equals(action)) {
            int currentTime = intent.getIntExtra("currentTime", 0);
            seek_bar.setProgress(currentTime);
            // The broadcast time is in milliseconds and is formatted as whole seconds; for
            // example, 65432 ms becomes 65 s.
            current_time_txt.setText(TimeTools.getDuration(currentTime / 1000L));
            lrc_view.seekLrcToTime(currentTime);
        } else if (MusicPlayerReceiver.MUSIC_DURATION.equals(action)) {
            int duration = intent.getIntExtra("duration", 0);
            // Setting max to the duration in milliseconds keeps seek bar progress, MUSIC_CURRENT
            // values and seek targets in the same unit.
            seek_bar.setMax(duration);
            total_time_txt.setText(TimeTools.getDuration(duration / 1000L));
        } else if (MusicPlayerReceiver.PLAY_STATUE.equals(action)) {
            isPlaying = intent.getBooleanExtra("playstatue", false);
            play_txt.setText(isPlaying ? "暂停" : "播放");
        } else if (MusicPlayerReceiver.UPDATE_ACTION.equals(action)) {
            // Sent when the service starts a lesson, including after previous or next. The screen
            // redraws the title, favourite label and lyrics and takes the service's index; if the
            // extra is missing, it keeps the current index.
            showLesson(intent.getIntExtra("current", position));
        }
    }

    /**
     * 收藏状态记在这一课的本地记录里
     */
    private void setFavorites(boolean favorites) {
        // Uses the lesson shown when the server's reply arrives, which may differ from the one the
        // user tapped if the lesson changed in between.
        LocalMetadata metadata = mp3Infos.get(position);
        metadata.setFavorites(favorites);
        try {
            // Only the favorites column is written. A DbException is just logged, and the label
            // below is updated anyway.
            BaseApplication.dbManager.update(metadata, "favorites");
        } catch (DbException e) {
            e.printStackTrace();
        }
        collect_txt.setText(favorites ? "取消收藏" : "收藏");
    }

    @Override
    public void CollectSuccess(Result result) {
        setFavorites(true);
        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void RemoveCollect(Result result) {
        setFavorites(false);
        Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ShowError(Throwable throwable, String msg) {
        Toast.makeText(this, ErrorUtils.showError(throwable, msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Only the broadcast listener is removed here; the service is not stopped, so playback
        // continues after the screen closes.
        musicPlayerReceiver.unRegisterPlayerActionReceiver(this);
        super.onDestroy();
    }
}
