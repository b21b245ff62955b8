// Stand-in for JPTabBar's OnTabSelectListener.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    /** true keeps the current tab. */
    boolean onInterruptSelect(int index);
}
