/*
 * Robolectric tests that drive the "mine" tab and the personal-center screens against the stub
 * backend, after signing in through TestSupport. They check shown text, toasts and the intents
 * each click starts. Private helpers do the repeated UI work: edit sends a row through
 * ModifyInfoActivity and hands its result back, pick answers a picker dialog, and bindWeChat
 * clicks the bind row and then plays WeChat's reply into WXEntryActivity. Assertions read state
 * shared across screens (saved preferences, the latest toast, the latest dialog), so helpers reset
 * toasts before they act and tests sign in again wherever they need a fresh account.
 */
package com.valrovo.lingjiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.ui.book.BookDetialActivity;
import com.valrovo.lingjiao.ui.home.MineFragment;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.personCenter.FeedbackActivity;
import com.valrovo.lingjiao.ui.personCenter.ModifyInfoActivity;
import com.valrovo.lingjiao.ui.personCenter.ModifyPasswordActivity;
import com.valrovo.lingjiao.ui.personCenter.MyCourseActivity;
import com.valrovo.lingjiao.ui.personCenter.MyDownLoadActivity;
import com.valrovo.lingjiao.ui.personCenter.MyFavoriteActivity;
import com.valrovo.lingjiao.ui.personCenter.OrderActivity;
import com.valrovo.lingjiao.ui.personCenter.PersonInfoActivity;
import com.valrovo.lingjiao.ui.personCenter.SysSetActivity;
import com.valrovo.lingjiao.ui.personCenter.VerifyMobileActivity;
import com.valrovo.lingjiao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.backend.Backend;

