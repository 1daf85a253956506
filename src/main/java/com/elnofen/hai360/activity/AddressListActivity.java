/*
 * Lists the user's delivery addresses in pages of up to 30 and lets them add, edit, delete or make
 * one the default. The "seletor" extra switches tapping from editing to picking: the picked
 * address is returned to the caller. All list loads go through ApiClient.getAddressList with this
 * activity as the callback, and mIsLoading blocks a new request while another is running.
 * onResponse replaces the adapter on the first load or a pull-to-refresh and appends otherwise.
 * After an address is created or edited elsewhere, onActivityResult triggers a refresh.
 */
package com.elnofen.hai360.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.adapter.AddressAdapter;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.AddressListResultBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.common.stats.EventTracker;
import com.elnofen.hai360.utils.PhoneUtils;

public class AddressListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener,
        OnLoadMoreListener, ApiClient.ApiCallback {
    /**
     * Request codes that tell onActivityResult whether the editor was opened to create or to
     * modify an address.
     */
    private static final int CREATE_ADDRESS_REQUST_CODE = 1000;
    private static final int MODIFY_ADDRESS_REQUEST_CODE = 1001;

    private PullToRefreshListView mPullToRefreshListView;
    private AddressListResultBean mAddressListResultBean;

    private boolean mIsSeletion;
    private ListView mListView;
    AddressAdapter mAddressAdapter;
    /**
     * True from sending a list request until onResponse handles it; it keeps refresh, load-more
     * and result-driven refreshes from overlapping.
     */
    private boolean mIsLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        mIsSeletion = getIntent().getBooleanExtra("seletor",
                false);
        prepareView();
        showProgress();
        mIsLoading = true;
        ApiClient.getAddressList(1, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the editor reloads the list, and only if no request is already
        // running; after a create the empty message is hidden as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == CREATE_ADDRESS_REQUST_CODE) {
                if (mPullToRefreshListView != null && !mIsLoading) {
                    // Setting the refresh state first makes onResponse treat the reply as a
                    // replacement instead of an appended page.
                    mPullToRefreshListView.setRefreshing();
                    onRefresh();
                }
                hideEmptyMsg();
            } else if (requestCode == MODIFY_ADDRESS_REQUEST_CODE) {
                if (mPullToRefreshListView != null && !mIsLoading) {
                    mPullToRefreshListView.setRefreshing();
                    onRefresh();
                }
            }
        }
    }

    private void prepareView() {
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.address_list);
        mListView = mPullToRefreshListView.getAdapterView();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        this.initHeader(this.findViewById(R.id.header_view), "收货地址", "添加", this, this);

        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
    }

    private void showEmptyMsg() {
        this.findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
    }

    private void hideEmptyMsg() {
        this.findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
    }

    final void setDefaultAddress(AddressBean addressBean) {
        showProgress();
        // The callback gets the chosen address along with the activity, so it knows which entry
        // the request was about.
        ApiClient.setDefaultAddress(addressBean.addressNo, new SetDefaultAddressCallback(this, addressBean));
    }

    final void delAddress(AddressBean addressBean) {
        showProgress();
        ApiClient.deleteAddress(addressBean.addressNo, new DeleteAddressCallback(this, addressBean));
    }

    private void showMoreActionDialog(AddressBean addressBean) {
        // The item positions map to "set as default" at 0 and "delete" at 1, as handled by
        // AddressActionListener.
        new AlertDialog.Builder(this).setTitle("提示")
                .setItems(new String[] { "设为默认地址", "删除" },
                        new AddressActionListener(this, addressBean)).show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            // What back returns depends on the count: no addresses gives result code 1005, exactly
            // one returns that address with RESULT_OK, and two or more set nothing. Before the
            // first successful load there is no adapter, so nothing is set either.
            if (mAddressAdapter != null) {
                if (mAddressAdapter.getCount() == 0) {
                    this.setResult(1005,new Intent());
                } else if(mAddressAdapter.getCount() == 1){
                    Intent data = new Intent();
                    data.putExtra("address", mAddressAdapter.getAddress(0));
                    this.setResult(Activity.RESULT_OK, data);
                }

            }
            this.finish();

        } else if (i == R.id.right) {
            EventTracker.onEvent(this, "th_address_add");
            Intent intent = new Intent(this, CreateAddressActivityNew.class);
            startActivityForResult(intent, CREATE_ADDRESS_REQUST_CODE);

        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSuccess()) {
            AddressListResultBean resultBean = (AddressListResultBean) result;
            // A new adapter is built on the first load and on every refresh; later pages are
            // appended to the stored result bean and the existing adapter is told to redraw.
            if (mAddressAdapter == null || mPullToRefreshListView.isRefreshing()) {
                mAddressListResultBean = resultBean;
                mAddressAdapter = new AddressAdapter(this, mAddressListResultBean.getAddressList());
                mListView.setAdapter(mAddressAdapter);
            } else {
                mAddressListResultBean.append(resultBean);
                mAddressAdapter.notifyDataSetChanged();
            }
            // a full page of 30 means more pages may follow
            mPullToRefreshListView.setHasMoreData(resultBean.getAddressList().size() >= 30);

            // The empty message follows the adapter's total count, not the size of this page.
            if (mAddressAdapter.getCount() == 0) {
                showEmptyMsg();
            } else {
                hideEmptyMsg();
            }
        } else {
            // The failed view replaces the screen only when nothing has loaded yet, but the error
            // toast is shown on every failure.
            if (mAddressAdapter == null) {
                showLoadFailedView();
            }
            Hai360Application.showToast(result.msg);
        }
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.onLoadMoreComplete();
        // The flag is cleared whether the request succeeded or failed, so the list can be loaded
        // again.
        mIsLoading = false;
    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        mIsLoading = true;
        ApiClient.getAddressList(1, this);
    }

    @Override
    public void onLoadMore() {
        // Nothing is requested before the first page arrives or while a request is running;
        // otherwise the next page is asked for, such as page 2 after page 1.
        if (mAddressListResultBean == null || mIsLoading) {
            return;
        }
        mIsLoading = true;
        ApiClient.getAddressList(mAddressListResultBean.getPage() + 1, this);
    }

    @Override
    public void onRefresh() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        ApiClient.getAddressList(1, this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showMoreActionDialog(mAddressAdapter.getAddress(position));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean addressBean = mAddressAdapter.getAddress(position);
        if (!mIsSeletion) {
            Intent intent = new Intent(this, CreateAddressActivityNew.class);
            intent.putExtra("address", addressBean);
            this.startActivityForResult(intent, MODIFY_ADDRESS_REQUEST_CODE);
        } else {
            // In picking mode only an address whose contact number passes
            // PhoneUtils.isMobileNumber can be returned; otherwise a toast asks for a mobile
            // number and the screen stays open.
            if (!PhoneUtils.isMobileNumber(addressBean.mobile)) {
                Hai360Application.showToast("请使用手机号码作为您的联系方式");
            } else {
                Intent data = new Intent();
                data.putExtra("address", addressBean);
                this.setResult(Activity.RESULT_OK, data);
                this.finish();
            }
        }
    }
}
