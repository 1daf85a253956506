/*
 * Runs the verification-code countdown on a worker thread: once a second it posts a tick to the
 * activity's handler and lowers the shared mCurTime.
 */
package com.elnofen.hai360.user;

class CountdownTask implements Runnable {
	
	final RegisterActivity activity;

	CountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	    // The loop stops only when a tick sets isThreadRun to false. The decrement after the sleep
	    // can still run once more after that tick has reset the counter.
	    while (activity.isThreadRun) {
		    activity.mHandler.post(new CountdownTickRunnable2(this));
		    try {
			    Thread.sleep(1000L);
		    } catch (InterruptedException e) {
			    e.printStackTrace();
		    }
		    activity.mCurTime--;
		}
	}
}
