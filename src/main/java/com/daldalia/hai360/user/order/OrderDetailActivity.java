/*
 * Shows one order's details, taken either from an OrderBean passed as the "order" extra or fetched
 * by order number through AddressApi when no bean is passed. With a bean, onCreate requests the
 * order's progress and builds the screen at once. prepareView fills an expandable goods list under
 * a header holding the delivery address, shows the amount and status title, and uses orderStatus
 * and payStatus to decide which bottom buttons and which top-right cancel entry appear. Payment
 * outcomes open PayResultActivity, and a RESULT_OK from its failure screen reopens the payment
 * chooser. Back, by key or by button, goes through doFinish.
 */
package com.daldalia.hai360.user.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderProgressResultBean;
import com.daldalia.hai360.user.OrderTypes;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.elnofen.hai360.R;

import kim.widget.PaySeletorDialog;

/**
 * <p>
 * Package : com.daldalia.hai360.user.order
 * <p/>
 * 订单详情的类
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the address picker started from onClick; onActivityResult matches it to
     * refresh the header with the chosen address.
     */
    private static final int SEL_ADDRESS_REQUEST_CODE = 1000;        //选择地址
    /**
     * Created on the first showPayTypeSeletor call and reused afterwards, so its pay-selected
     * listener is attached only once.
     */
    PaySeletorDialog mPaySeletorDialog;
    OrderBean mOrderBean;                                           //订单类
    OrderProgressResultBean mOrderProgressResultBean;
    private Button complatedBtn, repayBtn, cancelBtn;
    private String orderId;
    View mHeaderView;
    /**
     * Stays -1 unless an intent bean supplies it; getOrderDetail runs only when no bean was
     * passed, so a fetch by order number always sends -1.
     */
    private int isNew = -1;
    private OrderGoodsListAdapter mOrderGoodsListAdapter;

    /**
     * The three button listeners are built once with this activity and attached to the bottom
     * buttons in prepareView.
     */
    private View.OnClickListener mCompaletedOrderListener = new CompletedOrderListener(this);

    private View.OnClickListener mCancelOrderListener = new CancelOrderListener(this);

    private View.OnClickListener mRepayOrderListener = new RepayOrderListener(this);
    /**
     * Read only on the fetch-by-number path; when true, doFinish opens MainActivityGroup before
     * closing this screen.
     */
    private boolean mFromPush;
    private ExpandableListView mExpandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        //接收页面值
        mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");
        // Two entry paths: without an "order" extra, the number from "goods_no" is fetched and
        // prepareView is not called here; with the extra, progress is requested and the view is
        // built immediately.
        if (mOrderBean == null) {
            orderId = getIntent().getStringExtra("goods_no");
            mFromPush = getIntent().getBooleanExtra("push", false);
            getOrderDetail();
        } else {
            isNew = mOrderBean.isNew;
            getProgress();
            prepareView();
        }
    }

    /**
     * 订单详情
     * @description:获取网络请求结果
     */
    private void getOrderDetail() {
        //显示正在加载
        showProgress();
        //获取订单详情
        AddressApi.getOrderList(1, OrderTypes.DEFAULT_TYPE, orderId, isNew, new OrderDetailCallback
                (this));
    }

    /**
     * 订单状态
     * @description:获取网络请求结果
     */
    final void getProgress() {
        // Needs mOrderBean to be set already, and sends mOrderBean.orderNo rather than the orderId
        // field.
        AddressApi.getOrderProgress(mOrderBean.orderNo, new OrderProgressCallback(this));
    }

    /**
     * 设置所有按钮和点击事件
     */
    final void prepareView() {
        initHeader(findViewById(R.id.header_view), "订单详情", "取消订单", this, this);
        // The header is inflated without a parent and added before setAdapter, which older Android
        // releases require for list headers.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_order_detial_header, null);
        mExpandableListView = (ExpandableListView) findViewById(R.id.tree);
        mExpandableListView.addHeaderView(mHeaderView);
        mOrderGoodsListAdapter = new OrderGoodsListAdapter(this, mOrderBean);
        mExpandableListView.setAdapter(mOrderGoodsListAdapter);
        //把订单清单全都设置展开
        int groupCount = mOrderGoodsListAdapter.getGroupCount();
        // Expands every group so all goods lines show without tapping.
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        TextView costPrice = (TextView) findViewById(R.id.order_cost_price);
        costPrice.setText("￥" + mOrderBean.orderAmountRmb);
        findViewById(R.id.back).setOnClickListener(this);
        // setAddressValues looks its views up in mHeaderView, so it must run after the header is
        // inflated above.
        setAddressValues(mOrderBean.getAddress());
        //右上角取消订单
        if (mOrderBean.orderStatus == 3 || mOrderBean.orderStatus == 4 || mOrderBean
                .orderStatus == 5 || mOrderBean.payStatus != 0) {
            findViewById(R.id.right).setVisibility(View.GONE);
        } else {
            findViewById(R.id.right).setVisibility(View.VISIBLE);
            findViewById(R.id.right).setOnClickListener(this);
        }
        //下部按钮
        complatedBtn = (Button) findViewById(R.id.order_complated);
        repayBtn = (Button) findViewById(R.id.order_to_pay);
        cancelBtn = (Button) findViewById(R.id.order_cancel);
        cancelBtn.setOnClickListener(mCancelOrderListener);
        repayBtn.setOnClickListener(mRepayOrderListener);
        complatedBtn.setOnClickListener(mCompaletedOrderListener);
        // orderStatus is checked first: 5, 4 or 3 hides all three buttons whatever the payStatus.
        // Other statuses fall through to payStatus, where 0 shows only the repay button. For
        // example, orderStatus 1 with payStatus 0 shows repay, while orderStatus 3 with payStatus
        // 0 shows none.
        if (mOrderBean.orderStatus == 5) {
            complatedBtn.setVisibility(View.GONE);
            repayBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else if (mOrderBean.orderStatus == 4) {
            complatedBtn.setVisibility(View.GONE);
            repayBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else if (mOrderBean.orderStatus == 3) {
            complatedBtn.setVisibility(View.GONE);
            repayBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else if (mOrderBean.payStatus == 0) {//未付款
            complatedBtn.setVisibility(View.GONE);
            repayBtn.setVisibility(View.VISIBLE);
            repayBtn.setBackgroundResource(R.drawable.btn12);
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setBackgroundResource(R.drawable.btn11);
        } else if (mOrderBean.payStatus == 1) {//已经支付
            complatedBtn.setVisibility(View.GONE);
            complatedBtn.setBackgroundResource(R.drawable.btn12);
            repayBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            complatedBtn.setVisibility(View.GONE);
            repayBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.title)).setText(mOrderBean.orderStatusCN);
    }

    /**
     * 关闭Activity
     */
    private void doFinish() {
        if (mFromPush) {
            Intent intent = new Intent(this, MainActivityGroup.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 显示选择支付方式的对话框
     */
    final void showPayTypeSeletor() {
        if (mPaySeletorDialog == null) {
            mPaySeletorDialog = new PaySeletorDialog(this);
            mPaySeletorDialog.setOnPaySelectedListener(new PaySelectedListener(this));
        }
        mPaySeletorDialog.show();
    }

    /**
     * Each call returns a new handler bound to this activity and the given order; the next method
     * does the same with PayResultHandler.
     */
    final Handler createAlipayHandler(OrderBean orderBean) {
        return new AlipayResultHandler(this,orderBean);
    }

    final Handler createHandler(OrderBean orderBean) {
        return new PayResultHandler(this,orderBean);
    }

    /**
     * Started for a result with REPAY_RESULT_REQUEST_CODE, so the failure screen's repay button
     * (RESULT_OK) leads back to showPayTypeSeletor through onActivityResult.
     */
    final void toFailedResult(String message, String goodsNum) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("reason", message);
        intent.putExtra("orderNo", goodsNum);
        intent.putExtra("status", false);
        intent.putExtra("frome_order", true);
        startActivityForResult(intent, OrderListActivity.REPAY_RESULT_REQUEST_CODE);
    }

    /**
     * Started without a result. Setting "frome_order" to true makes the success screen's to-order
     * button just finish, instead of opening another detail screen.
     */
    final void toSucceedResult(String orderNo, String orderAmountRmb) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("price", orderAmountRmb);
        intent.putExtra("status", true);
        intent.putExtra("frome_order", true);
        startActivity(intent);
    }

    /**
     * Fills the header's address views from the bean, so it needs mHeaderView inflated first.
     */
    private void setAddressValues(AddressBean addressBean) {
        TextView acceptName = (TextView) mHeaderView.findViewById(R.id.accept_name);//收货人
        TextView status = (TextView) mHeaderView.findViewById(R.id.status);//审核状态
        TextView tel = (TextView) mHeaderView.findViewById(R.id.tel);//电话号
        TextView addressInfo = (TextView) mHeaderView.findViewById(R.id.address_info);//地址XXXX
        TextView address = (TextView) mHeaderView.findViewById(R.id.address);//详细地址XXXX
        acceptName.setText(addressBean.acceptName);
        addressInfo.setText(addressBean.getFullAddress());
        status.setText(IDCardBean.getCheckStatusText(addressBean.checkStatus));
        status.setTextColor(IDCardBean.getCheckStatusColor(addressBean.checkStatus));
        // Prefers the mobile number; a null or empty mobile falls back to telphone.
        if (!TextUtils.isEmpty(addressBean.mobile)) {
            tel.setText(addressBean.mobile);
        } else {
            tel.setText(addressBean.telphone);
        }
        address.setText(addressBean.address);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.right:
                // Confirmation dialog: the positive button runs ConfirmFinishListener, and the
                // negative button's null listener only dismisses it.
                new AlertDialog.Builder(this).setTitle(getString(R.string.tip) + "：").setMessage(R
                        .string.tip_content).setPositiveButton(R.string.tip_ok, new
                        ConfirmFinishListener(this)).setNegativeButton(R.string.tip_cancel, null)
                        .show();
                break;
            case R.id.order_address_content:
                StatisticsUtils.recordEvent(this, "核对订单页_添加地址");
                // Opens the address list in selector mode; the picked address comes back through
                // onActivityResult.
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("seletor", true);
                startActivityForResult(intent, SEL_ADDRESS_REQUEST_CODE);
                break;
        }
    }

    /**
     * Package-visible so other classes in this package can request it; only the "yes" button hands
     * the bean to CancelConfirmListener.
     */
    final void showCancelAlert(final OrderBean bean) {
        new AlertDialog.Builder(this).setTitle("提示：").setMessage("您是要取消订单么？").setPositiveButton("是的", new
                CancelConfirmListener(this,bean)).setNegativeButton("不是", null).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) and sent through doFinish, so the push case also
        // opens MainActivityGroup; other keys go to BaseActivity.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the picker replaces the header's address; a null "address" extra leaves
        // it unchanged.
        if (requestCode == SEL_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
            if (addressBean != null) {
               setAddressValues(addressBean);
            }
        } else if (requestCode == OrderListActivity.REPAY_RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            showPayTypeSeletor();
        }
    }
}
