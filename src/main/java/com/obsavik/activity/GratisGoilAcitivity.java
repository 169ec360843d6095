/*
 * Activity whose getLayout returns 0 and whose view setup and response handling are empty.
 */
package com.obsavik.activity;

import android.os.Bundle;

import com.obsavik.Bean.EventMsg;
import com.obsavik.base.BaseActivity;

public class GratisGoilAcitivity extends BaseActivity {

    
    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void Reponse(EventMsg msg) {

        
    }
}
