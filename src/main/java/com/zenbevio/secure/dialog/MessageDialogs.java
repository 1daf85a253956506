/*
 * Builds and immediately shows a titled message dialog with up to two buttons, and returns it so
 * the caller can dismiss it later.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.R;

public class MessageDialogs {

    public static CommonDialog show(Context context, String msg, View.OnClickListener leftListener, int leftTextResId, View.OnClickListener rightListener, int rightTextResId) {
        CommonDialog dialog = new CommonDialog(context);
        // A null listener drops that button; if both are null, no buttons are laid out.
        if (leftListener != null) {
            dialog.addButton(new LeftButtonClickListener(leftListener), leftTextResId, R.layout.ll_dialog_btn_gray);
        }
        if (rightListener != null) {
            dialog.addButton(new RightButtonClickListener(rightListener), rightTextResId, R.layout.ll_dialog_btn_bright);
        }
        if (rightListener != null || leftListener != null) {
            dialog.layoutButtons();
        }

        // The message goes into the body after the buttons are laid out; the order does not
        // matter, since body and foot are separate views.
        dialog.addMessage(msg);
        dialog.setTitleText(R.string.ll_dialog_msg);

        dialog.show();
        return dialog;
    }

    public static CommonDialog show(Context context, String msg, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Uses the shared cancel and OK labels for the left and right buttons.
        return show(context, msg, leftListener, R.string.ll_cancel, rightListener, R.string.ll_ok);
    }

}
