/*
 * Shows the basic information tab of a goods detail screen: prices, discount, weight, freight,
 * origin, merchant, spec summary, tax note, an image gallery, a row of image types and a row of
 * the shop's hot goods. Once the activity exists, onActivityCreated takes the sku id from the
 * activity's intent and either uses the cached detail or requests it with this fragment as
 * callback. Both paths end in applyGoodsData, which hands the bean to the host activity, fills the
 * views and then requests the hot goods by spu. The host must be a GoodsDetailActivity
 * implementing both listener interfaces declared at the end of the class.
 */
package com.elnofen.hai360.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.activity.BrowserActivity;
import com.elnofen.hai360.activity.GoodsDetailActivity;
import com.elnofen.hai360.adapter.GoodsImageAdapter;
import com.elnofen.hai360.adapter.HotGoodsAdapter;
import com.elnofen.hai360.adapter.RecommendGoodsAdapter;
import com.elnofen.hai360.base.BaseItemFragment;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsDetailNewResultBean;
import com.elnofen.hai360.bean.HotGoodsResult;
import com.elnofen.hai360.view.CustomScrollView;
import com.elnofen.hai360.view.MyHorizontalScrollView;
import com.elnofen.hai360.view.MyHotHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import kim.widget.GalleryIndicator;

/**
 * 商品详情基本信息页
 */
public class GoodsDetailOneFragment extends BaseItemFragment implements ApiClient.ApiCallback {

    public static final String EXTRA_GOODS = "goods";
    /**
     * Read from the host activity's intent in onActivityCreated, and written when a hot goods item
     * opens another detail screen.
     */
    public static final String EXTRA_GOODS_ID = "goods_id";
    public static final String EXTRA_SKU_ID = "sku_id";
    private static final String PRICE_FORMAT_TEMPLATE = "<font color=\"#ffcc00\">{0}</font>{1}";

    private OnGetGoodsDetailDataListener dataListener;
    private OnGoodsIsCanBuyListener buyListener;
    private String goodsId;

    private GoodsImageAdapter galleryAdapter;

    View rootView;
    /**
     * Set in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    GoodsDetailActivity activity;

    @Bind(R.id.detail_title)
    TextView title;
    @Bind(R.id.detail_price)
    TextView price;
    @Bind(R.id.detail_price1)
    TextView price1;
    @Bind(R.id.text_goodsdetail_discount)
    TextView tv_discount;
    @Bind(R.id.detail_price2)
    TextView price2;
    @Bind(R.id.detail_weight)
    TextView weight;
    @Bind(R.id.detail_freight)
    TextView freight;
    @Bind(R.id.detail_frome)
    TextView frome;
    @Bind(R.id.detail_merchant_name)
    TextView merchatName;
    @Bind(R.id.detail_params)
    TextView mTextView_specs;
    @Bind(R.id.detail_seleted_info)
    TextView seletedInfo;

    @Bind(R.id.detail_galley)
    Gallery mImageGallery;//轮播
    @Bind(R.id.goods_detail_indicator)
    GalleryIndicator mGalleryIndicator;
    @Bind(R.id.tv_goods_detail_tax)
    TextView mTextView_tax_value;//关税
    @Bind(R.id.layout_goodsdetail_horizontalScrollView)
    MyHorizontalScrollView mNormalHorizontalScrollView;//推荐商品
    @Bind(R.id.text_goodsdetail_recommend_reason)
    TextView mTextview_recommend_reason;//推荐理由
    @Bind(R.id.tv_hot_googs_hint)
    TextView mTextView_hot_goods_hint;//店内热销
    @Bind(R.id.layout_goodsdetail_hot_horizontalScrollView)
    MyHotHorizontalScrollView mHotHorizontalScrollView;//热销商品
    @Bind(R.id.layout_rate)
    LinearLayout layout_rate;
    @Bind(R.id.detail_scroll)
    CustomScrollView mParentView;

    private GoodsDetailNewResultBean goodsDetail;
    private RecommendGoodsAdapter recommendAdapter;
    private HotGoodsAdapter hotGoodsAdapter;
    /**
     * Starts as the sku id from the intent, is replaced in applyGoodsData with the sku actually
     * shown, and is reused by dismissLoadFailed to repeat the request.
     */
    private String skuId = null;

