/*
 * Checks that the login screen and the signed-in main screen come up under Robolectric. The login
 * activity is taken through setup and must stay open with a content view. After signing in, the
 * main activity's pager must hold four pages, and selecting each one must add a fragment of the
 * matching class. The tab bar must also show the four titles and a middle view. setUp starts the
 * test backend before every test, and signIn must run before the main activity is built.
 */
package com.valrovo.lingjiao;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jpeng.jptabbar.JPTabBar;
import com.valrovo.lingjiao.ui.home.BookMarkFragment;
import com.valrovo.lingjiao.ui.home.FindFragment;
import com.valrovo.lingjiao.ui.home.HomeFragment;
import com.valrovo.lingjiao.ui.home.MineFragment;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.login.LoginActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The launcher and the main screen open. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Runs before each test, so requests made while the screens are created have a backend to
        // answer them.
        TestSupport.startBackend();
    }

    @Test
    public void launcherOpens() {
        // setup() drives create, start, resume and visible, so a finishing activity here means the
        // screen closed itself during startup.
        LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
        assertFalse(login.isFinishing());
        assertNotNull(login.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Test
    public void mainScreenHasFourTabs() {
        TestSupport.signIn();
        RestructureMainActivity main = Robolectric.buildActivity(RestructureMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] tabs = {HomeFragment.class, BookMarkFragment.class, FindFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            // The jump is made without smooth scrolling, and the idle that follows drains the main
            // looper so the page's fragment is committed before the fragment list is read.
            pager.setCurrentItem(i, false);
            TestSupport.idleUntil(() -> true);
            boolean found = false;
            // The manager can also hold the fragments of neighbouring pages, so the check only
            // asks that some added fragment has the expected class.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                found |= tabs[i].isInstance(f) && f.isAdded();
            }
            assertTrue(tabs[i].getSimpleName(), found);
        }
        List<String> texts = new ArrayList<>();
        // The titles sit in child TextViews of the tab bar, so the whole subtree is flattened into
        // one list of texts.
        collectTexts(main.findViewById(R.id.tabbar), texts);
        for (String title : new String[]{"首页", main.getString(R.string.book_market), main.getString(R.string.find), main.getString(R.string.mine)}) {
            assertTrue(title, texts.contains(title));
        }
        JPTabBar tabbar = (JPTabBar) main.findViewById(R.id.tabbar);
        assertNotNull(tabbar.getMiddleView());
    }

    /**
     * Depth-first and pre-order; the TextView and ViewGroup checks are separate, so any view that
     * is both is handled by both branches.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
