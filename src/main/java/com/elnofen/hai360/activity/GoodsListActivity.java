/*
 * Lists goods for a category or a search keyword, with sort buttons, a pull-to-refresh list that
 * loads more pages, a two-level category picker and a filter screen. The query state lives in the
 * fields cid, keyword and sort, and in the shared FilterManager singleton. getGoodsList combines
 * both into one ApiClient.getGoodsList call whose result comes back to onResponse. When the screen
 * is launched as home without a category bundle, the category tree is fetched first and goods are
 * loaded afterwards. A first page, a refresh or a reset replaces mGoodsListResultBean; unless
 * isFilterRequest is set, it also republishes the sub-category, merchant, price and brand filter
 * lists to FilterManager. Later pages are merged into the existing result, and FilterManager is
 * cleared when the activity is destroyed.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.analytics.tracker.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.adapter.CategoryAdapter;
import com.elnofen.hai360.adapter.GoodsAdapter;
import com.elnofen.hai360.adapter.SecondaryCategoryAdapter;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;
import com.elnofen.hai360.bean.GoodsListResultBean;
import com.elnofen.hai360.bean.SecondaryCategoryData;
import com.elnofen.hai360.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, ApiClient.ApiCallback {

    /**
     * Taken from the "cid" intent extra, or -1 when that extra is missing. It is changed when the
     * user picks a secondary category, and also when a top-level pick has no selected child and
     * goods are already loaded.
     */
    int cid;

    PullToRefreshListView mPullToRefreshListView;

    ListView mGoodsListView;

    View mEmptyView;

    private ListView mCategoryListView;

    CategoryAdapter mCategoryAdapter;

    View mCategoryContentView;

    View mFialedView;

    private GoodsAdapter mGoodsAdapter;

    SecondaryCategoryAdapter mSecondaryCategoryAdapter;

    // 当前搜索关键字
    private String keyword;

    // 商品排序
    private String sort;

    // 商品列表加载完后的 排序字段, 根据这个字段判断是否是同一排序方式和排序文件的翻页
    private String curLoadedSort;

    private RadioGroup mSortGroup;

    private Button[] mButtons;

    private boolean mFromPush;

    /**
     * Set by the ACTION_IS_HOME extra. When it is true and no category bundle was passed, the
     * category tree is fetched from the server before any goods are loaded.
     */
    private boolean isHome = false;

    private String title;

    private View mAnimView;

    private Animation outAnimation;

    private Animation inAnimation;

    public static final String ACTION_IS_HOME = "action_is_home";

    /**
     * When this is null, the next successful response replaces the list instead of merging into
     * it. It is reset to null when the category changes and after the filter screen returns.
     */
    private GoodsListResultBean mGoodsListResultBean;

    /**
     * Comes from the "category" serializable extra, or from getAppCategory when the screen is
     * home.
     */
    CategoryResultBean mCategoryResultBean;

    private ListView mSecondaryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        mFromPush = getIntent().getBooleanExtra("push", false);
        cid = getIntent().getIntExtra("cid", -1);
        keyword = getIntent().getStringExtra("keyword");
        sort = getIntent().getStringExtra("sort");
        title = getIntent().getStringExtra("title");
        isHome = getIntent().getBooleanExtra(ACTION_IS_HOME, false);
        mCategoryResultBean = (CategoryResultBean) getIntent().getSerializableExtra("category");
        // showProgress runs before prepareView, so the progress indicator is visible during the
        // first request on both branches.
        showProgress();
        prepareView();
        if (isHome && mCategoryResultBean == null) {
            getAppCategory();
        } else {
            isFilterRequest = false;
            getGoodsList(1);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter singleton outlives this activity, so it is cleared here to stop these filters
        // from applying to the next goods list.
        FilterManager.getInstance().clear();
    }

    private void prepareView() {
        // The search box is shown only when a keyword was passed; tapping it brings SearchActivity
        // to the front.
        if (!TextUtils.isEmpty(keyword)) {
            TextView edit = (TextView) findViewById(R.id.search_edit);
            edit.setText(keyword);
            edit.setOnClickListener(this);
            edit.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.reload).setOnClickListener(this);
        findViewById(R.id.filter_layout).setOnClickListener(this);
        mEmptyView = findViewById(R.id.result_nil_view);
        mFialedView = findViewById(R.id.failed_view);
        mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
        mSortGroup.setOnCheckedChangeListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
        mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
        // The goods adapter is created here but attached to the list only in initData, which the
        // home path delays until categories arrive.
        mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
        mGoodsListView.setDivider(null);
        mGoodsAdapter = new GoodsAdapter(this, false);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mAnimView = findViewById(R.id.anim_view);
        findViewById(R.id.header_arrow).setOnClickListener(this);
        mCategoryContentView = findViewById(R.id.category_content_view);
        mCategoryListView = (ListView) findViewById(R.id.category_list);
        mSecondaryListView = (ListView) findViewById(R.id.category_level_list);
        mButtons = new Button[] { (Button) findViewById(R.id.btn0), (Button) findViewById(R.id.btn1),
                (Button) findViewById(R.id.btn2) };
        mButtons[0].setOnClickListener(this);
        mButtons[1].setOnClickListener(this);
        mButtons[2].setOnClickListener(this);
    }

    final void initData() {
        TextView cateNameTv = (TextView) findViewById(R.id.category_name);
        if (mCategoryResultBean != null && !TextUtils.isEmpty(title)) {
            cateNameTv.setText(title);
        }
        // Without a category tree, the header arrow is hidden and the category name is not
        // clickable; with one, the slide animations and picker lists are prepared.
        if (mCategoryResultBean == null) {
            findViewById(R.id.header_arrow).setVisibility(View.INVISIBLE);
            cateNameTv.setClickable(false);
        } else {
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_in);
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_out);
            findViewById(R.id.nil_content_view).setOnClickListener(this);
            cateNameTv.setOnClickListener(this);
            // Removes a leading entry whose id is -1 before the adapters are built. This assumes
            // categoryBeans has at least one entry.
            if (mCategoryResultBean.categoryBeans.get(0).id == -1) {
                mCategoryResultBean.categoryBeans.remove(0);
            }
            initCategoryValues();
        }
        mGoodsListView.setAdapter(mGoodsAdapter);
        // The same adapter is given to both the inner ListView and the pull-to-refresh wrapper.
        mPullToRefreshListView.setListAdapter(mGoodsAdapter);
    }

    private void showCategory() {
        mCategoryContentView.setVisibility(View.VISIBLE);
        mAnimView.startAnimation(inAnimation);
    }

    final void hideCategory() {
        // The picker stays visible until the out animation ends, then becomes invisible.
        mAnimView.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                return;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                return;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCategoryContentView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private AdapterView.OnItemClickListener mSecondaryItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Switches cid to the chosen sub-category and sets the title to the form "parent >
            // child". It then empties the result and the list so the response replaces them, and
            // clears all filters. isFilterRequest is set to false so the filter lists are rebuilt
            // from the new category's results.
            cid = (int) mSecondaryCategoryAdapter.getItem(position).id;
            mSecondaryCategoryAdapter.setSelectedCategory(cid);
            hideCategory();
            title = mCategoryAdapter.getItem(mCategoryAdapter.getSelectedPosition()).name + " > "
                    + mSecondaryCategoryAdapter.getSelectedName();
            ((TextView) findViewById(R.id.category_name)).setText(title);
            View mEmptyViw = findViewById(R.id.content_view);
            mEmptyViw.scrollTo(0, 0);
            mGoodsListResultBean = null;
            mGoodsAdapter.setGoods(null);
            mGoodsAdapter.notifyDataSetChanged();
            mPullToRefreshListView.setMoreViewVisable(false);
            showProgress();
            isFilterRequest = false;
            FilterManager.getInstance().clear();
            getGoodsList(1);
        }
    };

    private AdapterView.OnItemClickListener mCategoryItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fills the secondary list for the chosen top-level entry, preselecting cid if it is
            // one of that entry's children. If no child matches and goods are already loaded, cid
            // becomes the id of the parent's secondary data.
            mCategoryAdapter.setSelectedCategory(position);
            mSecondaryCategoryAdapter = new SecondaryCategoryAdapter(mCategoryResultBean
                    .getSecondaryCategoryData(position), cid, GoodsListActivity.this);
            if (mSecondaryCategoryAdapter.getSelectedPosition() == -1) {
                if (mGoodsListResultBean != null) {
                    cid = mCategoryResultBean.getSecondaryCategoryData(position).id;
                }
            }
            mSecondaryListView.setAdapter(mSecondaryCategoryAdapter);
        }
    };

    private void initCategoryValues() {
        mCategoryAdapter = new CategoryAdapter(this, mCategoryResultBean.categoryBeans);
        // Selects the top-level entry that contains cid, then calls the click listener directly
        // with that position so the secondary list is filled before any tap. The listener ignores
        // its null parent and view arguments.
        mCategoryAdapter.setSelectedCategory(cid);
        mCategoryItemClickListener.onItemClick(null, null, mCategoryAdapter.getSelectedPosition(),
                0);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mCategoryListView.setOnItemClickListener(mCategoryItemClickListener);
        mSecondaryListView.setOnItemClickListener(mSecondaryItemClickListener);
    }

    /**
     * When true, a replacing response keeps the filter lists already in FilterManager instead of
     * rebuilding them. It is set only from FilterManager.isFilterChanged after the filter screen
     * returns; every other request path sets it to false.
     */
    boolean isFilterRequest = false;

    /**
     * 获取品类信息
     */
    private void getAppCategory() {
        showProgress();
        // On success with a non-empty tree, it builds the category UI, then requests page 1. An
        // empty tree or a failed request shows the failed view. A successful response of another
        // type only dismisses the progress indicator.
        ApiClient.getCategoryList(new ApiClient.ApiCallback() {
            @Override
            public void onResponse(BaseResultBean response) {
                dismissProgress();
                if (response.isSuccess()) {
                    if (response instanceof CategoryResultBean) {
                        mCategoryResultBean = (CategoryResultBean) response;
                        if (mCategoryResultBean != null) {
                            if (mCategoryResultBean.categoryBeans != null
                                    && mCategoryResultBean.categoryBeans.size() != 0) {
                                initData();
                                isFilterRequest = false;
                                getGoodsList(1);
                            } else {
                                showLoadFailedView();
                            }
                        }
                    }
                } else {
                    showLoadFailedView();
                }
            }
        });
    }

    /**
     * Removes every non-digit and parses what is left. For example, "12a3" becomes 123 and "1.5"
     * becomes 15. A string with no digits, or with too many digits to fit in an int, gives -1. A
     * minus sign is removed like any other non-digit.
     */
    private static int getStringNum(String nStr) {
        int num = -1;
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(nStr);
        String string = m.replaceAll("").trim();
        try {
            num = Integer.parseInt(string);
        } catch (Exception e) {
            return num;
        }
        return num;
    }

    /**
     * Splits the filter label on "-". "100-200" gives {100, 200}, "500" gives {500, -1}, and three
     * or more pieces give {-1, -1}. Because split drops trailing empty strings, "300-" also gives
     * {300, -1}.
     */
    private int[] getPrice(String priceStr) {
        int[] price = new int[2];
        String[] strs = null;
        strs = priceStr.split("-");
        if (strs != null) {
            if (strs.length == 2) {
                price[0] = getStringNum(strs[0]);
                price[1] = getStringNum(strs[1]);
            } else if (strs.length == 1) {
                price[0] = getStringNum(strs[0]);
                price[1] = -1;
            } else {
                price[0] = -1;
                price[1] = -1;
            }
        }
        return price;
    }

    final void getGoodsList(int page) {
        int catId = cid;
        // A category filter overrides cid unless its id is -1. The merchant and brand ids are
        // passed as they are, and -1 is sent when no filter of that kind is set.
        FilterBean cFilterBean = FilterManager.getInstance().getCategoryFilter();
        if (cFilterBean != null && cFilterBean.filter_id != -1) {
            catId = cFilterBean.filter_id;
        }
        FilterBean mFilterBean = FilterManager.getInstance().getMerchantFilter();
        int merchantId = -1;
        if (mFilterBean != null) {
            merchantId = mFilterBean.filter_id;
        }
        FilterBean brFilterBean = FilterManager.getInstance().getBrandFilter();
        int brandId = -1;
        if (brFilterBean != null) {
            brandId = brFilterBean.filter_id;
        }
        int minPrice = -1;
        int maxPrice = -1;
        FilterBean priceFilterBean = FilterManager.getInstance().getPriceFilter();
        if (priceFilterBean != null) {
            // The price bounds are parsed from the filter's display name, not from an id.
            int[] price = getPrice(priceFilterBean.filter_name);
            minPrice = price[0];
            maxPrice = price[1];
        }
        ApiClient.getGoodsList(page, keyword, catId, sort, merchantId, brandId, minPrice, maxPrice, this);
    }

    private void showResultEmptyMessage() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the default entry at the front only when the list is non-empty and its first entry's id
     * is not -1, so null or empty lists are left unchanged.
     */
    private void addDefaultBean(ArrayList<FilterBean> filterBeans, FilterBean defaultBean) {
        if (filterBeans != null && filterBeans.size() >= 1) {
            if (filterBeans.get(0).filter_id != -1) {
                filterBeans.add(0, defaultBean);
            }
        }
    }

    /**
     * Adds a default entry to each list in place, then hands the list to FilterManager. The method
     * reads mGoodsListResultBean, so it is called only after that field has been assigned.
     */
    private void setFilterList() {
        if (mCategoryResultBean != null) {
            SecondaryCategoryData data = mCategoryResultBean.getSecondaryCategoryData(cid);
            addDefaultBean(data.subCategoryDatas, FilterBean.createDefaultCategory());
            FilterManager.getInstance().setCategoryFilters(data.subCategoryDatas);
        }
        if (mGoodsListResultBean.merchantBeans != null) {
            addDefaultBean(mGoodsListResultBean.merchantBeans, FilterBean.createDefaultMerchant());
            FilterManager.getInstance().setMerchantFilters(mGoodsListResultBean.merchantBeans);
        }
        if (mGoodsListResultBean.priceBeans != null) {
            addDefaultBean(mGoodsListResultBean.priceBeans, FilterBean.createDefaultPrice());
            FilterManager.getInstance().setPriceFilters(mGoodsListResultBean.priceBeans);
        }
        if (mGoodsListResultBean.brandBeans != null) {
            addDefaultBean(mGoodsListResultBean.brandBeans, FilterBean.createDefaultBrand());
            FilterManager.getInstance().setBrandFilters(mGoodsListResultBean.brandBeans);
        }
    }

    @Override
    public void onResponse(BaseResultBean response) {
        dismissProgress();
        if (response.isSuccess()) {
            // The cast assumes every successful response to this callback is a
            // GoodsListResultBean.
            GoodsListResultBean bean = (GoodsListResultBean) response;
            // The response replaces the list when nothing is loaded yet or a pull-to-refresh is
            // running; curLoadedSort records which sort produced the result. Otherwise the
            // response is a later page and is merged.
            if (mGoodsListResultBean == null || mPullToRefreshListView.isRefreshing()) {
                curLoadedSort = sort;
                mGoodsListResultBean = bean;
                mGoodsAdapter.setGoods(mGoodsListResultBean.goodsBeans);
                if (mGoodsAdapter.getCount() == 0) {
                    showResultEmptyMessage();
                } else {
                    mEmptyView.setVisibility(View.INVISIBLE);
                }
                if (!isFilterRequest) {
                    setFilterList();
                }
            } else {
                mGoodsListResultBean.merge(bean);
            }
            mGoodsAdapter.notifyDataSetChanged();
            // A page of exactly 30 items means more may follow; for example, 30 items keep
            // load-more on and 12 items turn it off.
            mPullToRefreshListView.setHasMoreData(bean.goodsBeans.size() == 30);
        } else {
            Hai360Application.showShortToast(response.msg);
            // The failed view appears only when nothing has loaded; after a later page fails, only
            // the toast is shown.
            if (mGoodsListResultBean == null) {
                mFialedView.setVisibility(View.VISIBLE);
            }
        }
        // Both completion calls are made, so whichever of refresh or load-more is active is
        // stopped.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.onLoadMoreComplete();
    }

    @Override
    public void onReload() {
        mFialedView.setVisibility(View.GONE);
        // On a home screen with no usable category tree, the categories are fetched again instead
        // of goods.
        if (isHome && (mCategoryResultBean == null || mCategoryResultBean.categoryBeans == null
                || mCategoryResultBean.categoryBeans.isEmpty())) {
            getAppCategory();
            return;
        }
        showProgress();
        isFilterRequest = false;
        getGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        if (mGoodsListResultBean != null) {
            isFilterRequest = false;
            // Requests the page after the last one stored in the merged result. With nothing
            // loaded, load-more is turned off instead.
            getGoodsList(mGoodsListResultBean.page + 1);
        } else {
            mPullToRefreshListView.setHasMoreData(false);
        }
    }

    @Override
    public void onRefresh() {
        // If the sort is the same as the one already loaded, no request is sent and the refresh
        // spinner closes after one second. A null sort always refetches.
        if (curLoadedSort != null && sort != null && sort.equals(curLoadedSort)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 1 * 1000);
        } else {
            isFilterRequest = false;
            getGoodsList(1);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.back) {
            doFinish();
        } else if (id == R.id.header_arrow || id == R.id.category_name) {
            if (mCategoryContentView.getVisibility() == View.VISIBLE) {
                hideCategory();
            } else {
                showCategory();
            }
        } else if (id == R.id.nil_content_view) {
            hideCategory();
        } else if (id == R.id.btn1) {
            // Tapping btn1 again switches between sale_down and sale_up, starting from sale_down.
            // btn2 works the same way with the price sorts. In both cases resetArrowStatus sends
            // the new request.
            if (TextUtils.equals(sort, "sale_down")) {
                sort = "sale_up";
            } else {
                sort = "sale_down";
            }
            mGoodsListView.setSelection(0);
            resetArrowStatus();
            EventTracker.trackEvent(this, "th_goodlists_sales_sort");
        } else if (id == R.id.btn2) {
            if (TextUtils.equals(sort, "sell_price_down")) {
                sort = "sell_price_up";
            } else {
                sort = "sell_price_down";
            }
            mGoodsListView.setSelection(0);
            resetArrowStatus();
            EventTracker.trackEvent(this, "th_goodlists_price_sort");
        } else if (id == R.id.search_edit) {
            Intent searchIntent = new Intent(this, SearchActivity.class);
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(searchIntent);
        } else if (id == R.id.reload) {
            onReload();
        } else if (id == R.id.filter_layout) {
            // The filter screen opens only after a result exists, because the filter lists are
            // published from that result. The answer comes back in onActivityResult.
            if (mGoodsListResultBean != null) {
                Intent intent = new Intent(this, FilterActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_filter_in, R.anim.activity_filter_out);
                EventTracker.trackEvent(this, "th_goodlists_filter");
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This relies on the three radio ids being consecutive, starting at sort0. Only the button
        // at the checked index stays visible.
        int index = checkedId - R.id.sort0;
        for (int i = 0; i < 3; i++) {
            mButtons[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        if (index == 1) {
            if (TextUtils.equals(sort, "sale_down")) {
                sort = "sale_up";
            } else {
                sort = "sale_down";
            }
        } else if (index == 2) {
            // The first time index 2 is selected it sets sell_price_up, while btn2 sets
            // sell_price_down first; any other index clears the sort.
            if (TextUtils.equals(sort, "sell_price_up")) {
                sort = "sell_price_down";
            } else {
                sort = "sell_price_up";
            }
        } else {
            sort = "";
        }
        mGoodsListView.setSelection(0);
        resetArrowStatus();
    }

    /**
     * Clears all three arrows, then puts one on the button that matches sort. It then requests
     * page 1 and starts the refresh state, so onResponse treats the result as a replacement.
     */
    private void resetArrowStatus() {
        for (int i = 0; i < 3; i++) {
            mButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (TextUtils.equals(sort, "sale_up")) {
            mButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up_pre, 0);
        } else if (TextUtils.equals(sort, "sale_down")) {
            mButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down_pre, 0);
        } else if (TextUtils.equals(sort, "sell_price_up")) {
            mButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up_pre, 0);
        } else if (TextUtils.equals(sort, "sell_price_down")) {
            mButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down_pre, 0);
        }
        isFilterRequest = false;
        getGoodsList(1);
        mPullToRefreshListView.startRefresh();
    }

    /**
     * When the screen was opened from a push, it returns to Hai360Activity in the same way as the
     * other screens, then finishes.
     */
    private void doFinish() {
        if (mFromPush) {
            Hai360Application.setSubChannel(ActivityHelper.getSubChannel(this));
            sendBroadcast(new Intent("action_reciver"));
            startActivity(new Intent(this, Hai360Activity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always handled through doFinish and reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, whatever the request code. The result is reset to null so
        // the next response replaces the list. isFilterRequest is copied from FilterManager, so
        // when the user has changed filters the existing filter lists are kept.
        if (resultCode == RESULT_OK) {
            mGoodsListResultBean = null;
            isFilterRequest = FilterManager.getInstance().isFilterChanged();
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.INVISIBLE);
            }
            if (mFialedView.getVisibility() == View.VISIBLE) {
                mFialedView.setVisibility(View.GONE);
            }
            mPullToRefreshListView.onRefreshComplete();
            mPullToRefreshListView.setMoreViewVisable(false);
            showProgress();
            getGoodsList(1);
        }
    }
}
