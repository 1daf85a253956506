/*
 * Shows a payment outcome taken from intent extras. The status extra picks the success panel,
 * which shows price and order number, or the failure panel, which shows a reason. On failure the
 * buttons tell the caller to retry (RESULT_OK) or not (RESULT_CANCELED). On success they open the
 * order detail or the home screen. The header back button is hidden, so the screen is left through
 * the panel buttons or the system back key.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;

/**
 * 支付结果页
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	private boolean mPaySucceed;
	private String mReason;
	private String mOrderNum = null;
	private boolean mFromeOrderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		mOrderNum = getIntent().getStringExtra("order_no");
		// initData must run before prepareView, because prepareView reads mPaySucceed and mReason.
		initData();
		prepareView();
	}
	private void prepareView() {
		initHeader(findViewById(R.id.header_view), "支付详情", "", this, null);
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
		// True when opened from OrderListActivity, whose list is already under this screen.
		mFromeOrderList = getIntent().getBooleanExtra("frome_order", false);

		if (mPaySucceed) {
			findViewById(R.id.status_succeed).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.order_price)).setText(getIntent().getStringExtra("price"));
			((TextView) findViewById(R.id.order_no)).setText(mOrderNum);

			findViewById(R.id.succeed_to_order).setOnClickListener(this);
			findViewById(R.id.succeed_to_home).setOnClickListener(this);
		} else {
			findViewById(R.id.status_failed).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.reason)).setText(mReason);

			findViewById(R.id.failed_repay).setOnClickListener(this);
			findViewById(R.id.failed_to_order).setOnClickListener(this);
		}

	}

	private void initData() {
		mPaySucceed = getIntent().getBooleanExtra("status", false);
		mReason = getIntent().getStringExtra("reason");
		if (mReason == null) {
			mReason = "";
		}
		// A reason that contains "null" anywhere is blanked. For example, "error: null" is shown
		// as an empty line.
		if (mReason.contains("null")) {
			mReason = "";
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.failed_repay) {
			// RESULT_OK tells the caller to start payment again.
			this.setResult(RESULT_OK);
			this.finish();
		} else if (v.getId() == R.id.failed_to_order) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		} else if (v.getId() == R.id.succeed_to_order) {
			// From the order list, finishing is enough to get back to it. Otherwise the order
			// detail is opened, with the order number passed as goods_no.
			if(!mFromeOrderList){
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("goods_no", mOrderNum);
				startActivity(intent);
			}
			this.finish();
		} else if (v.getId() == R.id.succeed_to_home) {
			startActivity(new Intent(this, Hai360Activity.class));
			this.finish();
		}
	}
	
}
