/*
 * WeChat callback entry activity; all behavior is inherited from Umeng's WXCallbackActivity.
 */
package com.selvatro.culturalhome.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
