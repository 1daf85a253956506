/*
 * Inherits all callback handling from WXCallbackActivity without adding any behaviour.
 */
package com.daldalia.hai360.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
