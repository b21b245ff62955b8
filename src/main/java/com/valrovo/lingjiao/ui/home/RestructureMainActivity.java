/*
 * Main tabbed screen with four fragments in a ViewPager driven by a JPTabBar, whose titles and
 * icons come from the annotated arrays. initView builds the fragments in tab order. initData then
 * registers a music broadcast receiver and binds the pager; onDestroy unregisters that receiver,
 * so the two stay paired. The tab bar's middle button resumes the last saved book from shared
 * preferences and the database. PlayStateReceiver switches the same button's icon and animation to
 * follow the play status.
 */
package com.valrovo.lingjiao.ui.home;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Adapter;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.receiver.MusicPlayerReceiver;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.tools.SystemTools;
import com.valrovo.lingjiao.ui.music.MusicActivity;
import com.valrovo.lingjiao.ui.music.MusicService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class RestructureMainActivity extends BaseActivity implements BadgeDismissListener, OnTabSelectListener {

    private HomeFragment homeFragment;
    private BookMarkFragment bookMarkFragment;
    private FindFragment findFragment;
    private MineFragment mineFragment;
    private ViewPager mPager;
    private JPTabBar mTabbar;
    /**
     * JPTabBar reads these three annotated arrays as tab titles, selected icons and normal icons.
     * Index i in each lines up with the fragment at index i in list.
     */
    @Titles
    private static final int[] mTitles = {R.string.home, R.string.book_market, R.string.find, R.string.mine};
    @SeleIcons
    private static final int[] mSeleIcons = {R.mipmap.tabbar_homepage_sel, R.mipmap.tabbar_bookstore_sel, R.mipmap.tabbar_discover_sel, R.mipmap.tabbar_user_sel};
    @NorIcons
    private static final int[] mNormalIcons = {R.mipmap.tabbar_homepage_normal,
            R.mipmap.tabbar_bookstore_normal, R.mipmap.tabbar_discover_normal, R.mipmap.tabbar_user_normal};
    /**
     * Fragments in tab order (home, book market, find, mine). initView fills the list and initData
     * hands it to the pager adapter, so initView must run first.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private DbManager db;
    private PlayStateReceiver playStateReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restructure_layout);
        initView();
        initData();
    }

    private void initView() {
        mTabbar = (JPTabBar) findViewById(R.id.tabbar);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        // The database handle is shared from BaseApplication and is only used later, when the
        // middle button loads a book's track list.
        db = BaseApplication.dbManager;
        mTabbar.setTabTypeFace("fonts/Jaden.ttf");
        homeFragment = new HomeFragment();
        bookMarkFragment = new BookMarkFragment();
        findFragment = new FindFragment();
        mineFragment = new MineFragment();
        mTabbar.setGradientEnable(true);
        mTabbar.setPageAnimateEnable(true);
        mTabbar.setTabListener(this);
        list.add(homeFragment);
        list.add(bookMarkFragment);
        list.add(findFragment);
        list.add(mineFragment);
    }

    private void initData() {
        playStateReceiver = new PlayStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicPlayerReceiver.UPDATE_ACTION);
        filter.addAction(MusicPlayerReceiver.MUSIC_CURRENT);
        filter.addAction(MusicPlayerReceiver.MUSIC_DURATION);
        filter.addAction(MusicPlayerReceiver.PLAY_STATUE);
        registerReceiver(playStateReceiver, filter);

        mPager.setAdapter(new Adapter(getSupportFragmentManager(), list));
        mTabbar.setContainer(mPager);
        mTabbar.setDismissListener(this);
        mTabbar.setTabListener(this);
        // The middle button is optional in the tab bar, so the resume handler is attached only
        // when one exists.
        if (mTabbar.getMiddleView() != null) {
            mTabbar.getMiddleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing saved, bookid is -1 and position and currentTime are 0. The int
                    // casts require these keys to have been stored as ints.
                    int bookid = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "bookid", -1);
                    int position = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "position", 0);
                    int currentTime = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "currentTime", 0);
                    // A saved currentTime of 0 means there is nothing to resume, so the click does
                    // nothing. Any nonzero value starts the icon animation and tries to resume.
                    if (currentTime != 0) {
                        ((CircleImageView) mTabbar.getMiddleView()).setImageResource(R.mipmap.bookcover_1);
                        Animation animation = AnimationUtils.loadAnimation(RestructureMainActivity.this, R.anim.img_animation);  //加载动画资源文件
                        animation.setInterpolator(new LinearInterpolator());
                        mTabbar.getMiddleView().startAnimation(animation); //给组件播放动画效果
                        // mp3Infos is a static field on MusicActivity. It is filled here, before
                        // MusicActivity starts, so the list is ready when that activity opens.
                        MusicActivity.mp3Infos = LocalUtils.getList(db, bookid);
                        if (MusicActivity.mp3Infos == null) {
                            Toast.makeText(RestructureMainActivity.this, "暂无下载", Toast.LENGTH_SHORT).show();
                        } else {
                            //先判断当前的service是否是有播放的状态
                            if (SystemTools.isServiceRunning(RestructureMainActivity.this.getBaseContext(), "com.valrovo.lingjiao.ui.music.MusicService")) {
                                stopService(new Intent(RestructureMainActivity.this, MusicService.class));
                            } else {
                                SharedPreferencesUtils.setParam(RestructureMainActivity.this, "currentTime", 0);
                            }
                            Intent musicintent = new Intent(RestructureMainActivity.this, MusicActivity.class);
                            // position travels as a String while currentTime and type travel as
                            // ints, so the receiving side needs matching Intent getters.
                            musicintent.putExtra("position", String.valueOf(position));
                            musicintent.putExtra("currentTime", currentTime);
                            musicintent.putExtra("type", 0);
                            startActivity(musicintent);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Matches registerReceiver in initData. Without this call, the receiver would outlive the
        // activity.
        unregisterReceiver(playStateReceiver);
        super.onDestroy();
    }

    @Override
    public void onDismiss(int position) {
    }

    @Override
    public void onTabSelect(int index) {
    }

    /**
     * Returning false lets every tab selection go ahead.
     */
    @Override
    public boolean onInterruptSelect(int index) {
        return false;
    }

    /**
     * 获取TabBar  在外部可自定义点击事件
     *
     * @return JPTabBar
     */
    public JPTabBar getTabbar() {
        return mTabbar;
    }

    /**
     * Of the four registered actions, only PLAY_STATUE changes anything; the other three pass
     * through untouched. A missing "playstatue" extra counts as playing, because the default is
     * true.
     */
    public class PlayStateReceiver extends BroadcastReceiver {

        @TargetApi(21)
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(MusicPlayerReceiver.PLAY_STATUE)) {
                boolean playing = intent.getBooleanExtra("playstatue", true);
                if (playing) {
                    ((CircleImageView) mTabbar.getMiddleView()).setImageResource(R.mipmap.bookcover_1);
                    Animation animation = AnimationUtils.loadAnimation(RestructureMainActivity.this, R.anim.img_animation);  //加载动画资源文件
                    animation.setInterpolator(new LinearInterpolator());
                    mTabbar.getMiddleView().startAnimation(animation); //给组件播放动画效果
                } else {
                    // The animation is cleared before the icon swaps to the play image, so the
                    // static icon does not keep animating.
                    mTabbar.getMiddleView().clearAnimation();
                    ((CircleImageView) mTabbar.getMiddleView()).setImageResource(R.mipmap.tabbar_play_normal);
                }
            }
        }
    }
}
