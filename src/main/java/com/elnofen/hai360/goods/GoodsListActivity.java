/*
 * Shows a paged goods list for a keyword and/or category, with sort buttons, a sliding category
 * panel and an entry to a separate filter screen. onCreate reads the launch extras and either asks
 * for the category tree first (home entry without category data) or requests page 1 at once. Every
 * fetch goes through getGoodsList, which merges the activity's cid, keyword and sort with the
 * selections held in the FilterManager singleton. onResponse then either replaces the shown list
 * or appends the next page, and the first non-filter response stores the merchant, price, brand
 * and sub-category options in FilterManager. When the filter screen returns RESULT_OK,
 * onActivityResult drops the list and starts again from page 1, and onDestroy clears the shared
 * filter state.
 */
package com.elnofen.hai360.goods;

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

import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;
import com.elnofen.hai360.bean.GoodsListResultBean;
import com.elnofen.hai360.bean.SecondaryCategoryData;
import com.elnofen.hai360.filter.FilterActivity;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,
        RequestSender.Callback {

    PullToRefreshListView mPullToRefreshListView;
    ListView mGoodsListView;
    private String keyword;
    private String sort;
    private String title;
    private boolean mFromPush;
    CategoryAdapter mCategoryAdapter;
    SecondaryCategoryAdapter mSecondaryCategoryAdapter;

    private GoodsAdapter mGoodsAdapter;
    private GoodsListResultBean mGoodsListResultBean;

    private Button[] mButtons;
    /**
     * Loaded only in initData when category data exists; showCategory and hideCategory need them,
     * and they are reachable only through views that initData wires, since header_arrow is hidden
     * and category_name made unclickable when there is no category data.
     */
    private Animation in, out;
    private RadioGroup mSortGroup;
    private View mAnimView;
    CategoryResultBean mCategoryResultBean;
    /**
     * Category id from the launch intent, -1 when absent; getGoodsList sends it unless a category
     * filter with an id other than -1 is selected.
     */
    int cid;

    View mCategoryContentView;

    private ListView mCategoryListView;
    ListView mSecondaryListView;
    public static final String ACTION_IS_HOME = "action_is_home";
    private boolean isHome = false;

    /**
     * Sort value that produced the list now on screen, set only when a response replaces the list;
     * onRefresh compares it with sort to decide whether a new request is needed.
     */
    private String curLoadedSort;

    View mEmptyView, mFialedView;

    /**
     * When true, onResponse keeps the filter options already in FilterManager instead of
     * rebuilding them; it is set to true only in onActivityResult when FilterManager reports
     * changed filters, and every other request path resets it to false.
     */
    boolean isFilterRequest = false;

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
        showProgress();
        prepareView();
        // Home entry without category data: the goods request is left to the category response
        // listener, so neither getGoodsList nor initData runs here.
        if (isHome && mCategoryResultBean == null) {// 首页全部分类数据请求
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
        // FilterManager is a singleton that getGoodsList reads on every request, so it is cleared
        // when this screen goes away rather than keeping its selections.
        FilterManager.getInstance().clearAll();
    }

    private void prepareView() {
        // The search box appears only when the screen was opened with a keyword; tapping it brings
        // SearchActivity to the front.
        if (!TextUtils.isEmpty(keyword)) {
            TextView view = (TextView) findViewById(R.id.search_edit);
            view.setText(keyword);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.reload).setOnClickListener(this);
        findViewById(R.id.filter_layout).setOnClickListener(this);
        mEmptyView = findViewById(R.id.result_nil_view);
        mFialedView = findViewById(R.id.failed_view);
        mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
        mSortGroup.setOnCheckedChangeListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
        ImageButton backButton = (ImageButton) findViewById(R.id.back_top);
        mPullToRefreshListView.setBackToTopView(backButton);
        mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
        mGoodsListView.setDivider(null);
        // The adapter is created here so onResponse can fill it, but it is attached to the list
        // only in initData.
        mGoodsAdapter = new GoodsAdapter(this, false);

        mPullToRefreshListView.setOnLoadMoreListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);

        mAnimView = findViewById(R.id.anim_view);
        findViewById(R.id.header_arrow).setOnClickListener(this);
        mCategoryContentView = findViewById(R.id.category_content_view);
        mCategoryListView = (ListView) findViewById(R.id.category_list);
        mSecondaryListView = (ListView) findViewById(R.id.category_level_list);
        mButtons = new Button[] {(Button) findViewById(R.id.btn0), (Button) findViewById(R.id.btn1), (Button) findViewById(R.id.btn2)};
        mButtons[0].setOnClickListener(this);
        mButtons[1].setOnClickListener(this);
        mButtons[2].setOnClickListener(this);
    }

    final void initData() {
        TextView view = (TextView) findViewById(R.id.category_name);
        if (mCategoryResultBean != null && !TextUtils.isEmpty(title)) {
            view.setText(title);
        }
        if (mCategoryResultBean == null) {
            findViewById(R.id.header_arrow).setVisibility(View.INVISIBLE);
            view.setClickable(false);
        } else {
            in = AnimationUtils.loadAnimation(this, R.anim.activity_in);
            out = AnimationUtils.loadAnimation(this, R.anim.activity_out);
            findViewById(R.id.nil_content_view).setOnClickListener(this);
            view.setOnClickListener(this);
            // Throws if categoryBeans is empty; only the first position is checked, so a single
            // leading entry with id -1 is dropped before the adapters are built.
            if (mCategoryResultBean.categoryBeans.get(0).id == -1) {
                mCategoryResultBean.categoryBeans.remove(0);
            }
            initCategoryValues();
        }
        mGoodsListView.setAdapter(mGoodsAdapter);
        mPullToRefreshListView.setListAdapter(mGoodsAdapter);
    }

    private void showCategory() {
        mCategoryContentView.setVisibility(View.VISIBLE);
        mAnimView.startAnimation(in);
    }

    final void hideCategory() {
        mAnimView.startAnimation(out);
        // The listener is set on the same shared out animation on every hide, replacing the
        // previous one.
        out.setAnimationListener(new HideAnimationListener(this));
    }

    private AdapterView.OnItemClickListener mSecondaryItemClickListener = new SecondaryCategoryClickListener(this);

    private AdapterView.OnItemClickListener mCategoryItemClickListener = new CategoryClickListener(this);

    private void initCategoryValues() {
        mCategoryAdapter = new CategoryAdapter(GoodsListActivity.this, mCategoryResultBean.categoryBeans);
        mCategoryAdapter.selectById(cid);
        // Calling the click listener by hand, with null parent and view, loads the secondary list
        // for the preselected category before the panel is ever shown, so CategoryClickListener
        // must cope with null views.
        mCategoryItemClickListener.onItemClick(null, null, mCategoryAdapter.getSelectedPosition(), 0);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mCategoryListView.setOnItemClickListener(mCategoryItemClickListener);
        mSecondaryListView.setOnItemClickListener(mSecondaryItemClickListener);
    }

    private void getAppCategory() {
        showProgress();
        RequestSender.requestCategories(new GoodsCategoryResponseListener(this));
    }

    /**
     * Removes every non-digit character and parses what is left, returning -1 when nothing parses.
     * Examples: "$100" gives 100, "abc" leaves an empty string and gives -1, and "12.5" becomes
     * "125" because the dot is stripped too.
     */
    private static int getStringNum(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        int v = -1;
        try {
            v = Integer.parseInt(m.replaceAll("").trim());
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Turns a price filter name into {from, to}, using -1 for a missing bound. Traces: "100-200"
     * gives {100, 200}; "500" or "100-" gives {500 or 100, -1}; "-100" splits to {"", "100"} and
     * gives {-1, 100}; "-" splits to an empty array and gives {-1, -1}.
     */
    private int[] getPrice(String str) {
        int[] price = new int[2];
        String[] pa = str.split("-");
        if (pa != null) {
            if (pa.length == 2) {
                price[0] = getStringNum(pa[0]);
                price[1] = getStringNum(pa[1]);
            } else if (pa.length == 1) {
                price[0] = getStringNum(pa[0]);
                price[1] = -1;
            } else {
                price[0] = -1;
                price[1] = -1;
            }

        }
        return price;

    }

    /**
     * Builds one search request for the given page from the current keyword and sort plus the
     * FilterManager selections; the response arrives through onResponse because this activity is
     * passed as the callback.
     */
    final void getGoodsList(int page) {
        int cid_filter = this.cid;
        FilterBean categoryBean = FilterManager.getInstance().getSelectedCategory();
        // A selected category with filter_id -1 does not override cid, so that entry falls back to
        // the screen's own category.
        if (categoryBean != null && categoryBean.filter_id != -1) {
            cid_filter = categoryBean.filter_id;
        }
        FilterBean brandFilterBean = FilterManager.getInstance().getSelectedBrand();
        int brand_id = -1;
        if (brandFilterBean != null) {
            brand_id = brandFilterBean.filter_id;
        }
        FilterBean merchantBean = FilterManager.getInstance().getSelectedMerchant();
        int merchant_id = -1;
        if (merchantBean != null) {
            merchant_id = merchantBean.filter_id;
        }
        FilterBean pricefilterBean = FilterManager.getInstance().getSelectedPrice();
        int from_price = -1;
        int to_price = -1;
        if (pricefilterBean != null) {
            // The price range is parsed from the filter's display name, not from an id, so
            // from_price and to_price are -1 when no bound can be read.
            int[] price = getPrice(pricefilterBean.filter_name);
            from_price = price[0];
            to_price = price[1];
        }
        RequestSender.searchGoodsFiltered(page, keyword, cid_filter, sort, brand_id, from_price, merchant_id, to_price, this);
    }

    private void showResultEmptyMessage() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void addDefaultBean(ArrayList<FilterBean> beans, FilterBean bean) {
        // Prepends the default entry only to a non-empty list whose first filter_id is not -1.
        // Example: [A(5), B(7)] becomes [default, A, B], while a null, empty or already -1-led
        // list is left unchanged.
        if (beans != null && beans.size() >= 1 && beans.get(0).filter_id != -1) {
            beans.add(0, bean);
        }
    }

    /**
     * Needs mGoodsListResultBean set, which onResponse does just before calling this, and with
     * category data present findCategoryData(cid) must return non-null.
     */
    private void setFilterList() {
        if (mCategoryResultBean != null) {
            SecondaryCategoryData data = mCategoryResultBean.findCategoryData(cid);
            addDefaultBean(data.subCategoryDatas, FilterBean.createAllCategoryFilter());
            FilterManager.getInstance().setCategoryFilters(data.subCategoryDatas);
        }
        if (mGoodsListResultBean.merchantBeans != null) {
            addDefaultBean(mGoodsListResultBean.merchantBeans, FilterBean.createAllMerchantFilter());
            FilterManager.getInstance().setMerchantFilters(mGoodsListResultBean.merchantBeans);
        }
        if (mGoodsListResultBean.priceBeans != null) {
            addDefaultBean(mGoodsListResultBean.priceBeans, FilterBean.createAllPriceFilter());
            FilterManager.getInstance().setPriceFilters(mGoodsListResultBean.priceBeans);
        }
        if (mGoodsListResultBean.brandBeans != null) {
            addDefaultBean(mGoodsListResultBean.brandBeans, FilterBean.createAllBrandFilter());
            FilterManager.getInstance().setBrandFilters(mGoodsListResultBean.brandBeans);
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSucceed()) {
            GoodsListResultBean goodsListResultBean = (GoodsListResultBean) result;
            // A response is appended only when a list already exists and the view is not
            // refreshing. After a sort change resetArrowStatus sets refreshing, and
            // onActivityResult nulls the list, so both of those cases take the replace branch.
            if (mGoodsListResultBean != null && !mPullToRefreshListView.isRefreshing()) {
                mGoodsListResultBean.appendList(goodsListResultBean);
            } else {
                curLoadedSort = sort;
                mGoodsListResultBean = goodsListResultBean;
                mGoodsAdapter.setGoods(mGoodsListResultBean.goodsBeans);
                if (mGoodsAdapter.getCount() == 0) {
                    showResultEmptyMessage();
                } else {
                    mEmptyView.setVisibility(View.INVISIBLE);
                }
                // Filter options are rebuilt from the new result unless this request came from a
                // filter change in onActivityResult.
                if (!isFilterRequest) {
                    setFilterList();
                }
            }
            mGoodsAdapter.notifyDataSetChanged();
            // a full page of 30 items means more may follow
            mPullToRefreshListView.setHasMore(goodsListResultBean.goodsBeans.size() == 30);
        } else {
            App.showShortToast(result.msg);
            // The failure view shows only when nothing has loaded yet; otherwise the existing list
            // stays and only the toast appears.
            if (mGoodsListResultBean == null) {
                mFialedView.setVisibility(View.VISIBLE);
            }
        }
        // Both the pull-refresh and the load-more states are ended after success or failure alike.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.finishLoadMore();
    }

    @Override
    public void onReload() {
        mFialedView.setVisibility(View.GONE);
        showProgress();
        isFilterRequest = false;
        getGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the page field of the accumulated result; with no result
        // yet, load-more is turned off instead.
        if (mGoodsListResultBean != null) {
            isFilterRequest = false;
            getGoodsList(mGoodsListResultBean.page + 1);
        } else {
            mPullToRefreshListView.setHasMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 is fetched again only when the sort differs from the one on screen, or either
        // value is null. Otherwise no request is sent and GoodsListRefreshRunnable is posted to
        // run after 1000 ms.
        if (curLoadedSort == null || sort == null || !sort.equals(curLoadedSort)) {
            isFilterRequest = false;
            getGoodsList(1);
        } else {// 如果排序类型没有发生变化
            new Handler().postDelayed(new GoodsListRefreshRunnable(this), 1000);
        }
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.back) {
            Analytics.onEvent(GoodsListActivity.this, "list_back");
            doFinish();
        } else if (id == R.id.header_arrow) {
            // The header arrow and the category name both toggle the panel based on its current
            // visibility.
            if (mCategoryContentView.getVisibility() == View.VISIBLE) hideCategory();
            else showCategory();
        } else if (id == R.id.category_name) {
            if (mCategoryContentView.getVisibility() == View.VISIBLE) hideCategory();
            else showCategory();
        } else if (id == R.id.nil_content_view) {
            hideCategory();
        } else if (id == R.id.btn1) {
        	// Any sort other than sale_down becomes sale_down, and sale_down becomes sale_up;
        	// resetArrowStatus then updates the arrows and requests page 1.
        	if (TextUtils.equals(sort, "sale_down")) {
                sort = "sale_up";
                Analytics.onEvent(this, "list_order", "销量降序");
            } else {
                sort = "sale_down";
                Analytics.onEvent(this, "list_order", "销量升序");
            }
            mGoodsListView.setSelection(0);
            resetArrowStatus();
        } else if (id == R.id.btn2) {
        	// Any sort other than sell_price_down becomes sell_price_down, and sell_price_down
        	// becomes sell_price_up.
        	if (TextUtils.equals(sort, "sell_price_down")) {
                sort = "sell_price_up";
                Analytics.onEvent(this, "list_order", "价格升序");
            } else {
                sort = "sell_price_down";
                Analytics.onEvent(this, "list_order", "价格降序");
            }
            mGoodsListView.setSelection(0);
            resetArrowStatus();
        } else if (id == R.id.search_edit) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (id == R.id.reload) {
            onReload();
        } else if (id == R.id.filter_layout) {
            // The filter screen opens only after a list has loaded, since the filter options are
            // filled from the first response.
            if (mGoodsListResultBean != null) {
                Intent intent = new Intent(this, FilterActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_filter_in, R.anim.activity_filter_out);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Assumes the three radio button ids follow R.id.default_btn in order. Example: checking
        // the button with id default_btn + 2 gives index 2, so only mButtons[2] stays visible and
        // the price sort toggles.
        int index = checkedId - R.id.default_btn;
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
            // Unlike the btn2 click path, checking the price button starts at sell_price_up unless
            // sort is already sell_price_up.
            if (TextUtils.equals(sort, "sell_price_up")) {
                sort = "sell_price_down";
            } else {
                sort = "sell_price_up";
            }
        } else {
            // Index 0, or any id outside the three, clears the sort to the empty string.
            sort = "";
        }
        mGoodsListView.setSelection(0);
        resetArrowStatus();

    }

    /**
     * Clears all arrow icons, then puts one on the button that matches the sort; an empty or
     * unknown sort leaves none. It always requests page 1, and setRefreshing makes the coming
     * response replace the list instead of being appended.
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
        mPullToRefreshListView.setRefreshing();
    }

    private void doFinish() {
        // Opened from a push: the source tag is set, a broadcast is sent and the main activity is
        // started before this one finishes.
        if (mFromPush) {
            App.setSourceTag(DeviceUtils.getChannel(this));// 统计推送来源
            sendBroadcast(new Intent("action_reciver"));
            startActivity(new Intent(this, Hai360Activity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key gets the same event and exit path as the on-screen back button and is
        // consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.onEvent(this, "list_back");
            doFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored, and any result other than RESULT_OK leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            // Nulling the list makes the next response replace it instead of appending to stale
            // results.
            mGoodsListResultBean = null;
            // When filters changed, the next response keeps the existing filter options instead of
            // rebuilding them.
            isFilterRequest = FilterManager.getInstance().isFiltersChanged();
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.INVISIBLE);
            }
            if (mFialedView.getVisibility() == View.VISIBLE) {
                mFialedView.setVisibility(View.GONE);
            }
            mPullToRefreshListView.onRefreshComplete();
            // Pull and load-more UI are reset before the new page-1 request, because the old
            // paging no longer applies.
            mPullToRefreshListView.setMoreViewVisable(false);
            showProgress();
            getGoodsList(1);
        }
    }

}
