package com.valrovo.lingjiao.ui.personCenter;

/**
 * BaseView
 */
public interface BaseView {
}
