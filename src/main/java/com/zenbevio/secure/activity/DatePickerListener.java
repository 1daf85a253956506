/*
 * Shows the chosen expiry month and year on the payment screen, replacing any date earlier than
 * the current month with the current month.
 */
package com.zenbevio.secure.activity;

import com.zenbevio.secure.R;
import com.zenbevio.secure.dialog.DateSelectListener;

/**
 * 时间选择
 */
class DatePickerListener implements DateSelectListener {

    final PayMain activity;

    DatePickerListener(PayMain paymain) {
        activity = paymain;
    }

    /**
     * 时间选择判断，不能早于当前月份
     */
    @Override
    public void onDateChanged(int year, int month) {
        // Months below 10 get a leading zero, so month 7 becomes "07". This keeps "year+month" a
        // fixed six-digit number that compares in calendar order.
        String s2;
        if (month < 10)
            s2 = "0" + month;
        else
            s2 = month + "";
        String s1 = year + "";
        String s4;
        // Calendar field 2 is MONTH, which starts at 0, hence the +1. Field 1 is YEAR.
        if (activity.calendar.get(2) + 1 < 10)
            s4 = "0" + (1 + activity.calendar.get(2));
        else
            s4 = (1 + activity.calendar.get(2)) + "";
        String s3 = activity.calendar.get(1) + s4;
        // Both sides are yyyyMM integers. For example, a chosen year+"05" is compared against the
        // current year+month, and a smaller value means a past month.
        if (Integer.parseInt(s1 + s2) < Integer.parseInt(s3))
            activity.validTimeView.setText(activity.getString(R.string.ll_date, new Object[]{
                    s4, Integer.valueOf(activity.calendar.get(1))
            }));
        else
            activity.validTimeView.setText(activity.getString(R.string.ll_date, new Object[]{
                    s2, s1
            }));
    }
}
