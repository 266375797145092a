/*
 * Base activity that reports each resume and pause to UmengUtil after the framework's own
 * handling, so every subclass screen is reported without extra code.
 */
package com.pridatra.catchtoy.base;

import android.support.v7.app.AppCompatActivity;

import com.pridatra.catchtoy.umeng.UmengUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPause(this);
    }
}
