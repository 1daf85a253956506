/*
 * Edits a remark, pre-filled from the "msg" extra, and when the header's right button is pressed
 * it returns the text together with "groupId" under RESULT_OK. Back finishes without setting a
 * result.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;

public class InputMsgActivity extends BaseActivity implements View.OnClickListener {
	int groupId;
	private EditText mEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		prepareView();
	}
	
	private void prepareView() {
		android.view.View headerView = (android.view.View) findViewById(R.id.header_view);
		initHeader(headerView, "备注信息", "确定", this, this);
		findViewById(R.id.back).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.edit_text);
		String msg = getIntent().getStringExtra("msg");
		// Defaults to 0 and is returned unchanged, so the caller can match the remark to its
		// group.
		groupId = getIntent().getIntExtra("groupId",0);
		if (!TextUtils.isEmpty(msg)) {
			mEditText.setText(msg);
			mEditText.setSelection(msg.length());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.right) {
			String msg = mEditText.getText().toString().trim();
			// The trimmed text must be 1 to 254 characters long: an empty text is rejected, and a
			// text of 255 characters is rejected by the >= 255 test.
			if (msg.length() == 0) {
				App.showShortToast("请输入备注信息");
			} else if (msg.length() >= 255) {
				App.showShortToast("备注信息不能超过255个字");
			} else {
				Intent data = new Intent();
				data.putExtra("result", msg);
				data.putExtra("groupId",groupId);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
