package com.zenbevio.secure.dialog;

/**
 * Told the month and year picked in the date dialog.
 */
public interface DateSelectListener {
	/**
	 * DateOkClickListener passes the year first, then the month.
	 */
	void onDateChanged(int year, int month);
}
