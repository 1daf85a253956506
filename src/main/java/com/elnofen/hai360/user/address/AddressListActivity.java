/*
 * Shows the user's addresses as a paged pull-to-refresh list, fed by one callback (onResponse)
 * shared by the first load, reload, pull refresh and load-more. mIsLoading is set before each list
 * request and cleared in onResponse, so overlapping requests are refused. A tap either opens the
 * edit screen or, in selection mode, returns the tapped address to the caller. A long press offers
 * default-setting and deletion, which report to their own callbacks. A RESULT_OK return from the
 * create or edit screen refreshes from page 1.
 */
package com.elnofen.hai360.user.address;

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
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.AddressResultBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.EmailPhoneValidator;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, RequestSender.Callback
{

    /**
     * Request code for the create screen; on a successful return onActivityResult also hides the
     * empty message.
     */
    private static final int CREATE_ADDRESS_REQUST_CODE = 1000;

    private static final int MODIFY_ADDRESS_REQUEST_CODE = 1001;

    private PullToRefreshListView mPullToRefreshListView;

    AddressAdapter mAddressAdapter;

    /**
     * True while a list request is outstanding; guards onRefresh, onLoadMore and result-driven
     * refreshes against a second request.
     */
    private boolean mIsLoading;

    /**
     * Accumulated list result: replaced on page 1 and appended to on later pages; its page number
     * drives load-more.
     */
    private AddressResultBean mAddressListResultBean;

    private ListView mListView;

    /**
     * 是否是选择模式
     */
    private boolean mIsSeletion;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_address_list);
        // Defaults to false, where a tap edits the address instead of returning it.
        mIsSeletion = getIntent().getBooleanExtra("seletor", false);
        prepareView();
        showProgress();
        mIsLoading = true;
        RequestSender.requestAddressList(1, this);
    }

    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramInt2 == -1)
        {
            if (paramInt1 == CREATE_ADDRESS_REQUST_CODE)
            {
                // A refresh is skipped while a list request is running, but the empty message is
                // hidden either way since an address was just added.
                if (mPullToRefreshListView != null && !mIsLoading)
                {
                    mPullToRefreshListView.setRefreshing();
                    onRefresh();
                }
                hideEmptyMsg();
                return;
            }
            if (paramInt1 == MODIFY_ADDRESS_REQUEST_CODE)
            {
                if (mPullToRefreshListView == null || mIsLoading)
                {
                    return;
                }
                mPullToRefreshListView.setRefreshing();
                onRefresh();
            }
        }
    }

    private void prepareView()
    {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.address_list);
        mListView = (ListView) mPullToRefreshListView.getAdapterView();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        initHeader(findViewById(R.id.header_view), "收货地址", "添加", this, this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
    }

    private void showEmptyMsg()
    {
        findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
    }

    private void hideEmptyMsg()
    {
        findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
    }

    /**
     * Starts with an address detail request rather than a direct update; the response goes to
     * SetDefaultCallback along with the bean.
     */
    final void setDefaultAddress(AddressBean addressBean)
    {
        showProgress();
        RequestSender.requestAddressDetail(addressBean.addressNo,
                new SetDefaultCallback(this, addressBean));
    }

    final void delAddress(AddressBean addressBean)
    {
        showProgress();
        RequestSender.deleteAddress(addressBean.addressNo,
        		new DeleteAddressCallback(this, addressBean));
    }

    private void showMoreActionDialog(AddressBean addressBean)
    {
        // The two items are "set default address" and "delete"; the choice and the bean go to
        // AddressOptionListener.
        new AlertDialog.Builder(this).setTitle("提示").setItems(new String[]
        {
                "设为默认地址", "删除"
        }, new AddressOptionListener(this, addressBean)).show();
    }

    public void onClick(View paramView)
    {
        int i = paramView.getId();
        if (i == R.id.back)
        {
            Analytics.onEvent(this, "addrs_list_back");
            if (mAddressAdapter != null)
            {
                // The back result depends on the list size: none gives code 1005 with an empty
                // intent, exactly one returns that address with RESULT_OK, and two or more set no
                // result; with no adapter yet nothing is set.
                int count = mAddressAdapter.getCount();
                if (count == 0)
                {
                    setResult(1005, new Intent());
                }
                else if (count == 1)
                {
                    Intent intent = new Intent();
                    intent.putExtra("address", mAddressAdapter.getAddress(0));
                    setResult(Activity.RESULT_OK, intent);
                }
            }
            finish();
        }
        else if (i == R.id.right)
        {
            startActivityForResult(new Intent(this, CreateAddressActivityNew.class), CREATE_ADDRESS_REQUST_CODE);
        }
    }

    public void onResponse(BaseResultBean response)
    {
        dismissProgress();
        if (response.isSucceed())
        {
            final AddressResultBean addressListBean = (AddressResultBean) response;
            // An existing adapter with no pull refresh showing is treated as a load-more page and
            // appended; otherwise the data and adapter are replaced.
            if (mAddressAdapter != null && !mPullToRefreshListView.isRefreshing())
            {
                mAddressListResultBean.append(addressListBean);
                mAddressAdapter.notifyDataSetChanged();
            }
            else
            {
                mAddressListResultBean = addressListBean;
                mAddressAdapter = new AddressAdapter(this, mAddressListResultBean.getAddresses());
                mListView.setAdapter(mAddressAdapter);
            }
            // A full page of 30 suggests more may follow: a page of 30 items enables load-more,
            // while 12 turns it off.
            mPullToRefreshListView.setHasMore(addressListBean.getAddresses().size() >= 30);
            if (mAddressAdapter.getCount() == 0)
            {
                showEmptyMsg();
            }
            else
            {
                hideEmptyMsg();
            }
        }
        else
        {
            // The failure view appears only when nothing has been loaded yet; otherwise the
            // current list stays and only the toast is shown.
            if (mAddressAdapter == null)
            {
                showLoadFailedView();
            }
            App.showShortToast(response.msg);
        }
        // Both indicators are ended and the guard cleared on success and failure alike, so the
        // next refresh or load-more can start.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.finishLoadMore();
        mIsLoading = false;
    }

    /**
     * Starts over from page 1 with the same guard and progress indicator as onCreate.
     */
    public void onReload()
    {
        super.onReload();
        showProgress();
        mIsLoading = true;
        RequestSender.requestAddressList(1, this);
    }

    @Override
    public void onLoadMore()
    {
        // Needs a first page to know where it is; the next page is getPage() + 1, so after page 2
        // it asks for page 3.
        if (mAddressListResultBean == null || mIsLoading)
        {
            return;
        }
        mIsLoading = true;
        RequestSender.requestAddressList(mAddressListResultBean.getPage() + 1, this);
    }

    @Override
    public void onRefresh()
    {
        // A refresh during another request ends the pull indicator at once instead of starting a
        // second request.
        if (mIsLoading)
        {
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        mIsLoading = true;
        RequestSender.requestAddressList(1, this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        showMoreActionDialog(mAddressAdapter.getAddress(paramInt));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        AddressBean addressBean = mAddressAdapter.getAddress(paramInt);
        // Outside selection mode the tap opens the address for editing under
        // MODIFY_ADDRESS_REQUEST_CODE, so a saved change triggers a refresh.
        if (!mIsSeletion)
        {
            Analytics.onEvent(this, "address_list_edit");
            Intent intent = new Intent(this, CreateAddressActivityNew.class);
            intent.putExtra("address", addressBean);
            startActivityForResult(intent, MODIFY_ADDRESS_REQUEST_CODE);
        }
        else
        {
            // Selection accepts only an address whose mobile passes the phone check; otherwise a
            // toast is shown and the screen stays open.
            if (!EmailPhoneValidator.isPhone(addressBean.mobile))
            {
                App.showShortToast("请使用手机号码作为您的联系方式");
                return;
            }
            Analytics.onEvent(this, "address_checked");
            Intent intent = new Intent();
            intent.putExtra("address", addressBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
