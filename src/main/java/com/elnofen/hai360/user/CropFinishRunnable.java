/*
 * Runs on the UI thread after a crop has been saved, reporting RESULT_OK (-1) and closing the
 * cropping activity.
 */
package com.elnofen.hai360.user;

class CropFinishRunnable implements Runnable {
	
	final ImageCropTask thread;

	CropFinishRunnable(ImageCropTask thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.activity.setResult(-1);
		thread.activity.finish();
	}
}
