/*
 * Main-thread step of the code countdown: it redraws the get-code button from the activity's
 * mCurTime and, once that reaches zero, ends the loop and re-arms the button.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.R;

class CountdownTickRunnable implements Runnable {
	final CountdownRunnable countdown;
	CountdownTickRunnable(CountdownRunnable countdown) {
		this.countdown = countdown;
	}

	@Override
	public void run() {
		// Reaching zero clears isThreadRun so the background loop exits, and resets mCurTime to
		// 61.
		if (countdown.activity.mCurTime <= 0) {
			countdown.activity.isThreadRun = false;
			countdown.activity.mCurTime = 61;
			countdown.activity.mGetCode
					.setText(countdown.activity.getString(R.string.get_code_again));
			countdown.activity.mGetCode.setEnabled(true);
		} else {
			countdown.activity.mGetCode.setText(countdown.activity.mCurTime + "s"
					+ countdown.activity.getString(R.string.code_time));
			countdown.activity.mGetCode.setEnabled(false);
		}
	}

}
