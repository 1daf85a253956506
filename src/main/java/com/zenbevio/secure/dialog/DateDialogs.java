/*
 * Shows a month-and-year picker in a CommonDialog and provides the step methods its buttons use.
 * The current month and year are kept as Integer tags on their text views. setMonthText and
 * setYearText set each tag together with the shown text, so every step reads the tag and never
 * parses the label. show sets both tags before wiring the stepper buttons, because a step on a
 * view with no tag would fail to unbox.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.R;

public class DateDialogs {

    public static Dialog show(Context context, int year, int month, DateSelectListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        View bodyView = LayoutInflater.from(context).inflate(R.layout.ll_dialog_date, null);

        TextView month_content_textview = (TextView) bodyView.findViewById(R.id.ll_date_month_text);
        TextView year_content_textview = (TextView) bodyView.findViewById(R.id.ll_date_year_text);

        setYearText(context, year_content_textview, year);
        setMonthText(context, month_content_textview, month);

        // One DateClickListener serves all four steppers and needs both views, since it routes by
        // button id.
        View.OnClickListener datetextOnClickListener = new DateClickListener(context, month_content_textview, year_content_textview);

        bodyView.findViewById(R.id.ll_date_month_plus).setOnClickListener(datetextOnClickListener);
        bodyView.findViewById(R.id.ll_date_month_reduce).setOnClickListener(datetextOnClickListener);
        bodyView.findViewById(R.id.ll_date_year_plus).setOnClickListener(datetextOnClickListener);
        bodyView.findViewById(R.id.ll_date_year_reduce).setOnClickListener(datetextOnClickListener);

        // Cancel is added before OK, so it sits on the left, because CommonDialog lays buttons out
        // in the order they were added.
        dialog.addButton(new DateCancelClickListener(dialog), R.string.ll_cancel, R.layout.ll_dialog_btn_gray);
        dialog.addButton(new DateOkClickListener(listener, year_content_textview, month_content_textview, dialog), R.string.ll_ok, R.layout.ll_dialog_btn_bright);

        // Every button must be added before this call, since layoutButtons attaches only the
        // buttons already stored.
        dialog.layoutButtons();
        dialog.setTitleText(R.string.ll_date_select);

        dialog.addBodyView(bodyView);
        dialog.show();
        return dialog;
    }

    private static void setMonthText(Context context, TextView textView, int month) {
        // The label comes from the ll_date_month format string, while the tag keeps the plain
        // number.
        textView.setText(context.getString(R.string.ll_date_month, month));
        textView.setTag(month);
    }

    private static void setYearText(Context context, TextView textView, int year) {
        textView.setText(year + "");
        textView.setTag(year);
    }

    static void nextMonth(Context context, TextView textView) {
        Integer monthTag = (Integer) textView.getTag();
        // Wraps December to January: 12 becomes 1, and 5 becomes 6.
        if (monthTag == 12) {
            monthTag = 1;
        } else {
            monthTag++;
        }
        setMonthText(context, textView, monthTag);
    }

    static void prevMonth(Context context, TextView textView) {
        Integer monthTag = (Integer) textView.getTag();
        // Wraps January back to December: 1 becomes 12.
        if (monthTag == 1) {
            monthTag = 12;
        } else {
            monthTag--;
        }
        setMonthText(context, textView, monthTag);
    }

    static void nextYear(Context context, TextView textView) {
        Integer yearTag = (Integer) textView.getTag();
        // Years cycle from 2013 to 2099: 2099 steps to 2013, and prevYear does the reverse. A
        // start year outside that range just keeps counting, since only the exact bounds wrap.
        if (yearTag == 2099) {
            yearTag = 2013;
        } else {
            yearTag++;
        }
        setYearText(context, textView, yearTag);
    }

    static void prevYear(Context context, TextView textView) {
        Integer yearTag = (Integer) textView.getTag();
        if (yearTag == 2013) {
            yearTag = 2099;
        } else {
            yearTag--;
        }
        setYearText(context, textView, yearTag);
    }
}
