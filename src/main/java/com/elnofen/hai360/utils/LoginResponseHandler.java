/*
 * Login callback used by HttpUtils.upload: a successful result, which must be a LoginResultBean,
 * becomes App.loginInfo, whose sid later posts send, and is saved to the app cache.
 */
package com.elnofen.hai360.utils;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;

/**
 * <b>功能描述: </b>登录成功后的回调处理
 */
final class LoginResponseHandler implements RequestSender.Callback {

	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSucceed()) { // 成功
			// 设置全局登录结果信息
			App.loginInfo = (LoginResultBean) result;

			// 保存登录结果信息到app缓存中
			App.loginInfo.saveToCache(App.getInstance());
		}
	}

}
