/*
 * Shows two push settings, promotional messages and order messages, as checkbox images. Their
 * starting values come from App.loginInfo. A tap requests the opposite value through RequestSender
 * with a MessageSettingCallback that records which setting changed and to what value. The fields
 * are package-visible and resetBoxStatus is not private, so same-package code can update the flags
 * and redraw the images.
 */
package com.elnofen.hai360.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;

public class MessageSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView msgBtn;

	private ImageView orderBtn;

	boolean msgEnable;

	boolean orderEnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		// App.loginInfo is dereferenced without a check, so this screen requires a logged-in user.
		msgEnable = App.loginInfo.messageReceiverEnable;
		orderEnable = App.loginInfo.orderReceiverEnable;
		prepareView();
	}

	private void prepareView() {
		msgBtn = (ImageView) findViewById(R.id.favourable_setting);
		orderBtn = (ImageView) findViewById(R.id.order_msg);
		
		findViewById(R.id.message_receiver).setOnClickListener(this);
		findViewById(R.id.order_recerver).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		resetBoxStatus();
	}

	/**
	 * isOrder selects the order setting when true and the message setting when false, and enable
	 * is the value being requested.
	 */
	private void setMsgReceiver(boolean enable, boolean isOrder) {
		showProgress();
		RequestSender.requestMessageSetting(enable, isOrder,
				new MessageSettingCallback(this, isOrder, enable));
	}

	final void resetBoxStatus() {
		orderBtn.setImageResource(orderEnable ? R.drawable.box_sel : R.drawable.box_nor);
		msgBtn.setImageResource(msgEnable ? R.drawable.box_sel : R.drawable.box_nor);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.message_receiver) {
			// Only the negated value is sent. The local flag is not changed here, so the image
			// stays the same until the flags are updated and resetBoxStatus runs.
			setMsgReceiver(!msgEnable, false);
		} else if (v.getId() == R.id.order_recerver) {
			setMsgReceiver(!orderEnable, true);
		}
	}
}
