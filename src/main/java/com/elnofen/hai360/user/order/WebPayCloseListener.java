/*
 * Finishes WebPayActivity when the view it is attached to is clicked.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

class WebPayCloseListener implements View.OnClickListener {
	
	final WebPayActivity activity;
	
	WebPayCloseListener(WebPayActivity webpayactivity)
    {
		activity = webpayactivity;
    }
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
