package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * Closes the date dialog without a change.
 */
class DateCancelClickListener implements View.OnClickListener {
	private final CommonDialog dialog;

	DateCancelClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The date listener is not told, so the earlier date stands.
		dialog.dismiss();
	}
}
