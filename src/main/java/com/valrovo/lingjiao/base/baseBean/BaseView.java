package com.valrovo.lingjiao.base.baseBean;

/**
 * BaseView
 */
public interface BaseView {
}
