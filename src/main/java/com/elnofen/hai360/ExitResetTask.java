package com.elnofen.hai360;

/**
 * Disarms the double-Back exit once its time has passed.
 */
class ExitResetTask implements Runnable {
	final Hai360Activity activity;

	ExitResetTask(Hai360Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// After this runs, Back has to be pressed twice again to exit.
		activity.exit = false;
	}
}
