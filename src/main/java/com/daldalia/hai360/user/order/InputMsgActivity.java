/*
 * Lets the user type a remark, prefilled from the "msg" extra, and returns the trimmed text to the
 * caller under "result" when the header's right button is tapped.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.elnofen.hai360.R;

public class InputMsgActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		prepareView();
	}

	private void prepareView() {
		initHeader(findViewById(R.id.header_view), "备注信息", "确定", this, this);
		findViewById(R.id.back).setOnClickListener(this);

		mEditText = (EditText) findViewById(R.id.edit_text);

		// A missing or empty extra leaves the field blank; otherwise the cursor goes to the end of
		// the old text.
		String msg = getIntent().getStringExtra("msg");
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
			// Input made only of spaces trims to empty and is rejected below.
			String msg = mEditText.getText().toString().trim();
			if (msg.length() == 0) {
				App.showToast("请输入备注信息");
			} else if (msg.length() >= 255) {
				App.showToast("备注信息不能超过255个字");
			} else {
				// Back finishes without calling setResult, so the caller then gets RESULT_CANCELED
				// and no text.
				Intent data = new Intent();
				data.putExtra("result", msg);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

}
