// Stand-in for JPTabBar: a row of tabs built from the host activity's @Titles / @SeleIcons /
// @NorIcons int[] fields, with the app's TabMiddleView layout between the two halves, badges
// that can be dragged away, and a ViewPager it follows and drives.
package com.jpeng.jptabbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JPTabBar extends LinearLayout {
    private static final int NORMAL_COLOR = 0xff999999;
    private static final int SELECT_COLOR = 0xff2d8cf0;
    private final List<Tab> tabs = new ArrayList<>();
    private final View middleView;
    private final float density;
    private ViewPager pager;
    private OnTabSelectListener tabListener;
    private BadgeDismissListener dismissListener;
    private boolean gradientEnable;
    private boolean pageAnimateEnable;
    private int selected = -1;

    private static class Tab {
        ImageView normalIcon;
        ImageView selectIcon;
        TextView title;
        TextView badge;
        boolean badgeDraggable;
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        density = context.getResources().getDisplayMetrics().density;
        int[] titles = annotated(Titles.class);
        int[] seleIcons = annotated(SeleIcons.class);
        int[] norIcons = annotated(NorIcons.class);
        int count = titles == null ? 0 : titles.length;
        for (int i = 0; i < count; i++) {
            if (i == count / 2) addView(middleFrame(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            addView(buildTab(i, titles[i], seleIcons == null ? 0 : seleIcons[i], norIcons == null ? 0 : norIcons[i]),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (count == 0) addView(middleFrame());
        // Only TabMiddleView is read from the XML attributes. JPTabBar's other attributes, such as
        // TabNormalColor, TabSelectColor and TabTextSize, have no effect here; the colours are
        // fixed by NORMAL_COLOR and SELECT_COLOR and the title size is fixed at 12.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JPTabBar);
        int middleLayout = a.getResourceId(R.styleable.JPTabBar_TabMiddleView, 0);
        a.recycle();
        FrameLayout frame = (FrameLayout) findViewWithTag("middle");
        middleView = middleLayout == 0 ? null : LayoutInflater.from(context).inflate(middleLayout, frame, false);
        if (middleView != null) frame.addView(middleView);
        select(0, true);
    }

    /** The int[] field of the host activity carrying this annotation. */
    private int[] annotated(Class<? extends java.lang.annotation.Annotation> annotation) {
        for (Class<?> c = getContext().getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only int[] fields count here. A @Titles field declared as String[], which
                // JPTabBar itself accepts, is skipped, so the bar then gets no tabs.
                if (field.isAnnotationPresent(annotation) && field.getType() == int[].class) {
                    try {
                        field.setAccessible(true);
                        return (int[]) field.get(getContext());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    private FrameLayout middleFrame() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setTag("middle");
        return frame;
    }

    private int dp(int value) {
        return (int) (value * density);
    }

    private View buildTab(final int index, int title, int seleIcon, int norIcon) {
        final Tab tab = new Tab();
        FrameLayout root = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        FrameLayout icons = new FrameLayout(getContext());
        tab.normalIcon = new ImageView(getContext());
        tab.selectIcon = new ImageView(getContext());
        if (norIcon != 0) tab.normalIcon.setImageResource(norIcon);
        if (seleIcon != 0) tab.selectIcon.setImageResource(seleIcon);
        icons.addView(tab.normalIcon, new FrameLayout.LayoutParams(dp(24), dp(24)));
        icons.addView(tab.selectIcon, new FrameLayout.LayoutParams(dp(24), dp(24)));
        column.addView(icons);
        tab.title = new TextView(getContext());
        tab.title.setText(title);
        tab.title.setTextSize(12);
        column.addView(tab.title);
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        tab.badge = new TextView(getContext());
        tab.badge.setTextColor(Color.WHITE);
        tab.badge.setTextSize(10);
        tab.badge.setGravity(Gravity.CENTER);
        tab.badge.setMinWidth(dp(16));
        tab.badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        round.setCornerRadius(dp(8));
        tab.badge.setBackground(round);
        tab.badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        root.addView(tab.badge, badgeParams);
        tab.badge.setOnTouchListener(new OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!tab.badgeDraggable) return false;
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationX(dx);
                        v.setTranslationY(dy);
                        break;
                    default:
                        v.setTranslationX(0);
                        v.setTranslationY(0);
                        // dragged far enough: the badge is gone
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) > dp(40)) {
                            hideBadge(index);
                            if (dismissListener != null) dismissListener.onDismiss(index);
                        }
                }
                return true;
            }
        });
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index, false);
            }
        });
        tabs.add(tab);
        return root;
    }

    private void select(int index, boolean fromPager) {
        if (index == selected || index >= tabs.size()) return;
        if (!fromPager && tabListener != null && tabListener.onInterruptSelect(index)) return;
        selected = index;
        showSelection();
        if (!fromPager && pager != null) pager.setCurrentItem(index, pageAnimateEnable);
        if (tabListener != null) tabListener.onTabSelect(index);
    }

    private void showSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            tab.selectIcon.setAlpha(i == selected ? 1f : 0f);
            tab.title.setTextColor(i == selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    /** The tab bar follows the pager's page, and a tapped tab turns the pager's page. */
    public void setContainer(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // with the gradient on, the icons of the two pages in view cross-fade
                if (gradientEnable && positionOffset > 0 && position + 1 < tabs.size()) {
                    tabs.get(position).selectIcon.setAlpha(1 - positionOffset);
                    tabs.get(position + 1).selectIcon.setAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) showSelection();
            }
        });
        select(pager.getCurrentItem(), true);
    }

    public void setTabListener(OnTabSelectListener listener) {
        tabListener = listener;
    }

    public void setDismissListener(BadgeDismissListener listener) {
        dismissListener = listener;
    }

    public void setGradientEnable(boolean enable) {
        gradientEnable = enable;
    }

    /** Whether a tapped tab scrolls the pager to its page or jumps there. */
    public void setPageAnimateEnable(boolean enable) {
        pageAnimateEnable = enable;
    }

    /** Sets the titles' font from a file under assets. */
    public void setTabTypeFace(String path) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
        for (Tab tab : tabs) tab.title.setTypeface(typeface);
    }

    public void showBadge(int position, String text, boolean isDraggable) {
        Tab tab = tabs.get(position);
        tab.badge.setText(text);
        tab.badgeDraggable = isDraggable;
        tab.badge.setVisibility(VISIBLE);
    }

    public void hideBadge(int position) {
        tabs.get(position).badge.setVisibility(GONE);
    }

    /** The view inflated from the TabMiddleView layout, or null when none is named. */
    public View getMiddleView() {
        return middleView;
    }
}
