/*
 * Presenter contract: attach a view to report to, then detach it.
 */
package com.valrovo.lingjiao.base.baseBean;

import android.support.annotation.NonNull;

/**
 * Presenter基类
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(@NonNull V view);

    void detachView();
}
