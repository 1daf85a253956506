/*
 * Shows the tracking steps of one order in a list. The data comes from a serialized
 * "progress_detail" extra, which is fed straight into onResponse. If that extra is absent, it
 * comes from AddressApi.getOrderProgress for the "goods_no" number, with this activity as
 * listener. onResponse fills the list, or shows a toast and the load-failed view, from which
 * onReload fetches again.
 */
package com.daldalia.hai360.user.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderProgressResultBean;
import com.elnofen.hai360.R;

public class OrderProgressActivity extends BaseActivity implements View.OnClickListener, AddressApi
        .ResponseListener {

    private String mOrderNo;
    private OrderProgressResultBean mOrderProgressResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_progress);
        mOrderNo = getIntent().getStringExtra("goods_no");
        mOrderProgressResultBean = (OrderProgressResultBean) getIntent().getSerializableExtra
                ("progress_detail");
        prepareView();
        if (mOrderProgressResultBean == null) {
            showProgress();
            getProgress();
        } else {
            // The passed bean goes through the same onResponse path as a network reply. Its code
            // is set to 0 first, since onResponse branches on isSuccess().
            mOrderProgressResultBean.code = 0;
            onResponse(mOrderProgressResultBean);
        }
    }

    private void getProgress() {
        showProgress();
        AddressApi.getOrderProgress(mOrderNo, this);
    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        getProgress();
    }

    private void prepareView() {
        initHeader(findViewById(R.id.header_view), "订单跟踪", "", this,null);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSuccess()) {
            OrderProgressResultBean orderProgressResultBean = (OrderProgressResultBean) result;
            ListView listView = (ListView) findViewById(R.id.order_progres_list);
            listView.setAdapter(new OrderProgressAdapter(this, orderProgressResultBean
                    .orderProgressBeans));
        } else {
            // Shows the server's message before switching to the load-failed view.
            App.showToast(result.msg);
            showLoadFailedView();
        }
    }

}
