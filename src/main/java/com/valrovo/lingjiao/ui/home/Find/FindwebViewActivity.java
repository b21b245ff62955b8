/*
 * Loads the "url" extra into a WebView with JavaScript enabled and keeps the TitleBar text in step
 * with the title each loaded page reports.
 */
package com.valrovo.lingjiao.ui.home.Find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.view.TitleBar;

/**
 * 显示 intent 中 "url" 的网页，标题栏返回关闭
 */
public class FindwebViewActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that both lookups below find the layout's views.
        setContentView(R.layout.webview_layout);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        // The title callback fires for every page, including links followed in place, so the bar
        // shows the current page's title. titleBar must be assigned before this callback can run.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
