/*
 * Lets a signed-in user switch two push preferences, general messages and order messages, each
 * drawn as a check-box image. The initial states are copied from App.loginResult, which must be
 * non-null when this screen opens. Tapping a row sends the flipped value to
 * AddressApi.setMessageReceiver, and resetBoxStatus repaints both boxes from msgEnable and
 * orderEnable.
 */
package com.daldalia.hai360.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.elnofen.hai360.R;

public class MessageSettingActivity extends BaseActivity implements android.view.View.OnClickListener {

    private ImageView msgBtn;
    private ImageView orderBtn;

    boolean msgEnable;
    boolean orderEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        msgEnable = App.loginResult.messageReceiverEnable;
        orderEnable = App.loginResult.orderReceiverEnable;
        prepareView();
    }

    private void prepareView() {

        initHeader(findViewById(R.id.header_view), "消息设置", "", this, null);

        msgBtn = (ImageView) findViewById(R.id.favourable_setting);
        orderBtn = (ImageView) findViewById(R.id.order_msg);

        findViewById(R.id.message_receiver).setOnClickListener(this);
        findViewById(R.id.order_recerver).setOnClickListener(this);

        resetBoxStatus();

    }

    private void setMsgReceiver(boolean msg, boolean order) {
        showProgress();
        AddressApi.setMessageReceiver(msg, order, new MessageReceiverListener(this, order, msg));
    }

    /**
     * 重置选择框状态
     */
    final void resetBoxStatus() {
        orderBtn.setImageResource(orderEnable ? R.drawable.box_sel : R.drawable.box_nor);
        msgBtn.setImageResource(msgEnable ? R.drawable.box_sel : R.drawable.box_nor);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.message_receiver) {
            // x ^ true flips the flag, so false becomes true. The second argument is false for the
            // message row and true for the order row, and the local flags are not changed here.
            setMsgReceiver(msgEnable ^ true, false);
        } else if (v.getId() == R.id.order_recerver) {
            setMsgReceiver(orderEnable ^ true, true);
        }

    }

}
