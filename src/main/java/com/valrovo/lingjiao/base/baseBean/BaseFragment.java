/*
 * Base fragment that builds a loading dialog on its host activity during onCreate, so subclasses
 * can show progress while loading.
 */
package com.valrovo.lingjiao.base.baseBean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dalimao.corelibrary.view.LoadProgressDialog;
import com.valrovo.lingjiao.R;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * Null until onCreate has run.
     */
    protected LoadProgressDialog loadProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在 onCreateView 之前创建，子类初始化时即可使用
        loadProgressDialog = new LoadProgressDialog(getActivity(), R.style.MyDialog);
    }
}
