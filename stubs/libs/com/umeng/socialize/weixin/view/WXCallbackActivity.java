// Stand-in for Umeng share's WeChat callback activity (com.umeng.socialize.weixin.view), which no
// registry serves: an empty Activity base for the app's wxapi.WXEntryActivity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
