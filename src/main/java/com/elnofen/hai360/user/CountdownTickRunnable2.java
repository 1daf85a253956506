/*
 * Updates the get-code button on the activity's handler for each second counted by CountdownTask,
 * and resets it when the count reaches zero.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.R;

class CountdownTickRunnable2 implements Runnable {
	
	final CountdownTask countdown;

	CountdownTickRunnable2(CountdownTask countdown) {
		this.countdown = countdown;
	}

	@Override
	public void run() {
	    // Example: when mCurTime is 0, this stops the worker loop and re-enables the button. The
	    // worker's pending decrement then brings 61 to 60, ready for the next run.
	    if (countdown.activity.mCurTime <= 0) {
		    countdown.activity.isThreadRun = false;
	        countdown.activity.mCurTime = 61;
	        countdown.activity.mGetCode.setText(countdown.activity.getString(R.string.get_code_again));
	        countdown.activity.mGetCode.setEnabled(true);
	    } else {
	        // Any positive value is shown as the number of seconds plus a suffix, with the button
	        // disabled so no new code can be requested.
	        countdown.activity.mGetCode.setText(countdown.activity.mCurTime + "s" + countdown.activity.getString(R.string.code_time));
	        countdown.activity.mGetCode.setEnabled(false);
	    }
	
	}
}