import static android.os.Looper.getMainLooper;
import static com.valrovo.lingjiao.TestSupport.idleUntil;
import static com.valrovo.lingjiao.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** "我的"页、个人资料、我的课程、设置（含绑定微信）、意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabShowsAccountOpensScreensAndFollowsMallMode() {
        TestSupport.signIn();
        // The static visibility flag is forced off before any fragment exists, so this standalone
        // fragment's order row starts GONE; the later check that it turns VISIBLE shows that the
        // main activity's settings load reaches a fragment it does not host.
        MineFragment.setViewVisible(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment before = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line is already
        // non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, before).commitNow();
        View orders = before.getView().findViewById(R.id.order_txt);
        assertEquals(View.GONE, orders.getVisibility());
        // 首页读到 sys/settings 的书城模式，100 ms 后打开订单一行
        RestructureMainActivity main = Robolectric.buildActivity(RestructureMainActivity.class).setup().get();
        idleUntil(() -> {
            // Each polling round advances the main looper by 100 ms before checking, which gives
            // the delayed show of the order row room to fire.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return orders.getVisibility() == View.VISIBLE;
        });
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idleUntil(() -> true);
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Non-matching fragments keep the previous value, so the last MineFragment in the list
            // wins; if none is found, mine stays null and the next line fails.
            mine = f instanceof MineFragment ? f.getView() : mine;
        }
        assertEquals("体验用户", text(mine, R.id.name_txt));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.order_txt).getVisibility());
        // Parallel arrays: clicking rows[i] must start screens[i]. started(main) is read right
        // after each click, so the two arrays must stay in the same order.
        int[] rows = {R.id.person_ll, R.id.course_txt, R.id.download_txt, R.id.favorite_txt, R.id.order_txt, R.id.set_txt};
        Class<?>[] screens = {PersonInfoActivity.class, MyCourseActivity.class, MyDownLoadActivity.class,
                MyFavoriteActivity.class, OrderActivity.class, SysSetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void profileEditsSaveTheWholeProfile() {
        TestSupport.signInAsNewAccount();
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // A new account's name starts as 微信用户, so this condition holds only once the profile has
        // loaded.
        idleUntil(() -> text(person, R.id.name_txt).startsWith("微信用户"));
        edit(person, R.id.name_txt, "小明");
        edit(person, R.id.school_txt, "实验小学");
        edit(person, R.id.bindemail_txt, "xm@example.com");
        // Taken before the date picker opens; pick(..., -1) confirms the wheels as they open, and
        // the saved birthday is expected to equal this day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        pick(person, R.id.birth_txt, 0, -1);
        pick(person, R.id.sex_txt, 0, 1);
        pick(person, R.id.region_txt, 2, 2);
        // The phone and password rows edit nothing in place; each only starts its own screen.
        person.findViewById(R.id.phone_txt).performClick();
        assertEquals(VerifyMobileActivity.class.getName(), started(person).getComponent().getClassName());
        person.findViewById(R.id.pw_txt).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), started(person).getComponent().getClassName());

        // A fresh instance loads the profile from the server again, so these checks prove the
        // edits were saved remotely and not just shown on the first screen.
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.name_txt).equals("小明"));
        assertEquals("实验小学", text(again, R.id.school_txt));
        assertEquals("xm@example.com", text(again, R.id.bindemail_txt));
        assertEquals(today, text(again, R.id.birth_txt));
        assertEquals("男", text(again, R.id.sex_txt));
        assertEquals("北京市  北京市  海淀区", text(again, R.id.region_txt));
    }

    @Test
    public void profileBeforeItsRegionsCameAndWhenTheServerFailsOrRefuses() {
        TestSupport.signInAsNewAccount();
        // Backend replies are held until letIn runs; the finally releases them even if an
        // assertion fails, so later requests in this test are not left waiting.
        Runnable letIn = TestSupport.holdReplies();
        try {
            PersonInfoActivity early = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
            early.findViewById(R.id.region_txt).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> true); // no regions yet: nothing is picked
            // With no region data yet, confirming the dialog picks nothing and the row stays
            // empty.
            assertEquals("", text(early, R.id.region_txt));
        } finally {
            letIn.run();
        }
        // Only the save endpoint fails; the profile load still succeeds, and confirming the sex
        // picker triggers the failing save whose toast names the status.
        Backend.failing("account/saveprofile");
        try {
            PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
            person.findViewById(R.id.sex_txt).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
        } finally {
            Backend.failing(null);
        }
        // a token the server no longer knows: the refusal is shown
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), "authtoken", "lapsed");
        // Opening the screen with the unknown token makes its profile load come back refused, and
        // that refusal is the toast being waited for.
        Robolectric.buildActivity(PersonInfoActivity.class).setup();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCoursesListRefreshLoadMoreAndStudy() {
        TestSupport.signIn();
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.rv_mybooks);
        // 第一页两本语文，随后加载更多（第二页）为空
        idleUntil(() -> list.getChildCount() == 3 && text(list.getChildAt(2), 0).equals("没有更多数据"));
        assertEquals("语文 一年级上册", text(list.getChildAt(0), R.id.title));
        assertEquals("语文 二年级上册", text(list.getChildAt(1), R.id.title));
        // 下拉刷新：一年级语文
        View layout = courses.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Twelve events 10 ms apart: DOWN at y=20, MOVEs adding 60 px each up to i=10 (y=620),
            // then UP at i=11, still at y=620 because of Math.min. That is a 600 px downward pull
            // on the refresh layout.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, 20 + 60 * Math.min(i, 10), 0));
        }
        // After the refresh, the list holds one course row and a second child with no title view,
        // the footer.
        idleUntil(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.title) == null);
        assertEquals("语文 一年级上册", text(list.getChildAt(0), R.id.title));
        list.getChildAt(0).findViewById(R.id.action_txt).performClick();
        Intent detail = started(courses);
        assertEquals(BookDetialActivity.class.getName(), detail.getComponent().getClassName());
        // The study button passes the course's book id as the int extra "id", here 1.
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void settingsSwitchVersionFeedbackAndBindWeChat() {
        TestSupport.signInAsNewAccount();
        SysSetActivity set = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        idleUntil(() -> text(set, R.id.sys_ver_txt).equals("1.0"));
        ((Switch) set.findViewById(R.id.s_v)).setChecked(true);
        // The switch writes the is4G preference at once; no idling is needed before reading it.
        assertEquals(true, SharedPreferencesUtils.getParam(BaseApplication.getContext(), "is4G", false));
        set.findViewById(R.id.sys_ver_txt).performClick();
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        set.findViewById(R.id.feedback_txt).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(set).getComponent().getClassName());

        // The toast count must not change: a successful bind shows no toast, and the message names
        // what an extra toast would mean.
        int toasts = ShadowToast.shownToastCount();
        bindWeChat(set, "mine-settings-code");
        assertEquals("绑定出错", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void refusalsAreShown() {
        // 只有空格的反馈：服务端拒绝，提示其 message，页面不关
        TestSupport.signInAsNewAccount();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_ed)).setText("  ");
        feedback.findViewById(R.id.submit_txt).performClick();
        idleUntil(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // 已绑定别的账号的微信
        bindWeChat(Robolectric.buildActivity(SysSetActivity.class).setup().get(), "mine-shared-code");
        TestSupport.signInAsNewAccount();
        bindWeChat(Robolectric.buildActivity(SysSetActivity.class).setup().get(), "mine-shared-code");
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndThanked() {
        TestSupport.signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.submit_txt).performClick();
        // An empty field is rejected before any request, so the toast is already there without
        // idling.
        assertEquals("请输入反馈意见!", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_ed)).setText("希望多些英语课本");
        feedback.findViewById(R.id.submit_txt).performClick();
        // A successful submit closes the screen; the thank-you toast is checked after that.
        idleUntil(feedback::isFinishing);
        assertEquals("尊敬的用户，感谢您提出的宝贵意见。我们将尽快处理，谢谢！", ShadowToast.getTextOfLatestToast());
    }

    /** 绑定微信, then WeChat's part: authorised, the code handed back; WXEntryActivity reopens settings. */
    private static void bindWeChat(SysSetActivity set, String code) {
        set.findViewById(R.id.wx_rl).performClick();
        // Clicking the bind row must store weChat as 1 and close settings before WeChat's reply is
        // played in.
        assertEquals(1, SharedPreferencesUtils.getParam(BaseApplication.getContext(), "weChat", 0));
        assertTrue(set.isFinishing());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code; the code string picks which backend binding is
        // exercised.
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        // WXEntryActivity must reopen settings and finish itself after handling the reply.
        assertEquals(SysSetActivity.class.getName(), started(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    /** A row edited through ModifyInfoActivity, its result handed back: saved. */
    private static void edit(PersonInfoActivity person, int row, String value) {
        // Cleared first so an earlier 更新信息成功 cannot satisfy the wait below.
        ShadowToast.reset();
        person.findViewById(row).performClick();
        Intent open = started(person);
        // Built from the exact intent the profile screen started, so the row's extras reach
        // ModifyInfoActivity.
        Activity modify = Robolectric.buildActivity(ModifyInfoActivity.class, open).setup().get();
        ((EditText) modify.findViewById(R.id.name_txt)).setText(value);
        modify.findViewById(R.id.btnok).performClick();
        // Hands ModifyInfoActivity's result code and data back to the profile screen, as the
        // system would on return, and this triggers the save.
        shadowOf(person).receiveResult(open, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        idleUntil(() -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picker row: its wheel number `wheel` set to value (-1: as it opens), 确定: saved. */
    private static void pick(PersonInfoActivity person, int row, int wheel, int value) {
        ShadowToast.reset();
        person.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A negative value leaves every wheel as the dialog opened it.
        if (value >= 0) {
            // Pickers are collected depth-first in view order, so wheel is an index in that order.
            wheels(dialog.getWindow().getDecorView(), new ArrayList<>()).get(wheel).setValue(value);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Pre-order walk that appends every NumberPicker under v into the shared found list and
     * returns that same list.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** id 0: the view itself. */
    private static String text(View v, int id) {
        // A non-TextView target throws ClassCastException, and a missing id throws
        // NullPointerException.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }
}
