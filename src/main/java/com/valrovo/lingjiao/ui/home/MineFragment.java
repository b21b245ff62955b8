package com.valrovo.lingjiao.ui.home;

import com.valrovo.lingjiao.base.baseBean.BaseFragment;

/**
 * "我的"页
 */
public class MineFragment extends BaseFragment {

    /**
     * 书城模式下显示的内容是否可见
     */
    private static boolean viewVisible;

    public static void setViewVisible(boolean visible) {
        viewVisible = visible;
    }
}
