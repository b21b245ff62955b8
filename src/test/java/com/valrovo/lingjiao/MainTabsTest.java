/*
 * Tests the main screen's tabs and the screens they open: home shelf paging, subject chips,
 * banners, the version check, the book market with its pickers, articles and card scanning.
 * openMain builds the activity and fills controller and main, which tab, scan and clickBanner then
 * use, so it must run first. TestSupport.holdReplies keeps backend replies back until its Runnable
 * runs, which lets a test act while a request is pending. Each use releases it in a finally block
 * so later waits can end. shown records list sizes on every full data change, and pull and pick
 * drive the refresh layouts and the NumberPicker dialogs.
 */
package com.valrovo.lingjiao;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.valrovo.lingjiao.base.baseBean.*;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.view.UpdateAppDialog;
import com.valrovo.lingjiao.ui.book.*;
import com.valrovo.lingjiao.ui.home.Find.*;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.login.*;
import com.valrovo.lingjiao.ui.personCenter.SysSetActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

import static com.valrovo.lingjiao.TestSupport.idleUntil;
import static com.valrovo.lingjiao.TestSupport.started;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** 主界面标签、首页、书城、课本市场、发现、扫码添加课本 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The controller is kept so tests can pause, resume, stop and restart the same main activity.
     */
    private ActivityController<RestructureMainActivity> controller;
    private RestructureMainActivity main;

    @Before
    public void setUp() {
        // Every test starts signed in. scanningCards switches to a new account afterwards.
        TestSupport.signIn();
    }

    @Test
    public void tabBarPages() {
        openMain();
        ViewGroup bar = main.findViewById(R.id.tabbar);
        // The middle view already shows a drawable before anything has played.
        assertNotNull(((ImageView) main.getTabbar().getMiddleView()).getDrawable()); // resume playback shows before anything plays
        // The loop counts down from 3 so that every click moves the pager to another page.
        for (int i = 3; i >= 0; i--) {
            // For i = 2 the child is 3 and for i = 3 it is 4, because the middle view takes child
            // index 2.
            bar.getChildAt(i < 2 ? i : i + 1).performClick(); // the round middle view sits between tabs 1 and 2
            idleUntil(() -> true);
            assertEquals(i, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        }
        controller.pause().stop().destroy(); // the player receiver goes with the screen
        for (ShadowApplication.Wrapper w : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            // After destroy, no registered receiver may still be a PlayStateReceiver.
            assertFalse(w.broadcastReceiver instanceof RestructureMainActivity.PlayStateReceiver);
        }
    }

    @Test
    public void homeTab() {
        View home = openMain().tab(0);
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        idleUntil(() -> titles(grid).containsAll(asList("语文 一年级上册", "英语 三年级上册")));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<Integer> shown = shown(grid);
        toEnd(grid);
        // The list is already at its end, so the load-more pull asks for an empty page 2.
        loadMoreOfAnEmptyPage(home, () -> shown.size() == 1);
        // The first change the list reports after the empty page still holds the full first page,
        // so page 2 added no titles.
        assertEquals(titles(grid).size(), (int) shown.get(0));
        // This test sets "mallmode" nowhere, so loading the home tab must store it as true.
        idleUntil(() -> (boolean) pref("mallmode", false));

        ViewGroup subjects = home.findViewById(R.id.hlv);
        idleUntil(() -> subjects.getChildCount() == 3);
        subjects.getChildAt(1).performClick();
        assertEquals(2, opened(BookMarketActivity.class, started(main)).getIntExtra("subjectid", 0));
        // Banner 0 on the home tab opens the detail for book 4, and banner 1 opens the welcome
        // page in FindwebViewActivity.
        assertEquals(4, opened(BookDetialActivity.class, clickBanner(home, 0)).getIntExtra("id", 0));
        assertTrue(opened(FindwebViewActivity.class, clickBanner(home, 1)).getStringExtra("url").endsWith("h5/welcome.html"));
        // back on the tab, a book tapped before page 1 has come again opens
        Runnable letIn = TestSupport.holdReplies();
        try {
            // Pause and resume make the tab ask for page 1 again. Its reply is held, so the tap
            // below hits the data still on screen.
            controller.pause().resume();
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            opened(BookDetialActivity.class, started(main));
        } finally {
            letIn.run();
        }
    }

    @Test
    public void versionCheck() {
        Backend.offerVersion("1.1"); // as a newer release would
        try {
            openMain();
            Dialog update = updateDialog();
            // The dialog shows the offered version name with a "V" prefix.
            assertEquals("V1.1", text(update.findViewById(R.id.versioncodename)));
            update.findViewById(R.id.yes).performClick();
            assertFalse(update.isShowing());
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // Accepting starts an ACTION_VIEW intent for the app download page.
            assertTrue(download.getDataString().endsWith("h5/app.html"));
            // The version row in system settings runs the same check and shows the same dialog
            // again.
            buildActivity(SysSetActivity.class).setup().get().findViewById(R.id.sys_ver_txt).performClick();
            Dialog again = updateDialog();
            again.findViewById(R.id.closeupdate).performClick();
            assertFalse(again.isShowing());
        } finally {
            Backend.offerVersion(null);
        }
    }

    @Test
    public void bookMarketTab() {
        View mall = openMain().tab(1);
        RecyclerView hot = mall.findViewById(R.id.recyclerView);
        RecyclerView assist = mall.findViewById(R.id.extracurricular_rv);
        // The wait also needs a laid-out child in the second list, because its first row's price
        // text is read next.
        idleUntil(() -> titles(hot).size() == 3 && titles(assist).size() == 3 && assist.getChildCount() > 0);
        assertEquals(asList("语文 一年级上册", "语文 二年级上册", "英语 三年级上册"), titles(hot));
        assertEquals(asList("语文 二年级上册", "数学 一年级上册", "英语 四年级下册"), titles(assist));
        // This list formats the price as "￥ 12.8", with a space and no colon.
        assertEquals("￥ 12.8", text(assist.getChildAt(0).findViewById(R.id.money_txt)));
        assertEquals(2, opened(BookDetialActivity.class, clickBanner(mall, 0)).getIntExtra("id", 0));
        // Banner 1 on this tab opens the market filtered by category, passed as "cateid" and not
        // "subjectid".
        assertEquals(3, opened(BookMarketActivity.class, clickBanner(mall, 1)).getIntExtra("cateid", 0));
        assertTrue(opened(WebViewShowActivity.class, clickBanner(mall, 2)).getStringExtra("url").endsWith("h5/info2.html"));
        ViewGroup subjects = mall.findViewById(R.id.bookhlv);
        idleUntil(() -> subjects.getChildCount() == 3);
        subjects.getChildAt(2).performClick();
        assertEquals(3, opened(BookMarketActivity.class, started(main)).getIntExtra("subjectid", 0));
    }

    @Test
    public void bookMarketScreen() {
        Intent open = new Intent(BaseApplication.getContext(), BookMarketActivity.class).putExtra("subjectid", 1).putExtra("name", "语文");
        BookMarketActivity market;
        Runnable letIn = TestSupport.holdReplies();
        try {
            market = buildActivity(BookMarketActivity.class, open).setup().get();
            // the grade and subject lists have not come: their tabs open nothing yet
            market.findViewById(R.id.grade_rl).performClick();
            market.findViewById(R.id.subject_rl).performClick();
            // With no grade or subject list loaded yet, the taps open no dialog.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            letIn.run();
        }
        RecyclerView grid = market.findViewById(R.id.rv_books);
        // the load-more row asks for page 2 by itself, which is empty
        idleUntil(() -> "没有更多数据".equals(text(grid.getChildAt(grid.getChildCount() - 1))));
        assertEquals(asList("语文 一年级上册", "语文 二年级上册"), titles(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // pick opens the tab's dialog, turns its NumberPicker to the value and confirms.
        pick(market, R.id.subject_rl, 2); // 数学
        idleUntil(() -> titles(grid).equals(asList("数学 一年级上册")));
        pick(market, R.id.grade_rl, 1); // 一年级
        // After the grade pick the list holds first-grade books of both subjects, so the earlier
        // subject pick no longer filters it.
        idleUntil(() -> titles(grid).equals(asList("语文 一年级上册", "数学 一年级上册")));
        pick(market, R.id.grade_rl, 0); // 全部年级
        // Grade 0 with no subject filter lists all five books.
        idleUntil(() -> titles(grid).size() == 5);
        pick(market, R.id.subject_rl, 1); // 语文
        idleUntil(() -> titles(grid).size() == 2);
        // page 1 again: 语文 in all grades; a book tapped before it comes opens
        letIn = TestSupport.holdReplies();
        try {
            // Pulling down from the top starts a page-1 reload whose reply is held.
            pull(market.findViewById(R.id.refresh_layout), 600);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Position 1 still opens book 2, from the data shown before the reload.
            assertEquals(2, opened(BookDetialActivity.class, shadowOf(market).getNextStartedActivity()).getIntExtra("id", 0));
        } finally {
            letIn.run();
        }
        idleUntil(() -> titles(grid).equals(asList("语文 一年级上册", "语文 二年级上册")));
    }

    @Test
    public void articles() {
        View find = openMain().tab(2);
        RecyclerView list = find.findViewById(R.id.recyclerView);
        idleUntil(() -> titles(list).size() == 3);
        List<Integer> shown = shown(list);
        // The refresh waits 2000 ms before it clears and reloads, and the looper is advanced by
        // that time explicitly.
        pull(find.findViewById(R.id.refreshLayout), 600); // after 2 s the list empties and shows page 1 again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        idleUntil(() -> shown.size() == 2);
        // The two changes are the cleared list, with 0 items, and page 1, with 3 items.
        assertEquals(asList(0, 3), shown);
        toEnd(list);
        loadMoreOfAnEmptyPage(find, () -> shown.size() == 3);
        // The empty page 2 leaves the list at 3 items.
        assertEquals(3, (int) shown.get(2));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(opened(FindwebViewActivity.class, started(main)).getStringExtra("url").endsWith("h5/info3.html"));

        FindActivity one = buildActivity(FindActivity.class, new Intent().putExtra("id", 2)).setup().get();
        // FindActivity with an "id" extra goes straight to that article's web page.
        assertTrue(opened(FindwebViewActivity.class, started(one)).getStringExtra("url").endsWith("h5/info2.html"));
    }

    @Test
    public void scanningCards() {
        TestSupport.signInAsNewAccount(); // a fresh account, so the seed's shelf stays as it is
        View home = openMain().tab(0);
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // A new account's shelf is empty, so its only child is the footer, whose first child is
        // the scan entry.
        idleUntil(() -> grid.getChildCount() == 1); // the empty shelf's footer
        // A plain URL fails the format check: no screen opens and only the toast appears.
        assertNull(scan(((ViewGroup) grid.getChildAt(0)).getChildAt(0), "http://example.com"));
        assertEquals("扫描格式不对，请确认", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // text that passes that check but is no card: the card screen says so and closes
        Intent notACard = scan(home.findViewById(R.id.saomiao_img), "authorizeCardId bookid");
        // This text passes the first check, but the card screen cannot read it and finishes during
        // setup with the same toast.
        assertTrue(buildActivity(SaoMiaoBookActivity.class, opened(SaoMiaoBookActivity.class, notACard)).setup().get().isFinishing());
        assertEquals("扫描格式不对，请确认", ShadowToast.getTextOfLatestToast());
        Intent refused = scan(home.findViewById(R.id.saomiao_img), "{\"authorizeCardId\":9999,\"bookid\":2}");
        SaoMiaoBookActivity card = buildActivity(SaoMiaoBookActivity.class, refused).setup().get();
        // The backend refuses card 9999, and the screen closes once that reply arrives.
        idleUntil(card::isFinishing);
        assertEquals("授权卡无效或已被使用", ShadowToast.getTextOfLatestToast());
        Intent shown = scan(home.findViewById(R.id.saomiao_img), "{\"authorizeCardId\":1002,\"bookid\":5}");
        SaoMiaoBookActivity ok = buildActivity(SaoMiaoBookActivity.class, opened(SaoMiaoBookActivity.class, shown)).setup().get();
        idleUntil(() -> "英语".equals(text(ok.findViewById(R.id.book_subject_txt))));
        ok.findViewById(R.id.sure_txt).performClick();
        idleUntil(ok::isFinishing);
        assertEquals("添加课本成功!", ShadowToast.getTextOfLatestToast());
        // Stopping and restarting the main screen reloads the shelf, which must now hold the book
        // added by the card.
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> titles(grid).equals(asList("英语 四年级下册")));
    }

    /** Load-more asks for page 2, which is empty: more may come until that page says otherwise. */
    private static void loadMoreOfAnEmptyPage(View tab, BooleanSupplier shown) {
        // The footer is taken as the refresh layout's last child.
        ViewGroup layout = tab.findViewById(R.id.refreshLayout);
        TextView footer = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        Runnable letIn = TestSupport.holdReplies();
        try {
            // While page 2's reply is held, the footer must not yet say there is no more data. End
            // of list is decided only after an empty page arrives.
            pull(layout, -600);
            assertNotEquals("没有更多数据了", text(footer));
        } finally {
            letIn.run();
        }
        idleUntil(shown);
        pull(layout, -600);
        // A second pull after the empty page shows the end-of-list text.
        assertEquals("没有更多数据了", text(footer));
    }

    private MainTabsTest openMain() {
        controller = buildActivity(RestructureMainActivity.class).setup();
        main = controller.get();
        // Returns this so a call can chain straight into tab.
        return this;
    }

    /** 0 home, 1 book market, 2 find */
    private View tab(int index) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        idleUntil(() -> true);
        // Assumes getItem returns the fragment the pager shows, because its view is used. The idle
        // above lets the page's fragment transaction run first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The scanner opened from the view returns the text: the screen the app opens next, if any. */
    private Intent scan(View from, String text) {
        from.performClick();
        Intent capture = opened(CaptureActivity.class, shadowOf(main).getNextStartedActivity());
        // The scanner's result is fed back with the text under "codedContent", and the activity
        // the app starts next is returned, or null if it starts none.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codedContent", text));
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent opened(Class<? extends Activity> screen, Intent intent) {
        // Compares class names and returns the intent, so its extras can be read in the same
        // expression.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog updateDialog() {
        // Waits for an UpdateAppDialog that is showing, not just any dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View v) {
        // Returns null for a view that is not a TextView, so an assertion fails instead of a cast
        // throwing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static Object pref(String name, Object orElse) {
        return SharedPreferencesUtils.getParam(BaseApplication.getContext(), name, orElse);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Every item that is not a Book is cast to Find, so any other item type throws.
            titles.add(item instanceof Book ? ((Book) item).getTitle() : ((Find) item).getTitle());
        }
        return titles;
    }

    /** The item counts the list shows from now on */
    private static List<Integer> shown(RecyclerView list) {
        List<Integer> counts = new ArrayList<>();
        // Only onChanged is overridden, so only full data-set changes are recorded; item-range
        // notifications are not.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Records the adapter's data size at that moment, not its item count, which
                // includes the footer.
                counts.add(titles(list).size());
            }
        });
        return counts;
    }

    private static void toEnd(RecyclerView list) {
        idleUntil(() -> true);
        // Scrolls to the adapter's last position, the footer, with an idle on each side so layout
        // settles and load-more can trigger.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> true);
    }

    private Intent clickBanner(View tab, int position) {
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
        pager.setCurrentItem(position, false);
        idleUntil(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Neighbouring pages are laid out beside the current one, so only the child whose left
            // edge equals the pager's scrollX is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) { // the page in view
                pager.getChildAt(i).performClick();
            }
        }
        return started(main);
    }

    private static void pick(Activity activity, int tab, int value) {
        activity.findViewById(tab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        turn(dialog.getWindow().getDecorView(), value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void turn(View v, int value) {
        // Every NumberPicker found in the dialog is set to the same value.
        if (v instanceof NumberPicker) {
            ((NumberPicker) v).setValue(value);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            turn(((ViewGroup) v).getChildAt(i), value);
        }
    }

    /** A finger drags the content by dy (down &gt; 0). */
    private static void pull(View layout, int dy) {
        // Event times come from uptimeMillis so they match the looper's clock.
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 20 : 700;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Twelve events 10 ms apart. For dy = 600, y moves from 20 by 60 per step to 620 at i
            // = 10, and the up event at i = 11 stays at 620 because i is capped at 10. For dy =
            // -600, y moves from 700 down to 100.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, y + dy * Math.min(i, 10) / 10f, 0));
        }
    }
}
