// Stand-in for JPTabBar's BadgeDismissListener: told when the user drags a badge away.
package com.jpeng.jptabbar;

public interface BadgeDismissListener {
    void onDismiss(int position);
}
