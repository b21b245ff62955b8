/*
 * Drives the book detail screen, its pay popup and the orders screen against the stubbed backend.
 * Each test signs in as needed, opens BookDetialActivity for a book id through open, and then
 * reads rows, texts and icons through the static helpers. The helpers lay out the window before
 * asking a RecyclerView for view holders. Payment outcomes are observed through the stub PayTask,
 * "msp" log entries and toasts. The popup comes from ShadowApplication's latest popup window.
 * setUp stores the "mallmode" preference as true before any screen is built, and tearDown resets
 * the stub's paid flag so one test's answer never reaches the next.
 */
package com.valrovo.lingjiao;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.maning.mndialoglibrary.MProgressDialog;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Order;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.dalimao.corelibrary.pullrefresh.BGARefreshLayout;
import com.google.gson.Gson;
import com.valrovo.lingjiao.ui.book.BookDetialActivity;
import com.valrovo.lingjiao.ui.home.HomeFragment;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.music.MusicActivity;
import com.valrovo.lingjiao.ui.personCenter.OrderActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import stubs.backend.Backend;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.valrovo.lingjiao.TestSupport.idleUntil;
import static com.valrovo.lingjiao.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Book detail, subscribing and paying, collecting, downloading lessons, and orders. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Every test in this class runs with the "mallmode" preference already set to true.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "mallmode", true);
    }

    @After
    public void tearDown() {
        // A test that sets the next payment to paid would otherwise leave it set for later tests.
        PayTask.setNextPaid(false);
    }

    @Test
    public void showsBookTabsAndPagedBuyHistory() throws Exception {
        TestSupport.signInAsNewAccount();
        // open returns only after the book text is filled in, so the details reply has already
        // been applied.
        BookDetialActivity a = open(4);
        assertEquals(a.getString(R.string.book_info, "英语 三年级上册", "外语教学与研究出版社", "978-7-5135-40004-2", "19.9"),
                text(a, R.id.book_txt));
        // the cover Glide was asked for (a load left queued by an earlier test can hold back the drawable)
        Object cover = a.findViewById(R.id.book_img).getTag();
        // Glide keeps its request as the view's tag. Its private "model" field is read by
        // reflection to compare the requested URL, instead of waiting for a drawable that a queued
        // load from an earlier test could delay.
        Field model = cover.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // startBackend's return value is the base the cover path is appended to.
        assertEquals(TestSupport.startBackend() + "files/cover4.png", model.get(cover));
        String[] titles = {"Unit 1 Hello", "Unit 2 Colours", "Unit 3 Look at me", "Unit 4 We love animals"};
        for (int i = 0; i < 4; i++) {
            View row = row(a, i);
            assertEquals(titles[i], text(row, R.id.mate_content_txt));
            assertEquals(R.mipmap.data_audio, res(row, R.id.mate_type_img));
            // For a new account, the first two lessons show the download icon and lessons 3 and 4
            // show the locked icon.
            assertEquals(i < 2 ? R.mipmap.data_download : R.mipmap.file_locked, res(row, R.id.mate_down_img));
        }
        assertEquals("01:35", text(row(a, 0), R.id.mate_dur_txt));
        // Tapping a locked lesson does not play it; only a toast appears.
        row(a, 2).findViewById(R.id.music_ly).performClick();
        assertEquals("请先订阅，暂不能播放", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.type_2).performClick();
        WebView intro = (WebView) a.findViewById(R.id.book_intro_txt);
        assertEquals(View.VISIBLE, intro.getVisibility());
        // The intro is loaded as data into the WebView, which the shadow records as its last load.
        assertTrue(shadowOf(intro).getLastLoadData().data.contains("英文原声"));

        a.findViewById(R.id.type_3).performClick();
        RecyclerView history = (RecyclerView) a.findViewById(R.id.buy_history_rw);
        // Switching to the third tab hides the intro WebView that the second tab showed.
        assertEquals(View.GONE, intro.getVisibility());
        idleUntil(() -> history.getAdapter().getItemCount() > 0);
        int count = history.getAdapter().getItemCount();
        // The buy history is listed newest first, so the first owner is at position count - 1.
        assertEquals("138****0000", text(row(a, R.id.buy_history_rw, count - 1), R.id.name_txt)); // the first owner, listed last
        // page 2 adds nothing; the next screen starts at page 1 again
        drag(a.findViewById(R.id.refreshLayout), -400);
        pause(500);
        assertEquals(count, history.getAdapter().getItemCount());
        // A fresh screen must start from page 1 again. If it kept the old page counter, its list
        // would not reach the same count and the wait would time out.
        BookDetialActivity again = open(4);
        again.findViewById(R.id.type_3).performClick();
        idleUntil(() -> ((RecyclerView) again.findViewById(R.id.buy_history_rw)).getAdapter().getItemCount() == count);
    }

    @Test
    public void paidBookOrderStaysUnpaidUntilThePayerPays() {
        TestSupport.signInAsNewAccount();
        BookDetialActivity a = open(2);
        // Book 2 is a paid book the new account does not own, so the action button offers to
        // subscribe instead of collecting.
        assertEquals("立即订阅", text(a, R.id.action_txt));
        a.findViewById(R.id.action_txt).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View pay = pop.getContentView();
        assertEquals("￥: 12.8", text(pay, R.id.pay_price));
        // the order request fails: shown
        Backend.failing("orders/subscribe");
        try {
            pay.findViewById(R.id.dialog_confirm_pay).performClick();
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
        } finally {
            Backend.failing(null);
        }
        // WeChat (the default) is not on this device
        pay.findViewById(R.id.dialog_confirm_pay).performClick();
        // With WeChat as the default and not installed, the flow ends in a toast whose text is the
        // empty string.
        idleUntil(() -> "".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay answers unpaid
        pay.findViewById(R.id.dialog_zhifubao).performClick();
        pay.findViewById(R.id.dialog_confirm_pay).performClick();
        // The Alipay attempt writes exactly one "msp" log entry. The extra idle then drains the
        // work queued behind it before the entry and the popup are checked.
        idleUntil(() -> ShadowLog.getLogsForTag("msp").size() == 1);
        idleUntil(() -> true);
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("6001"));
        // An unpaid answer leaves the popup open so the user can retry.
        assertTrue(pop.isShowing());
        PayTask.setNextPaid(true);
        pay.findViewById(R.id.dialog_confirm_pay).performClick();
        // Once the stub reports paid, the popup is dismissed, and that is what ends this wait.
        idleUntil(() -> !pop.isShowing());
    }

    @Test
    public void freeBookSubscribesAtOnce() {
        TestSupport.signInAsNewAccount();
        BookDetialActivity a = open(1);
        assertEquals("免费订阅", text(a, R.id.action_txt));
        a.findViewById(R.id.action_txt).performClick();
        // A free book subscribes on the first tap without showing the pay popup.
        idleUntil(() -> "免费订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        BookDetialActivity again = open(1);
        // After the free subscription, row 2, which is locked for a non-subscriber, shows the
        // download icon when the screen is reopened.
        assertEquals(R.mipmap.data_download, res(row(again, 2), R.id.mate_down_img));
        RestructureMainActivity main = Robolectric.buildActivity(RestructureMainActivity.class).setup().get();
        // The first fragment in the manager is taken as the home tab. Its shelf must list the
        // newly subscribed book first.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> {
            List<?> shelf = ((BaseQuickAdapter) ((RecyclerView) home.getView().findViewById(R.id.recyclerView)).getAdapter()).getData();
            return !shelf.isEmpty() && "语文 一年级上册".equals(((Book) shelf.get(0)).getTitle());
        });
    }

    @Test
    public void subscribedBookCollectsAndUncollects() {
        TestSupport.signInAsNewAccount();
        // Subscribing first makes book 3 owned, so its action button becomes the collect toggle.
        open(3).findViewById(R.id.action_txt).performClick();
        idleUntil(() -> "免费订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        BookDetialActivity a = open(3);
        assertEquals("收藏", text(a, R.id.action_txt));
        for (String toast : new String[]{"收藏成功", "取消收藏成功", "收藏成功"}) {
            a.findViewById(R.id.action_txt).performClick();
            idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            // The toast is cleared after each step. "收藏成功" occurs twice, and without the reset the
            // third wait would pass at once on the first toast.
            ShadowToast.reset();
            // The button shows the opposite action. After "收藏成功" it reads "取消收藏", and after
            // "取消收藏成功" it reads "收藏".
            assertEquals(toast.startsWith("取消") ? "收藏" : "取消收藏", text(a, R.id.action_txt));
        }
        // A new screen reads the collected state back from the backend, not from the old screen.
        assertEquals("取消收藏", text(open(3), R.id.action_txt));
    }

    @Test
    public void downloadsALessonThenPlaysItFromTheDevice() {
        LocalUtils.deleItem(BaseApplication.dbManager, 201); // the xUtils database outlives a test
        BookDetialActivity a = open(2);
        // not Wi-Fi and is4G off: ask first
        row(a, 0).findViewById(R.id.music_ly).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Playback starts at once with position "0", passed as a string, and type 1, while the
        // download continues in the background.
        Intent play = started(a);
        assertEquals(new ComponentName(a, MusicActivity.class), play.getComponent());
        assertEquals("0", play.getStringExtra("position"));
        assertEquals(1, play.getIntExtra("type", 0));
        File mp3 = new File(BaseConfig.FILE_DOWNLOAD + "第一课 小蝌蚪找妈妈.mp3"), lrc = new File(BaseConfig.FILE_DOWNLOAD + "第一课 小蝌蚪找妈妈.lrc");
        // Both the mp3 and the lrc are named after the lesson title, and the wait ends only when
        // both have content.
        idleUntil(() -> mp3.length() > 0 && lrc.length() > 0);
        // The downloaded lesson is recorded under book 2 with the local file path as its url.
        assertEquals(mp3.getPath(), LocalUtils.getList(BaseApplication.dbManager, 2).get(0).getUrl());
        assertEquals("已下载", text(row(a, 0), R.id.mate_down_txt));
        // on the device: plays at once
        row(a, 0).findViewById(R.id.music_ly).performClick();
        // Once the files are on the device, the tap plays them without asking, so the next started
        // activity is read directly.
        assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("position"));
        // files gone: the row is dropped and fetched again, on Wi-Fi without asking
        assertTrue(mp3.delete());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        row(a, 0).findViewById(R.id.music_ly).performClick();
        assertEquals("0", started(a).getStringExtra("position"));
        idleUntil(() -> mp3.length() > 0);
        // When a file is missing, the stale database row is replaced rather than added to, so book
        // 2 still has exactly one record.
        assertEquals(1, LocalUtils.getList(BaseApplication.dbManager, 2).size());
        // files gone again, on a new screen and not on Wi-Fi: asked first; cancelled, the next tap
        // fetches them under the lesson's own names
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(mp3.delete());
        BookDetialActivity again = open(2);
        // The screen is fresh and the network is mobile again, so the tap raises the confirm
        // dialog a second time.
        row(again, 0).findViewById(R.id.music_ly).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        row(again, 0).findViewById(R.id.music_ly).performClick();
        // After the cancel, the next tap still opens the player.
        assertEquals(new ComponentName(again, MusicActivity.class), started(again).getComponent());
        idleUntil(() -> mp3.length() > 0);
        // The download is made again under the same lesson-named path, and the stored url points
        // to it.
        assertEquals(mp3.getPath(), LocalUtils.getList(BaseApplication.dbManager, 2).get(0).getUrl());
    }

    @Test
    public void ordersListPayAndRefresh() {
        TestSupport.signInAsNewAccount();
        // no orders yet: a refresh ends though nothing comes
        OrderActivity none = Robolectric.buildActivity(OrderActivity.class).setup().get();
        BGARefreshLayout layout = (BGARefreshLayout) none.findViewById(R.id.refresh_layout);
        // A 400 px pull down from the top starts a refresh. The wait then checks that it ends even
        // though the account has no orders.
        drag(layout, 400);
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, layout.getCurrentRefreshStatus());
        idleUntil(() -> layout.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
        // Buying through Alipay without paying leaves one unpaid order for book 4.
        buy(4, true);
        OrderActivity o = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = (RecyclerView) o.findViewById(R.id.rv_orders);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = row(o, R.id.rv_orders, 0);
        assertEquals("英语 三年级上册", text(row, R.id.book_info_txt));
        assertEquals("￥19.9", text(row, R.id.book_amount_txt));
        // Only the "下单时间:20" prefix is checked, because the rest of the order time varies from run
        // to run.
        assertTrue(text(row, R.id.pay_time_txt).startsWith("下单时间:20"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_txt).getVisibility());
        // 去付款: the order is queried and handed to Alipay, which answers unpaid
        row.findViewById(R.id.pay_txt).performClick();
        // A progress dialog covers the order query and is closed once Alipay has answered.
        assertTrue(MProgressDialog.isShowing());
        // The count is 2 because the buy above already logged one "msp" entry.
        idleUntil(() -> ShadowLog.getLogsForTag("msp").size() == 2);
        assertFalse(MProgressDialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("msp").get(1).msg.contains("6001"));
        // the same row shows a paid order next: no pay button, no order time
        Order paid = new Gson().fromJson("{\"paied\":true,\"amount\":19.9,\"books\":[{\"name\":\"英语 三年级上册\"}]}", Order.class);
        ((BaseQuickAdapter) list.getAdapter()).replaceData(Collections.singletonList(paid));
        // Replacing the data must rebind the same row view. The visibility checks then prove that
        // binding a paid order hides views a previous unpaid bind showed.
        assertSame(row, row(o, R.id.rv_orders, 0));
        assertEquals(View.GONE, row.findViewById(R.id.pay_txt).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pay_time_txt).getVisibility());
        // pull to refresh reloads the list, newest first
        buy(5, false);
        drag(o.findViewById(R.id.refresh_layout), 400);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("英语 四年级下册", text(row(o, R.id.rv_orders, 0), R.id.book_info_txt));
    }

    // ---- helpers

    /** An unpaid order for the book through its detail screen's pay popup. */
    private static void buy(int book, boolean alipay) {
        // The entry count is taken first, so the Alipay wait ends on a new log entry and not on an
        // old one.
        int logs = ShadowLog.getLogsForTag("msp").size();
        BookDetialActivity a = open(book);
        a.findViewById(R.id.action_txt).performClick();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pay.findViewById(alipay ? R.id.dialog_zhifubao : R.id.dialog_wechat).performClick();
        pay.findViewById(R.id.dialog_confirm_pay).performClick();
        // Alipay is done when a new "msp" entry appears. WeChat is done when the empty-text toast
        // for the missing app appears.
        idleUntil(() -> alipay ? ShadowLog.getLogsForTag("msp").size() > logs : "".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The book id goes in as the "id" extra. The wait on book_txt means the details reply has been
     * bound before the screen is returned.
     */
    static BookDetialActivity open(int id) {
        BookDetialActivity a = Robolectric.buildActivity(BookDetialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetialActivity.class).putExtra("id", id)).setup().get();
        idleUntil(() -> text(a, R.id.book_txt).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // The decor is measured and laid out at a fixed 480x1600 px so the RecyclerViews create
        // and bind view holders. Without this pass, findViewHolderForAdapterPosition returns null.
        d.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(1600, EXACTLY));
        d.layout(0, 0, 480, 1600);
    }

    static View row(Activity a, int i) {
        return row(a, R.id.recyclerView, i);
    }

    static View row(Activity a, int list, int i) {
        layout(a);
        // Throws if the position has no holder, for example when it lies below the 1600 px laid
        // out.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    static int res(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so icons are
        // compared by resource.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static boolean click(View v, String text) {
        // Searches depth-first and clicks the first TextView whose text matches exactly. The
        // result is whatever performClick reports.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A finger pulls the view's content by dy (up &lt; 0, down &gt; 0). */
    static void drag(View v, int dy) {
        // Five events 10 ms apart: a down, three moves and an up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 5; i++) {
            // For dy = -400, y goes 600, 500, 400, 300, 200, starting low so an upward drag stays
            // on screen. For dy = 400, y goes 100, 200, 300, 400, 500.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, (dy < 0 ? 600 : 100) + dy * i / 4f, 0));
        }
    }

    static void pause(int ms) {
        long end = System.currentTimeMillis() + ms;
        // Idles the looper in a loop until the wall clock has moved past ms, so queued work and
        // replies can still run during the pause.
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
