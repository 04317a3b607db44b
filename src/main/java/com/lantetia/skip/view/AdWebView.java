/*
 * Loads an ad page into a WebView from a link set as an XML attribute, and sends every link tap to
 * WebViewActivity2. Each constructor runs init. init reads the attribute, turns on JavaScript,
 * installs the tap handler and starts the page fetch. With no link, nothing is loaded.
 */
package com.lantetia.skip.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantetia.skip.tt.WebViewActivity2;
import com.lantetia.skip.util.HttpUtil;
import com.qiyinruanjian.skip.R;

public class AdWebView extends WebView {
    /**
     * Stays empty unless the layout sets the attribute, and an empty link makes init stop before
     * any setup.
     */
    private String link = "";

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AdWebView);
        // Index 0 is the first attribute of the AdWebView styleable.
        if (array.hasValue(0))
            link = array.getString(0);
        // Recycled right after reading, as TypedArray requires.
        array.recycle();

        if (TextUtils.isEmpty(link))
            return;

        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(getContext(), WebViewActivity2.class);
                intent.putExtra("url", request.getUrl().toString());
                getContext().startActivity(intent);
                return true;
            }
        });
        // HttpUtil.getHtml delivers the ad's page for the link; it is shown with the link as its
        // base, so relative addresses resolve and taps reach the client above.
        HttpUtil.getHtml(link, html -> loadDataWithBaseURL(link, html, "text/html", "UTF-8", null));
    }
}
