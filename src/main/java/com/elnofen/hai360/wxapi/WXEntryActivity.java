package com.elnofen.hai360.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客服端回调activity示例
 */
public class WXEntryActivity extends WXCallbackActivity {
}
