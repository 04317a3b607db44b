package com.lantetia.skip.tt;

import android.webkit.WebView;

import com.qiyinruanjian.skip.R;

/**
 * Shows the page given by the extra "url".
 */
public class WebViewActivity2 extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        ((WebView) find(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
