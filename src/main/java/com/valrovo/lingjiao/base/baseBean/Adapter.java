/*
 * Pager adapter that serves fragments straight from a caller-supplied list: position indexes the
 * list and the page count is its size.
 */
package com.valrovo.lingjiao.base.baseBean;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面ViewPager的适配器
 */
public class Adapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public Adapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the list's end throws, so the list must hold every page.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
