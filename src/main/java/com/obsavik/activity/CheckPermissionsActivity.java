package com.obsavik.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * MainActivity's base: a plain AppCompatActivity with no layout and no EventBus registration.
 * MainActivity asks for its permissions itself and calls super for onCreate, onResume,
 * onActivityResult and onKeyDown.
 */
public class CheckPermissionsActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
    }
}