    public List<String> imageUrls = new ArrayList<String>();
    HotGoodsResult hotGoodsResult;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listeners are bound before the cast below, so a host missing either interface fails with
        // the message built in bindCallbacks.
        bindCallbacks(activity);
        this.activity = (GoodsDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one_goods_detail, container,
                false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sku id comes from the intent rather than from fragment arguments; without
        // EXTRA_SKU_ID nothing is loaded.
        skuId = activity.getIntent().getStringExtra(EXTRA_SKU_ID);


        if (skuId != null) {
            goodsDetail = GoodsDetailNewResultBean.loadFromCache(skuId);
            if (goodsDetail != null) {
                // Cached and network details both get specs and type images built before
                // applyGoodsData, which reads the built results.
                goodsDetail.buildSpuSpecs();
                goodsDetail.buildTypeImages();
                applyGoodsData();
            } else {
                //无缓存时请求网络
                showProgress();
                ApiClient.getGoodsDetail(skuId, true, GoodsDetailOneFragment.this);
            }
        }
    }

    @Override
    protected void loadData() {
    }

    private void setupViews() {
        hotGoodsResult = new HotGoodsResult();

        View v = rootView.findViewById(R.id.detail_photo_content);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Makes the photo area half of the screen's long side; for example, a 1920 px long side
        // gives a 960 px tall gallery.
        lp.height = Hai360Application.getScreenLongSide() / 2;
        v.setLayoutParams(lp);
        mGalleryIndicator.setPointResources(R.drawable.recommend_point_nor, R.drawable.recommend_point_sel);

        // 设置图片画廊监听
        mImageGallery.setOnItemSelectedListener(galleryItemSelectedListener);
        mImageGallery.setOnItemClickListener(galleryItemClickListener);

        // 创建图片画廊Adapter
        galleryAdapter = new GoodsImageAdapter(activity);

        // 设置Adapter
        mImageGallery.setAdapter(galleryAdapter);


    }

