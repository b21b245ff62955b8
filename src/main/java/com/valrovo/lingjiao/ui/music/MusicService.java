/*
 * Plays lessons from the shared MusicActivity.mp3Infos list with one MediaPlayer, taking each
 * startService intent as a single command. A Handler loop on the main thread runs from onCreate
 * until onDestroy and reports the position once a second while audio plays. Each state change is
 * broadcast back to the activity, and bookid, position and currentTime are saved so playback can
 * be resumed later. The list must be set and non-empty before any command arrives, because
 * previous and next wrap around its size.
 */
package com.valrovo.lingjiao.ui.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.receiver.MusicPlayerReceiver;
import com.valrovo.lingjiao.base.tools.PlayerMSG;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;

import java.io.IOException;

/**
 * 后台播放服务：播放 MusicActivity.mp3Infos 中的课文。命令由 startService 的 intent 带来：
 * "MSG"（PlayerMSG.MSG），"position"（列表下标），"progress"（毫秒）。
 * 播放进度、时长、状态和当前课文以 MusicPlayerReceiver 的 action 广播，
 * 并把 bookid、position、currentTime 存入本地配置
 */
public class MusicService extends Service {

    private MediaPlayer mediaPlayer;
    /**
     * 正在播放的课文在 mp3Infos 中的下标
     */
    private int position;
    /**
     * Created when the field is initialised on the main thread, so progressTask and the
     * MediaPlayer calls it makes run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * 每秒广播一次播放进度并保存
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reports only while audio is playing, so a paused or finished track does not
            // overwrite the saved time every second; the task reschedules itself either way.
            if (mediaPlayer.isPlaying()) {
                sendCurrentTime();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a track finishes, the service only reports that it stopped; it does not
                // move on to the next lesson.
                sendPlayStatue(false);
            }
        });
        handler.post(progressTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The size is read here for the wrap-around in previous and next, so mp3Infos must already
        // be set and hold at least one lesson.
        int size = MusicActivity.mp3Infos.size();
        switch (intent.getIntExtra("MSG", 0)) {
            case PlayerMSG.MSG.PLAY_MSG:
                play(intent.getIntExtra("position", 0), intent.getIntExtra("progress", 0));
                break;
            case PlayerMSG.MSG.PAUSE_MSG:
                mediaPlayer.pause();
                sendCurrentTime();
                sendPlayStatue(false);
                break;
            case PlayerMSG.MSG.CONTINUE_MSG:
                mediaPlayer.start();
                sendPlayStatue(true);
                break;
            case PlayerMSG.MSG.PRIVIOUS_MSG:
                // Adding size keeps the left side non-negative, because Java's % keeps the sign;
                // with size 5 and position 0, (0 - 1 + 5) % 5 = 4, the last lesson.
                play((position - 1 + size) % size, 0);
                break;
            case PlayerMSG.MSG.NEXT_MSG:
                // With size 5 and position 4, (4 + 1) % 5 = 0, which wraps back to the first
                // lesson.
                play((position + 1) % size, 0);
                break;
            case PlayerMSG.MSG.PROGRESS_CHANGE:
                // Seeking does not change the play state; a paused track stays paused at the new
                // time, and sendCurrentTime reports and saves that time right away.
                mediaPlayer.seekTo(intent.getIntExtra("progress", 0));
                sendCurrentTime();
                break;
        }
        // After the process is killed, the system does not restart the service with a null intent,
        // which matters because this method reads the intent without a null check.
        return START_NOT_STICKY;
    }

    /**
     * 从 progress 毫秒开始播放第 position 课
     */
    private void play(int position, int progress) {
        // The index is stored before loading, so previous and next step from this lesson even if
        // the file fails to prepare.
        this.position = position;
        LocalMetadata metadata = MusicActivity.mp3Infos.get(position);
        try {
            // reset returns a used player to the idle state that setDataSource requires. prepare
            // runs synchronously on the main thread, and on IOException nothing is broadcast, so
            // the screen keeps showing the previous lesson.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(metadata.getUrl());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The seek happens after prepare and before start, so playback begins at the requested
        // offset in milliseconds.
        mediaPlayer.seekTo(progress);
        mediaPlayer.start();
        // bookid and the list index are saved with each new lesson so a later launch can reopen
        // it, together with the currentTime that sendCurrentTime saves.
        SharedPreferencesUtils.setParam(this, "bookid", metadata.getBookid());
        SharedPreferencesUtils.setParam(this, "position", position);
        Intent update = new Intent(MusicPlayerReceiver.UPDATE_ACTION);
        update.putExtra("current", position);
        sendBroadcast(update);
        Intent duration = new Intent(MusicPlayerReceiver.MUSIC_DURATION);
        duration.putExtra("duration", mediaPlayer.getDuration());
        sendBroadcast(duration);
        sendPlayStatue(true);
        sendCurrentTime();
    }

    private void sendCurrentTime() {
        int currentTime = mediaPlayer.getCurrentPosition();
        // The time is saved with every report, so during playback the stored offset is at most
        // about one tick (one second) old.
        SharedPreferencesUtils.setParam(this, "currentTime", currentTime);
        Intent intent = new Intent(MusicPlayerReceiver.MUSIC_CURRENT);
        intent.putExtra("currentTime", currentTime);
        sendBroadcast(intent);
    }

    private void sendPlayStatue(boolean playing) {
        Intent intent = new Intent(MusicPlayerReceiver.PLAY_STATUE);
        intent.putExtra("playstatue", playing);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // The tick is removed before release, so the runnable never calls isPlaying on a released
        // player.
        handler.removeCallbacks(progressTask);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
