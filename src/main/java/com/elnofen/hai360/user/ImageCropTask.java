/*
 * Saves the cropped image on a background thread, then closes the activity from the UI thread. The
 * activity's type picks which picture is saved.
 */
package com.elnofen.hai360.user;

class ImageCropTask extends Thread {
	
	final CroppedActvity activity;

	ImageCropTask(CroppedActvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		// A type of 1 saves the icon picture, and any other value saves the background picture.
		if (activity.type != 1) {
			activity.saveCroppedBackgroundPicture();
		} else {
			activity.saveCroppedIconPicture();
		}
		// Finishing is posted only after the save call returns, so the caller never gets RESULT_OK
		// before the file is written.
		activity.runOnUiThread(new CropFinishRunnable(this));
	}
}
