package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * Hands the picked year and month (the tags of their text views) to the listener and closes the
 * dialog.
 */
class DateOkClickListener implements View.OnClickListener {
	private final DateSelectListener listener;
	private final TextView yearView;
	private final TextView monthView;
	private final CommonDialog dialog;

	DateOkClickListener(DateSelectListener listener, TextView yearView, TextView monthView, CommonDialog dialog) {
		this.listener = listener;
		this.yearView = yearView;
		this.monthView = monthView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Both tags must hold Integers; a missing tag throws on unboxing, and the dialog then
		// stays open. The listener is told before the dialog closes.
		listener.onDateChanged((Integer) yearView.getTag(), (Integer) monthView.getTag());
		dialog.dismiss();
	}
}
