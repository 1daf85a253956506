/*
 * Shows the same payment-selector layout as PaySeletorDialog but wires only the back button and
 * two payment options. Back dismisses the dialog; a tap on either option is passed to the optional
 * action listener, and the dialog stays open.
 */
package kim.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;

/**
 * dialog showing the payment selector layout with two payment types
 */
public class ProgressDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener actionListener;

    public void setActionListener(DialogInterface.OnClickListener listener) {
        this.actionListener = listener;
    }

    public ProgressDialog(Context context) {
        super(context);
        // The theme is set on the dialog's context before the content view is installed; the width
        // is App.getScreenShortSide().
        getContext().setTheme(R.style.dialogProgress);
        setContentView(LayoutInflater.from(context).inflate(R.layout.view_pay_seletor, null), new ViewGroup.LayoutParams(App.getScreenShortSide(), ViewGroup.LayoutParams.WRAP_CONTENT));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.pay_type0).setOnClickListener(this);
        findViewById(R.id.pay_type1).setOnClickListener(this);
        TextView user = (TextView) findViewById(R.id.pay_user_name);
        if(App.loginInfo != null){
            user.setText(App.loginInfo.userName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            dismiss();
        } else {
            if (actionListener != null) {
                // pay_type0 reports 0; pay_type1 reports its id minus pay_type0's id, which
                // depends on generated resource ids.
                actionListener.onClick(ProgressDialog.this, v.getId() - R.id.pay_type0);
            }
        }
    }
}
