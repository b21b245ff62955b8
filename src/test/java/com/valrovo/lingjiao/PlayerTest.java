/*
 * Robolectric tests of lesson playback: MusicActivity, MusicService, the main screen's resume
 * button, favourites and the downloads list. download copies a lesson's .mp3/.lrc pair from the
 * stub backend into FILE_DOWNLOAD, saves its LocalMetadata row and registers a 62 s length with
 * ShadowMediaPlayer. player then builds MusicActivity and runService replays the startService
 * intents it queued into a single MusicService controller. Lessons must be downloaded, and
 * MusicActivity.mp3Infos set where needed, before player is called, because the screen reads both
 * as it starts.
 */
package com.valrovo.lingjiao;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.ui.book.BookDetailContract;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.music.MusicActivity;
import com.valrovo.lingjiao.ui.music.MusicService;
import com.valrovo.lingjiao.ui.personCenter.MyDownLoadActivity;
import com.valrovo.lingjiao.ui.personCenter.MyFavoriteActivity;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import static com.valrovo.lingjiao.TestSupport.idleUntil;
import static com.valrovo.lingjiao.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 播放课文：播放界面与服务、主界面续播、收藏、我的下载、我的收藏
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PlayerTest {

    /**
     * Lesson titles double as file names; ids 101 and 102 belong to book 1 and 301 to book 3 (id /
     * 100).
     */
    private static final String L101 = "第一课 天地人", L102 = "第二课 金木水火土", L301 = "第一单元 数一数";
    private String server;
    /**
     * Created on the first queued command and reused for later ones; JUnit makes a new test
     * instance per method, so each test starts with none.
     */
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // the xUtils database outlives a test: start without downloads
        BaseApplication.dbManager.delete(LocalMetadata.class);
    }

    /** A finished download: both files on disk and the row saved; the host plays the .mp3. */
    private void download(int id, String title) throws Exception {
        LocalMetadata m = new LocalMetadata();
        m.setId(id);
        // Integer division gives the book: 101 → 1, 301 → 3.
        m.setBookid(id / 100);
        m.setTitle(title);
        // 62 s matches the 62000 ms media length registered below, which the screen shows as
        // 01:02.
        m.setDuration(62L);
        m.setUrl(BaseConfig.FILE_DOWNLOAD + title + ".mp3");
        m.setSrturl(BaseConfig.FILE_DOWNLOAD + title + ".lrc");
        new File(BaseConfig.FILE_DOWNLOAD).mkdirs();
        for (String ext : new String[]{".mp3", ".lrc"}) {
            // Fetches server + "files/<id>.mp3" and ".lrc"; REPLACE_EXISTING lets a lesson be
            // downloaded again over an older copy.
            try (InputStream in = new URL(server + "files/" + id + ext).openStream()) {
                Files.copy(in, new File(BaseConfig.FILE_DOWNLOAD + title + ext).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        BaseApplication.dbManager.saveOrUpdate(m);
        // Declares the .mp3 path as a 62000 ms source with no preparation delay, so the service's
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getUrl()), new ShadowMediaPlayer.MediaInfo(62000, 0));
    }

    /** Runs the commands the screens sent to MusicService, as the system would. */
    private void runService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent cmd;
        while ((cmd = shadowOf(app).getNextStartedService()) != null) {
            // The first intent creates the service and later ones are redelivered to it, so state
            // persists across commands, as it would in one running service.
            service = service == null ? Robolectric.buildService(MusicService.class, cmd).create() : service.withIntent(cmd);
            service.startCommand(0, 1);
        }
        // Flushes the UI updates the service's commands posted.
        ShadowLooper.idleMainLooper();
    }

    private MusicActivity player(Intent intent) {
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        runService();
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(android.app.Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Measuring and laying out at an exact 480×2000 makes the RecyclerView bind its rows;
        // without a layout pass no holder exists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // Null when the adapter has not bound that position yet, which is what the polling callers
        // wait on.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void playsDownloadedLesson() throws Exception {
        download(101, L101);
        download(102, L102);
        // Book 1's saved rows become the static playlist that MusicActivity reads.
        MusicActivity.mp3Infos = LocalUtils.getList(BaseApplication.dbManager, 1);
        // position is passed as a String and currentTime as an int in ms, here 3000.
        MusicActivity a = player(new Intent().putExtra("position", "0").putExtra("currentTime", 3000).putExtra("type", 1));
        assertEquals(L101, text(a, R.id.title_txt));
        assertEquals("暂停", text(a, R.id.play_txt));
        assertEquals("01:02", text(a, R.id.total_time_txt));

        // started at 3 s; the lyrics follow the time: at 7 s the second row is marked
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("00:07", text(a, R.id.current_time_txt));
        View lrc = a.findViewById(R.id.lrc_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        lrc.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(3, drawn.getTextHistoryCount());
        assertEquals("天 地 人", drawn.getDrawnTextEvent(1).text);
        assertTrue(drawn.getDrawnTextEvent(1).paint.getColor() != drawn.getDrawnTextEvent(0).paint.getColor());

        a.findViewById(R.id.play_txt).performClick();
        runService();
        assertEquals("播放", text(a, R.id.play_txt));
        // Pausing at about 7000 ms saves currentTime, which integer division turns into 7.
        assertEquals(7, (int) SharedPreferencesUtils.getParam(a, "currentTime", 0) / 1000);
        a.findViewById(R.id.play_txt).performClick();
        runService();
        assertEquals("暂停", text(a, R.id.play_txt));

        a.findViewById(R.id.next_txt).performClick();
        runService();
        assertEquals(L102, text(a, R.id.title_txt));
        // Moving to the next lesson also saves its playlist index, 1.
        assertEquals(1, SharedPreferencesUtils.getParam(a, "position", 0));
        a.findViewById(R.id.previous_txt).performClick();
        runService();
        assertEquals(L101, text(a, R.id.title_txt));
    }

    @Test
    public void resumesFromMainScreen() throws Exception {
        TestSupport.signIn();
        download(101, L101);
        download(102, L102);
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), "bookid", 1);
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), "position", 1);
        // Saved playback state the middle tab button resumes: book 1, playlist index 1 (L102), at
        // 5000 ms.
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), "currentTime", 5000);
        RestructureMainActivity main = Robolectric.buildActivity(RestructureMainActivity.class).setup().get();
        View middle = main.getTabbar().getMiddleView();
        middle.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5000, open.getIntExtra("currentTime", 0));

        MusicActivity a = player(open);
        assertEquals(L102, text(a, R.id.title_txt));
        a.findViewById(R.id.play_txt).performClick();
        runService();
        // The first click pauses and clears the tab's spin animation; the second resumes and sets
        // it again.
        assertNull(middle.getAnimation());
        a.findViewById(R.id.play_txt).performClick();
        runService();
        assertNotNull(middle.getAnimation());
    }

    @Test
    public void collectsLesson() throws Exception {
        TestSupport.signInAsNewAccount();
        download(101, L101);
        MusicActivity.mp3Infos = LocalUtils.getList(BaseApplication.dbManager, 1);
        MusicActivity a = player(new Intent().putExtra("position", "0").putExtra("type", 1));
        assertEquals("收藏", text(a, R.id.collect_txt));
        a.findViewById(R.id.collect_txt).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏", text(a, R.id.collect_txt));
        // Collecting also flags the local download row as a favourite.
        assertTrue(LocalUtils.getList(BaseApplication.dbManager, 1).get(0).isFavorites());

        MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        // Waits for the first row to be bound, meaning the favourites list has arrived from the
        // server.
        idleUntil(() -> row(favorites, R.id.rv_favorites, 0) != null);
        assertEquals(L101, text(favorites, R.id.book_title_txt));

        a.findViewById(R.id.collect_txt).performClick();
        idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(a, R.id.collect_txt));
        MyFavoriteActivity none = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        idleUntil(() -> "暂无数据".equals(text(none, R.id.tip_view)));
    }

    @Test
    public void collectRefusedSignedOut() throws Exception {
        download(101, L101);
        MusicActivity.mp3Infos = LocalUtils.getList(BaseApplication.dbManager, 1);
        // No sign-in, so the collect request is refused and the label must stay 收藏.
        MusicActivity a = player(new Intent().putExtra("position", "0"));
        a.findViewById(R.id.collect_txt).performClick();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(a, R.id.collect_txt));
    }

    @Test
    public void playsFromMyDownloads() throws Exception {
        download(101, L101);
        download(301, L301);
        MyDownLoadActivity downloads = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
        // the second saved row is the first lesson of its book
        row(downloads, R.id.rv_books, 1).findViewById(R.id.action_txt).performClick();
        MusicActivity a = player(shadowOf(downloads).getNextStartedActivity());
        assertEquals(L301, text(a, R.id.title_txt));
    }

    @Test
    public void playsOrDownloadsFromMyFavourites() throws Exception {
        TestSupport.signInAsNewAccount();
        // A one-slot array so the anonymous view can count successes.
        int[] done = {0};
        BookPresenter collect = new BookPresenter(new BookDetailContract.BookMetaCollectView() {
            public void ShowError(Throwable throwable, String msg) {
            }

            public void CollectSuccess(Result result) {
                done[0]++;
            }

            public void RemoveCollect(Result result) {
            }
        });
        collect.collectBookMeta(101);
        // Each collect is awaited before the next, which fixes server order as 101 then 102; the
        // list shows newest first, so 102 is row 0.
        idleUntil(() -> done[0] == 1);
        collect.collectBookMeta(102);
        idleUntil(() -> done[0] == 2);
        download(101, L101);
        // is4G is set to true before the favourites screen opens; the tap on 102 then downloads
        // it.
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), "is4G", true);
        MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        idleUntil(() -> row(favorites, R.id.rv_favorites, 1) != null);

        // newest first: 102 (not on the device), then 101 (downloaded) plays at once, from its start
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), "currentTime", 5000);
        row(favorites, R.id.rv_favorites, 1).performClick();
        Intent play = shadowOf(favorites).getNextStartedActivity();
        assertEquals("0", play.getStringExtra("position"));
        assertEquals(0, play.getIntExtra("currentTime", -1));

        // Removes any old lyrics file, so the file read below can only come from the download the
        // tap starts.
        new File(BaseConfig.FILE_DOWNLOAD + L102 + ".lrc").delete();
        row(favorites, R.id.rv_favorites, 0).performClick();
        Intent afterDownload = started(favorites);
        // The downloaded lesson is expected at playlist index 1.
        assertEquals("1", afterDownload.getStringExtra("position"));
        // The first lyrics line is a zero timestamp followed by the lesson title.
        assertEquals("[00:00.00]" + L102, new String(Files.readAllBytes(
                new File(BaseConfig.FILE_DOWNLOAD + L102 + ".lrc").toPath()), "UTF-8").split("\n")[0]);
    }
}
