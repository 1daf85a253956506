/*
 * Calls the activity's doFinish on every touch event and returns true to consume it; each down,
 * move and up event arrives here, so one gesture can call doFinish several times.
 */
package com.elnofen.hai360.user.order;

import android.view.MotionEvent;
import android.view.View;

class WebPayTouchListener implements View.OnTouchListener {
	final WebPayActivity activity;
	
	WebPayTouchListener (WebPayActivity webpayactivity)
	{
		activity = webpayactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
        activity.doFinish();
        return true;
	}
}
