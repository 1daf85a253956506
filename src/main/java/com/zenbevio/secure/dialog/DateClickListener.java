/*
 * One click listener is shared by the four date stepper buttons. It picks the action from the
 * clicked view's id and hands the month or year text view to the matching DateDialogs step method.
 * That method reads and rewrites the value stored in the view's tag.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.R;

class DateClickListener implements View.OnClickListener {
    private final Context context;
    private final TextView monthView;
    private final TextView yearView;

    DateClickListener(Context context, TextView month, TextView year) {
        this.context = context;
        this.monthView = month;
        this.yearView = year;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        int id = v.getId();
        if (id == R.id.ll_date_month_plus) {
            DateDialogs.nextMonth(context, monthView);
        } else if (id == R.id.ll_date_month_reduce) {
            DateDialogs.prevMonth(context, monthView);
        } else if (id == R.id.ll_date_year_plus) {
            DateDialogs.nextYear(context, yearView);
        } else if (id == R.id.ll_date_year_reduce) {
            DateDialogs.prevYear(context, yearView);
        }
    }
}
