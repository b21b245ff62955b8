package com.valrovo.lingjiao.ui.book;

import com.valrovo.lingjiao.ui.home.Find.FindwebViewActivity;

/**
 * 书城轮播图的网页，与 FindwebViewActivity 相同
 */
public class WebViewShowActivity extends FindwebViewActivity {
}
