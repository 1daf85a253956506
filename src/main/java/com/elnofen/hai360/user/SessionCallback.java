/*
 * Handles the verification-session reply on the register screen. On success it keeps the session
 * bean and loads its image; on failure it goes back to the get-code button.
 */
package com.elnofen.hai360.user;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.VerifySessionBean;

class SessionCallback implements RequestSender.Callback {
	
	final RegisterActivity activity;

	SessionCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		if(bean.isSucceed()) {
		    // The session bean is stored on the activity before the image load starts, so other
		    // code can read it.
		    activity.mSessionImgResultBean = (VerifySessionBean)bean;
		    // The image is loaded into session_img using the activity's display options, and
		    // SessionImageListener is notified of the load result.
		    ImageLoader.getInstance().displayImage(activity.mSessionImgResultBean.verifyUrl, (ImageView)activity.findViewById(R.id.session_img)
		        , activity.options, new SessionImageListener(this));	//加载验证码图片
		} else {
		    // 0 is View.VISIBLE and 8 is View.GONE, so this shows the get-code button and hides
		    // mViewEmail.
		    activity.mGetCode.setVisibility(0);
		    activity.mViewEmail.setVisibility(8);
		    App.showShortToast(bean.msg);
		}
	}
}
