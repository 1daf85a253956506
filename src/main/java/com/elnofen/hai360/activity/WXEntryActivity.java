/*
 * Lets WeChat callbacks reach Umeng's WXCallbackActivity unchanged.
 */
package com.elnofen.hai360.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
