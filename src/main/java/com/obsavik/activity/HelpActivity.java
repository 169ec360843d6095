/*
 * Help screen that shows a server page in a WebView: initView binds the back control, sets the
 * title, then loads the "portrait/help" path appended to AppApplication.url.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    private WebView help_web;

    @Override
    public int getLayout() {
        return R.layout.act_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        help_web = (WebView) findViewById(R.id.help_web);
        bindExit();
        setHeadName("帮助中心");
        help_web.loadUrl(AppApplication.url + "portrait/help");




    }

    /**
     * No UtilsModel request is sent from this screen, so no response arrives here.
     */
    @Override
    public void Reponse(EventMsg msg) {

        
    }

}