    @OnClick({R.id.tv_goods_detail_tax_rule, R.id.detail_params_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goods_detail_tax_rule:

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", "关税说明");
                intent.putExtra("APP_URL", "http://m.shop.example/about/tax");
                startActivity(intent);
                break;

            case R.id.detail_params_btn:
                activity.isShowParamsView();
                break;
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // Progress is hidden on every branch below, ending the spinner started before the request.
        if (result.isSuccess()) {
            hideProgress();
            goodsDetail = (GoodsDetailNewResultBean) result;
            if (goodsDetail != null) {
                goodsDetail.saveToCache(getActivity());
                goodsDetail.buildSpuSpecs();
                goodsDetail.buildTypeImages();
                applyGoodsData();
            }
        } else if (result.msg != null && "商品不存在".equals(result.msg)) {
            buyListener.changeSpecialViewShowState();
            hideProgress();
        } else {
            hideProgress();
            Hai360Application.showToast(result.msg);
            // Any other failure shows the message as a toast and the load-failed view on a white
            // background; dismissLoadFailed below repeats the request.
            showLoadFailed();
            setFailedBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Casts the host to each listener in turn and rethrows a ClassCastException naming the missing
     * interface, so the problem surfaces at attach time rather than on the first callback.
     */
    private void bindCallbacks(Activity activity) {
        try {
            dataListener = (OnGetGoodsDetailDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGetGoodsDetailDataListener");
        }
        try {
            buyListener = (OnGoodsIsCanBuyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGoodsIsCanBuyListener");
        }
    }

    /**
     * Requires goodsDetail to be loaded; several rows are hidden or given placeholder text when a
     * value is missing.
     */
    public void bindGoodsInfo() {
        if (goodsDetail.mGoodsName != null)
            title.setText(goodsDetail.mGoodsName);
        else
            title.setText("");

        price.setText("￥" + goodsDetail.mSalePriceRmb);
        // The foreign price follows in parentheses; for example, symbol $ and sale price 12 give
        // ($12).
        price1.setText("(" + goodsDetail.mCurrencySymbol + goodsDetail.mSalePrice + ")");

        if (!TextUtils.isEmpty(goodsDetail.mRecommendReason) && goodsDetail.mRecommendReason.length() > 0) {
            mTextview_recommend_reason.setVisibility(View.VISIBLE);
            mTextview_recommend_reason.setText(goodsDetail.mRecommendReason);
        }

        // The market price row shows only for a whole number above zero: "120" shows the row,
        // while "0" or null hides it.
        if (goodsDetail.mMarketPriceRmb != null && Integer.parseInt(goodsDetail.mMarketPriceRmb) > 0) {
            rootView.findViewById(R.id.detail_market_price_view).setVisibility(View.VISIBLE);
            price2.setText("市场参考价格:  ￥" + goodsDetail.mMarketPriceRmb);
        } else {
            rootView.findViewById(R.id.detail_market_price_view).setVisibility(View.GONE);
        }

        if (goodsDetail.mDiscount != null) {
            tv_discount.setVisibility(View.VISIBLE);
            // A discount of 8.5 shows as 8.5折; a null discount hides the label.
            tv_discount.setText(goodsDetail.mDiscount + "折");
        } else {
            tv_discount.setVisibility(View.GONE);
        }

        weight.setText(goodsDetail.mGoodsWeight + "kg");

        freight.setText(getString(R.string.freight) + ":￥" + goodsDetail.mFrieght);
        merchatName.setText(goodsDetail.mMerchantName);
        frome.setText(goodsDetail.mMerchantArea + "至中国");

        LinearLayout layoutParams = (LinearLayout) rootView.findViewById(R.id.detail_params_btn);
        layoutParams.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(goodsDetail.getSpecTypesString())) {
            mTextView_specs.setText(goodsDetail.getSpecTypesString());
        } else {
            mTextView_specs.setVisibility(View.VISIBLE);
            mTextView_specs.setText("无规格");
        }
        // When the sku has no spec values, the line stays blank if the goods has spec entries, or
        // reads as a regular item without specs; either way it is grayed.
        if (!TextUtils.isEmpty(goodsDetail.getSkuSpecValues())) {
            seletedInfo.setText(goodsDetail.getSkuSpecValues());
        } else {
            if (goodsDetail.mGoodsSpecType.mGoodsSpecBeans.size() > 0) {
                seletedInfo.setText("");
            } else {
                seletedInfo.setText("常规商品");
            }
            seletedInfo.setTextColor(getResources().getColor(R.color.gray_level3));
        }

        if (goodsDetail.tax_description != null) {
            mTextView_tax_value.setText(goodsDetail.tax_description);
        }else
        {
            layout_rate.setVisibility(View.GONE);
        }
    }


    private void applyGoodsData() {
        // Picks the sku to show: the current spec bean's sku when the sku is among the specs,
        // otherwise the bean's own sku. The host gets the bean and this sku before any view is
        // filled.
        if (goodsDetail.isSkuInSpecs()) {
            skuId = goodsDetail.getCurrentSpecBean().msku;
        } else {
            skuId = goodsDetail.sku;
        }
        dataListener.initGoodsData(goodsDetail, skuId);

        // 更新商品信息
        bindGoodsInfo();
        // 更新推荐数据
        bindRecommendList();
        // 加载店内热销数据
        loadSpuGoods(goodsDetail.spu);
    }

    /**
     * With image types present, the horizontal list shows one item per type and a tap swaps the
     * gallery to that type's images; with none, the gallery shows all goods images through
     * showImages with an empty name.
     */
    private void bindRecommendList() {
        if (goodsDetail != null) {
            if (goodsDetail.getImageTypes().size() > 0) {
                recommendAdapter = new RecommendGoodsAdapter(activity,
                        goodsDetail.getTypeImages());
                mNormalHorizontalScrollView.setAdapter(recommendAdapter);

                // 绑定事件
                mNormalHorizontalScrollView.setOnItemClickListener(new RecommendItemClickListener());
            } else
                showImages("");
        }
    }

    /**
     * Builds a new adapter from the current hotGoodsResult on each call, so each new response
     * replaces the list.
     */
    final void bindHotGoods() {
        if (hotGoodsResult != null) {
            // 创建Adapter
            hotGoodsAdapter = new HotGoodsAdapter(activity,
                    hotGoodsResult.mHotGoodsBean);

            mHotHorizontalScrollView.setAdapter(hotGoodsAdapter);

            // 绑定事件
            mHotHorizontalScrollView.setOnItemClickListener(new HotItemClickListener());
        }
    }

    /**
     * Opens a new detail screen for the tapped hot item, passing its sku and spu ids; the new
     * screen's fragment reads the sku id in onActivityCreated.
     */
    private class HotItemClickListener implements
            MyHotHorizontalScrollView.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // 跳转到商品详情页
            Intent intent = new Intent(activity, GoodsDetailActivity.class);
            intent.putExtra(EXTRA_SKU_ID, hotGoodsResult.mHotGoodsBean.get(position).sku_id);
            intent.putExtra(EXTRA_GOODS_ID, hotGoodsResult.mHotGoodsBean.get(position).spu_id);
            startActivity(intent);
        }
    }

    private class RecommendItemClickListener implements
            MyHorizontalScrollView.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // 按类型切换画廊图片
            showImages(goodsDetail.getImageTypes().get(position));
        }

    }

