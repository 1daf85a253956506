/*
 * Shows the payment-type picker layout with a back button and three payment options, and reports
 * the tapped option through a DialogInterface.OnClickListener. The back button only dismisses; the
 * listener is optional and the dialog stays open after reporting.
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
 * popup dialog of payment type
 */
public class PaySeletorDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener payTypeListener;

    public void setPayTypeListener(DialogInterface.OnClickListener listener) {
        this.payTypeListener = listener;
    }

    public PaySeletorDialog(Context context) {
        super(context);
        getContext().setTheme(R.style.dialogProgress);
        // Width comes from App.getScreenShortSide(); height wraps the content.
        setContentView(LayoutInflater.from(context).inflate(R.layout.view_pay_seletor, null), new ViewGroup.LayoutParams(App.getScreenShortSide(), ViewGroup.LayoutParams.WRAP_CONTENT));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.pay_type0).setOnClickListener(this);
        findViewById(R.id.pay_type2).setOnClickListener(this);
        findViewById(R.id.pay_type1).setOnClickListener(this);
        TextView user = (TextView) findViewById(R.id.pay_user_name);
        // Without login info the name view keeps the layout's own text.
        if(App.loginInfo != null){
            user.setText(App.loginInfo.userName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            dismiss();
        } else {
            if (payTypeListener != null) {
                // which is the tapped view's id minus pay_type0's id, so pay_type0 gives 0 and the
                // other two give values that depend on how resource ids are assigned.
                payTypeListener.onClick(PaySeletorDialog.this, v.getId() - R.id.pay_type0);
            }
        }
    }
}
