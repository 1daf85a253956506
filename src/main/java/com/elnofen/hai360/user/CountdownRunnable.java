/*
 * Background loop that, once a second while the activity's isThreadRun stays true, posts a display
 * tick to the main-thread handler and then decrements mCurTime.
 */
package com.elnofen.hai360.user;

class CountdownRunnable implements Runnable {
	final ResetMobileActivity activity;
	CountdownRunnable(ResetMobileActivity activity) {
		this.activity = activity;
	} 
	
	@Override
    public void run()
    {
        while (activity.isThreadRun)
        {
            activity.mHandler.post(new CountdownTickRunnable(this));
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            activity.mCurTime--;
        }
    }
}