    // 加载店内热销数据
    private void loadSpuGoods(String spu) {
        // The spu string must hold a whole number, since it is parsed before the request; the
        // reply goes to responseListener, not to onResponse above.
        ApiClient.getHotGoods(responseListener, Integer.parseInt(spu));
    }

    ApiClient.ApiCallback responseListener = new ApiClient.ApiCallback() {

        @Override
        public void onResponse(BaseResultBean result) {
            if (result.isSuccess()) {
                // 店内热销bean
                HotGoodsResult hotGoods = (HotGoodsResult) result;
                if (hotGoods != null) {
                    // 绑定热销数据
                    hotGoodsResult = hotGoods;
                    bindHotGoods();
                }
            } else {
                Hai360Application.showToast(result.msg);
            }
        }
    };

    // add to cart
    public void addToCart(String sku) {
        // The quantity comes from the host activity's number view, with 1 when there is none; a
        // quantity of zero shows a tip and sends nothing.
        int num = 0;
        // 数量视图为空时默认数量为1
        if (activity.getNumberView() == null) {
            num = 1;
        } else {
            num = activity.getNumberView().getNumber();
        }
        if (num == 0) {
            Hai360Application.showToast(R.string.tip_num);
        } else {
            if (goodsDetail == null) {
                return;
            }
            // With spec types, the given sku is sent with isSpu false; with an empty spec string,
            // the sku argument is replaced by the bean's spu and isSpu stays true.
            boolean isSpu = true;
            // 有规格时按sku加入，否则传spu
            if (goodsDetail != null && !goodsDetail.getSpecTypesString().equals("")) {
                isSpu = false;
            } else {
                sku = goodsDetail.spu;
            }

            showProgress();
            ApiClient.addToCart(sku, num, isSpu,
                    new ApiClient.ApiCallback() {

                        @Override
                        public void onResponse(BaseResultBean result) {
                            hideProgress();
                            if (!result.isSuccess()) {
                                Hai360Application.showToast(result.msg);
                            }
                        }
                    });
        }
    }

    // show goods image
    public void showImages(String colorName) {

        imageUrls.clear();
        // An empty name selects all goods images, and any other name selects only that type's
        // images; the adapter is then refreshed with the new list.
        if (colorName.equals(""))
            imageUrls = goodsDetail.getGoodsImages();
        else
            imageUrls = goodsDetail.getImagesByType(colorName);


        galleryAdapter.setImages(imageUrls);
        galleryAdapter.notifyDataSetChanged();

        // The indicator shows only for more than one image: 3 images show it with three dots, and
        // 1 image hides it. The count is set either way.
        if (imageUrls.size() > 1)
            mGalleryIndicator.setVisibility(View.VISIBLE);
        else
            mGalleryIndicator.setVisibility(View.GONE);
        mGalleryIndicator.setCount(imageUrls.size());

        // 发送图片更新广播
        Intent intent = new Intent();
        // Broadcasts the first image url under key img_url, or a null url when the list is empty,
        // for any receiver registered for this action.
        intent.setAction("GoodsDetailImgReceiver");
        String imgUrl = null;
        if (imageUrls != null && imageUrls.size() > 0) {
            imgUrl = imageUrls.get(0);
        }
        intent.putExtra("img_url", imgUrl);
        activity.sendBroadcast(intent);

    }

    private AdapterView.OnItemSelectedListener galleryItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            mGalleryIndicator.setCurrent(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    private AdapterView.OnItemClickListener galleryItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };


    /**
     * 加载失败后重新请求商品数据
     */
    @Override
    public void dismissLoadFailed() {
        // Uses the current skuId and this fragment as callback, so the retry ends in onResponse
        // like the first request.
        super.dismissLoadFailed();
        showProgress();
        ApiClient.getGoodsDetail(skuId, true, this);

    }

    /**
     * Called from applyGoodsData with the loaded bean and the sku chosen for display, before the
     * views are filled.
     */
    public interface OnGetGoodsDetailDataListener {
        public void initGoodsData(GoodsDetailNewResultBean bean, String skuId);
    }

    /**
     * Called from onResponse when the server reports that the goods does not exist.
     */
    public interface OnGoodsIsCanBuyListener {
        //商品已经删除或商品不存在 提示页面改变UI
        public void changeSpecialViewShowState();
    }

}
