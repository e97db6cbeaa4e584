/*
 * Stand-in for Umeng's WeChat callback activity (Umeng's share/sign-in SDK, which no registry
 * serves). The real one hands WeChat's login or share result to the SDK; this one only closes
 * itself once opened, so that the app's WXEntryActivity builds and starts.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
