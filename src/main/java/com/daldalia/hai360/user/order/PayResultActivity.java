/*
 * Shows a payment outcome built from intent extras: "status" selects the success panel (price and
 * order number) or the failure panel ("reason" text). The failure buttons report back to the
 * caller, with repay returning RESULT_OK and to-order returning RESULT_CANCELED.
 * OrderDetailActivity reopens its payment chooser on RESULT_OK. On success, to-order opens
 * OrderDetailActivity by number unless "frome_order" is set, and to-home opens MainActivityGroup.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.BaseActivity;
import com.elnofen.hai360.R;

/**
 * <p/>
 * 支付状态界面
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private boolean mPaySucceed;
    private boolean mFromeOrderList;
    private String mReason;
    /**
     * Read from "order_no"; shown on the success panel and passed as "goods_no" when opening the
     * detail screen.
     */
    private String mOrderNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        //获取到mOrderNum
        mOrderNum = getIntent().getStringExtra("order_no");
        //接收页面的数据
        initData();
        //页面控件的绑定，中间支付结果图片和文字，header
        prepareView();
    }

    private void prepareView() {
        initHeader(findViewById(R.id.header_view), "支付详情", "", this,null);
        // True when the caller is an order screen; it decides whether the success to-order button
        // opens a new detail screen or just returns.
        mFromeOrderList = getIntent().getBooleanExtra("frome_order", false);
        if (mPaySucceed) {
            findViewById(R.id.status_succeed).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.order_price);
            textView.setText(getIntent().getStringExtra("price"));
            textView = (TextView) findViewById(R.id.order_no);
            textView.setText(mOrderNum);
            findViewById(R.id.succeed_to_order).setOnClickListener(this);
            findViewById(R.id.succeed_to_home).setOnClickListener(this);
        } else {
            findViewById(R.id.status_failed).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.reason);
            textView.setText(mReason);
            findViewById(R.id.failed_repay).setOnClickListener(this);
            findViewById(R.id.failed_to_order).setOnClickListener(this);
        }
    }

    private void initData() {
        // A missing "status" extra counts as failure, so the failure panel is shown.
        mPaySucceed = getIntent().getBooleanExtra("status", false);
        mReason = getIntent().getStringExtra("reason");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.failed_repay) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.failed_to_order) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.succeed_to_order) {
            // When opened from an order screen, finishing alone returns to it, so no second detail
            // screen is stacked.
            if (!mFromeOrderList) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("goods_no", mOrderNum);
                startActivity(intent);
            }
            finish();
        } else if (v.getId() == R.id.succeed_to_home) {
            // Opens the main screen and closes this one; no result is set.
            Intent intent = new Intent(this, MainActivityGroup.class);
            startActivity(intent);
            finish();
        }
    }
}
