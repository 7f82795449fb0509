/*
 * Empty subclass that takes all its behaviour from the Umeng WeChat callback activity.
 */
package com.lorverex.haierwater.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
