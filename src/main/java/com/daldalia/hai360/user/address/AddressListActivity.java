/*
 * Lists the user's saved addresses in a pull-to-refresh list, loaded page by page through
 * AddressApi.getAddressList, and lets the user add, edit, delete or mark an address as default.
 * Every list request replies to onResponse, and mIsLoading keeps more than one request from
 * running at once. onRefresh, onReload and onCreate ask for page 1. onLoadMore asks for the page
 * after the one held in mAddressListResultBean. When started with the "seletor" extra set to true,
 * tapping a row returns that address to the caller instead of opening the editor.
 */
package com.daldalia.hai360.user.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AddressListResultBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AddressApi.ResponseListener, PullToRefreshBase.b, a_2 {

    private static final int CREATE_ADDRESS_REQUST_CODE = 1000;
    private static final int MODIFY_ADDRESS_REQUEST_CODE = 1001;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    AddressAdapter mAddressAdapter;
    /**
     * Read once from the "seletor" intent extra; it picks between editing and returning an address
     * in onItemClick.
     */
    private boolean mIsSeletion;
    /**
     * Set before each list request and cleared at the end of onResponse, whether the request
     * succeeded or failed.
     */
    private boolean mIsLoading;
    /**
     * Holds the loaded pages; onLoadMore reads its page number and onResponse merges later pages
     * into it.
     */
    private AddressListResultBean mAddressListResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        mIsSeletion = getIntent().getBooleanExtra("seletor", false);
        prepareView();
        // Progress is shown only for this first load; onRefresh and onLoadMore rely on the list's
        // own indicator.
        showProgress();
        mIsLoading = true;
        AddressApi.getAddressList(1, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are acted on only when they report RESULT_OK; a cancelled screen
        // leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == CREATE_ADDRESS_REQUST_CODE) {
                // A refresh is skipped while another request is still running, so it cannot
                // overlap that request.
                if (mPullToRefreshListView != null && !mIsLoading) {
                    mPullToRefreshListView.g();
                    onRefresh();
                }
                // After a successful create, the empty message is hidden even if the refresh was
                // skipped.
                hideEmptyMsg();
            } else if (requestCode == MODIFY_ADDRESS_REQUEST_CODE) {
                if (mPullToRefreshListView != null && !mIsLoading) {
                    mPullToRefreshListView.g();
                    onRefresh();
                }
            }
        }
    }

    private void prepareView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.address_list);
        mListView = (ListView) mPullToRefreshListView.getAdapterView();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        initHeader(findViewById(R.id.header_view), "收货地址", "添加", this, this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
    }

    private void showEmptyMsg() {
        findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
    }

    private void hideEmptyMsg() {
        findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
    }

    final void setDefaultAddress(AddressBean addressBean) {
        showProgress();
        // The callback receives this activity and the bean, so it can update this screen when the
        // reply arrives.
        AddressApi.setDefaultAddress(addressBean.addressNo, new SetDefaultCallback(this, addressBean));
    }

    final void delAddress(AddressBean addressBean) {
        showProgress();
        AddressApi.deleteAddress(addressBean.addressNo, new DeleteAddressCallback(this, addressBean));
    }

    private void showMoreActionDialog(final AddressBean addressBean) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setItems(new String[] {
                        "设为默认地址", "删除"
                }, new MoreActionDialogListener(this, addressBean)).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            StatisticsUtils.onEvent(this, "地址列表_返回");
            // The result depends on how many rows are shown: 0 rows gives result code 1005 with an
            // empty intent, and 1 row gives RESULT_OK with that single address. With 2 or more
            // rows, no result is set here.
            if (mAddressAdapter != null) {
                if (mAddressAdapter.getCount() == 0) {
                    setResult(1005, new Intent());
                } else if (mAddressAdapter.getCount() == 1) {
                    AddressBean addressBean = mAddressAdapter.getAddressBean(0);
                    Intent data = new Intent();
                    data.putExtra("address", addressBean);
                    setResult(RESULT_OK, data);
                }
            }
            finish();
        } else if (id == R.id.right) {
            startActivityForResult(new Intent(this, CreateAddressActivity.class), CREATE_ADDRESS_REQUST_CODE);
        }

    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSuccess()) {
            AddressListResultBean resultBean = (AddressListResultBean) result;
            // Existing data is merged only when an adapter already exists and e() returns false.
            // On the first load, or when e() is true, the bean and the adapter are both replaced.
            if (mAddressAdapter != null && !mPullToRefreshListView.e()) {
                mAddressListResultBean.merge(resultBean);
                mAddressAdapter.notifyDataSetChanged();
            } else {
                mAddressListResultBean = resultBean;
                mAddressAdapter = new AddressAdapter(this, mAddressListResultBean.getAddressBeans());
                mListView.setAdapter(mAddressAdapter);
            }
            // Passes true only when this page held 30 or more entries. For example, 30 entries
            // give true and 12 give false.
            mPullToRefreshListView.a(resultBean.getAddressBeans().size() >= 30);
            if (mAddressAdapter.getCount() == 0) {
                showEmptyMsg();
            } else {
                hideEmptyMsg();
            }
        } else {
            // The load-failed view is used only when nothing has been shown yet; a failed later
            // page keeps the current rows and only shows a toast.
            if (mAddressAdapter == null) {
                showLoadFailedView();
            }
            App.showToast(result.msg);
        }
        // These run on success and on failure alike, so the list's state is reset after every
        // reply.
        mPullToRefreshListView.f();
        mPullToRefreshListView.k();
        mIsLoading = false;
    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        mIsLoading = true;
        AddressApi.getAddressList(1, this);
    }

    @Override
    public void onLoadMore() {
        // Needs at least one successful load, because the next page number comes from the stored
        // bean. With page 2 loaded, page 3 is requested.
        if (mAddressListResultBean != null && !mIsLoading) {
            mIsLoading = true;
            AddressApi.getAddressList(mAddressListResultBean.getPage() + 1, this);
        }
    }

    @Override
    public void onRefresh() {
        if (!mIsLoading) {
            mIsLoading = true;
            AddressApi.getAddressList(1, this);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showMoreActionDialog(mAddressAdapter.getAddressBean(position));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean addressBean = mAddressAdapter.getAddressBean(position);
        if (!mIsSeletion) {
            StatisticsUtils.onEvent(this, "地址列表_编辑");
            Intent intent = new Intent(this, ModifyAddressActivity.class);
            intent.putExtra("address", addressBean);
            startActivityForResult(intent, MODIFY_ADDRESS_REQUEST_CODE);
        } else {
            // In selection mode, an address whose mobile fails ValidationUtils.isMobile is not
            // returned; a toast is shown and the screen stays open.
            if (!ValidationUtils.isMobile(addressBean.mobile)) {
                App.showToast("请使用手机号码作为您的联系方式");
            } else {
                StatisticsUtils.onEvent(this, "地址列表_选中");
                Intent data = new Intent();
                data.putExtra("address", addressBean);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
