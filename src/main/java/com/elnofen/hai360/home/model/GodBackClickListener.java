package com.elnofen.hai360.home.model;

import android.view.View;

/**
 * Closes the activity through doFinish when the back button is pressed.
 */
class GodBackClickListener implements View.OnClickListener {
	final GodActivity activity;

	GodBackClickListener(GodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.doFinish();
	}
}
