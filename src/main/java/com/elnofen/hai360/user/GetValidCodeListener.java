/*
 * Request callback bound to RegisterActivity: a non-null response is cast to GetValidCodeBean and
 * its msg is shown as a long toast, while a null response is ignored.
 */
package com.elnofen.hai360.user;

import android.widget.Toast;

import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GetValidCodeBean;

class GetValidCodeListener implements com.elnofen.hai360.base.RequestSender.Callback {
    final RegisterActivity activity;
    
    GetValidCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(BaseResultBean response) {
		if (response != null) {
			GetValidCodeBean dataBean = (GetValidCodeBean) response;
	    	Toast.makeText(activity.getApplicationContext(), dataBean.msg, Toast.LENGTH_LONG).show();
		}
	}
	
}
