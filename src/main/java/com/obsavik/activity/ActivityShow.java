package com.obsavik.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;

/**
 * A web page: loads the "URL" extra in a WebView. Without it (the callers that pass only "type"
 * or nothing) the page stays empty.
 */
public class ActivityShow extends BaseActivity {
    private WebView show_web;

    @Override
    public int getLayout() {
        return R.layout.act_show;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        show_web = (WebView) findViewById(R.id.show_web);
        bindExit();
        setHeadName("");
        // Links open in this WebView instead of a browser.
        show_web.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            show_web.loadUrl(url);
        }
    }

    @Override
    public void Reponse(EventMsg msg) {

    }
}
