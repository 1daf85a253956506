/*
 * Holds one product's detail page data parsed from a server response, and caches it on disk for
 * two hours. parseFromJson fills the scalar fields first. It then builds the map of purchasable
 * combinations and the list of selectable parameters, and marks each parameter value enabled when
 * some combination holds it at that parameter's position. getStoreMsg, getGoodsParamsMapBean and
 * getParamNames read those structures after parsing. saveToCache stamps the save time and writes
 * the whole object, and loadFromCache drops a copy once that stamp is more than two hours old.
 */
package com.elnofen.hai360.bean;

import android.content.Context;
import android.text.TextUtils;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.utils.ObjectStorage;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailResultBean extends BaseResultBean implements Serializable {
    private static final long serialVersionUID = -8778045384147844105L;

    /**
     * 商品详情描述信息
     */
    public String content;
    /**
     * 产品销量
     */
    public int saleNumber;
    /**
     * 商户名称
     */
    public String merchatName;
    /**
     * 商户所在地
     */
    public String merchatArea;
    /**
     * 库存量
     */
    public int storeNumber;
    /**
     * 商品ID
     */
    public String id;

    /**
     * Read with optString, so it is an empty string rather than null when sku_id is absent; the
     * same holds for spuId.
     */
    public String skuId;

    public String spuId;
    /**
     * 商品图片
     */
    public String paiyunimg;
    /**
     * 商品编号
     */
    public String goodsNo;
    /**
     * 商品名称
     */
    public String name;

    public String ename;
    /**
     * 市场价格（人民币）
     */
    public float marketPrice;

    /**
     * 售卖价格
     */
    public float sellPrice;
    /**
     * 重量
     */
    public float weight;
    /**
     * sku标识
     */
    public String sku;
    /**
     * 品牌id
     */
    public String brandId;

    /**
     * 售卖价格，RMB
     */
    public String sellPriceRmb;
    /**
     * 货币图标
     */
    public String currencySymbol;

    public int favoriteNumber;

    public int visit;
    // 购买最大量
    public int buyMax;
    // 购买最小量
    public int buyMin;

    public String tips;

    public String sourecUrl;
    // h5 页面链接
    public String h5URL;
    public String brandName;
    public String actTag;
    // 运费
    public String freight;
    // 商户介绍
    public String merchant_produce;
    // 品牌故事
    public String story;
    public boolean isStore = false;

    /**
     * Returns the stock message of the first combination whose sku equals this product's sku. It
     * returns an empty string when maps is null or nothing matches, and TextUtils.equals treats
     * two null skus as equal.
     */
    public String getStoreMsg() {
        String msg = "";
        if (maps != null) {
            for (GoodsParamsMapBean map : maps.goodsParamsMapBeans) {
                if (TextUtils.equals(map.sku, sku)) {
                    return map.storeMsg;
                }
            }
        }
        return msg;
    }

    public boolean isParamsEmpty() {
        return params == null || params.isEmpty();
    }

    public ArrayList<GoodsParamKeyValuesBean> params;

    public GoodsParamsMapListBean maps;

    /**
     * Linear lookup of a combination by its full underscore-joined key. Returns null when maps is
     * null or no key matches.
     */
    public GoodsParamsMapBean getGoodsParamsMapBean(String key) {
        if (maps != null) {
            for (int i = 0, n = maps.goodsParamsMapBeans.size(); i < n; ++i) {
                if (TextUtils.equals(maps.goodsParamsMapBeans.get(i).key, key)) {
                    return maps.goodsParamsMapBeans.get(i);
                }
            }
        }
        return null;
    }

    public String mRecommendReason;

    /**
     * Joins parameter names with the Chinese enumeration comma after every name but the last, so
     * names 颜色 and 尺码 give 颜色、尺码. Returns an empty string when params is null or empty.
     */
    public String getParamNames() {
        String names = "";
        if (params != null) {
            for (int i = 0, n = params.size(); i < n; ++i) {
                if (i < n - 1) {
                    names += params.get(i).name + "、";
                } else
                    names += params.get(i).name;
            }
        }
        return names;
    }

    /**
     * Built once at class load from App.filesDir as it stands then; {0} is filled in by
     * getCachePath.
     */
    private static final String CACHE_PATH = App.filesDir + "goods_detail_{0}.hai360";

    /**
     * Millisecond time of the last saveToCache. It is serialized with the object, so loadFromCache
     * can judge the copy's age.
     */
    private long cacheTime;

    /**
     * 3600 × 2 × 1000 = 7,200,000 ms, that is two hours.
     */
    private static long TIME_OUT_VALUE = 3600l * 2 * 1000;

    public static GoodsDetailResultBean parseFromJson(JSONObject object) {
        GoodsDetailResultBean bean = new GoodsDetailResultBean();
        // parseCommon sets the response status. Fields are read only when isSucceed reports
        // success; otherwise the bean is returned with its defaults.
        bean.parseCommon(object);
        if (bean.isSucceed()) {
            try {
                JSONObject jsondata = object.getJSONObject("data");
                // The brand block is optional: a missing, null or malformed brand_dict only leaves
                // story null and does not stop the parse.
                try {
                    JSONObject brand_dict = (!jsondata.isNull("brand_dict")) ? jsondata.getJSONObject("brand_dict")
                            : null; // 商品品牌信息
                    if (brand_dict != null && !brand_dict.isNull("story")) {
                        bean.story = brand_dict.getString("story");
                    }
                } catch (JSONException e) {
                }
                // From here on, the get* calls require their keys. The first missing or mistyped
                // key throws to the outer catch, which keeps the fields already set and still
                // returns the bean.
                bean.tips = jsondata.getString("tip");
                JSONObject merchant = jsondata.getJSONObject("merchant"); // 商户信息
                bean.merchant_produce = merchant.getString("intro");
                bean.id = jsondata.getString("id");
                bean.skuId = jsondata.optString("sku_id");
                bean.spuId = jsondata.optString("spu_id");

                bean.name = jsondata.getString("name");
                bean.mRecommendReason = jsondata.optString("recommend_reason");
                bean.goodsNo = jsondata.getString("goods_no");
                bean.sellPrice = (float) jsondata.getDouble("sell_price");
                bean.marketPrice = (float) jsondata.getDouble("market_price_rmb");
                bean.sku = jsondata.optString("sku");
                JSONObject currency = jsondata.getJSONObject("currency_info");
                bean.currencySymbol = currency.getString("s_logan");
                JSONObject merchant_info = jsondata.getJSONObject("oversea_merchat");
                bean.merchatName = merchant_info.getString("s_name");
                bean.merchatArea = merchant_info.getString("s_region");
                bean.storeNumber = jsondata.getInt("store_nums");
                bean.paiyunimg = jsondata.getString("paiyunimg");
                bean.saleNumber = jsondata.getInt("sale");
                bean.content = jsondata.getString("content");
                bean.weight = (float) jsondata.getDouble("weight");
                bean.brandId = jsondata.getString("brand_id");
                bean.visit = jsondata.getInt("visit");
                bean.favoriteNumber = jsondata.getInt("favorite");
                bean.buyMax = jsondata.getInt("buy_num_max");
                bean.buyMin = jsondata.getInt("buy_num_min");
                bean.sourecUrl = jsondata.getString("source_url");
                bean.actTag = jsondata.getString("act_tag");
                bean.brandName = jsondata.getString("brand");
                bean.h5URL = jsondata.getString("h5_url");
                bean.freight = jsondata.getString("freight");
                bean.sellPriceRmb = jsondata.getString("sell_price_rmb");
                // GoodsParamsMapListBean
                JSONObject specMap = jsondata.getJSONObject("spec_map");
                // A failure reading the combination map is swallowed and leaves maps null, which
                // makes updateEnable below disable every parameter value.
                try {
                    JSONObject map = specMap.getJSONObject("map");
                    bean.maps = GoodsParamsMapListBean.parseFromJson(map);
                } catch (Exception e) {
                }

                bean.params = new ArrayList<GoodsParamKeyValuesBean>();
                JSONArray keys = specMap.getJSONArray("keys"); // 商品参数
                final int size = keys.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject item = keys.getJSONObject(i);
                    GoodsParamKeyValuesBean keyValueBean = GoodsParamKeyValuesBean.parseFromJson(item);
                    if (keyValueBean != null) {
                        bean.params.add(keyValueBean);
                        // index is the position in the keys array. It must be set before
                        // updateEnable, which compares each value's sku with the key segment at
                        // that position.
                        keyValueBean.index = i;
                        keyValueBean.updateEnable(bean.maps);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns null when no cache file can be read or the copy is older than TIME_OUT_VALUE; a copy
     * saved 7,200,001 ms ago is discarded.
     */
    public static GoodsDetailResultBean loadFromCache(String id) {
        GoodsDetailResultBean bean = (GoodsDetailResultBean) ObjectStorage.readObject(getCachePath(id));
        if (bean != null) {
            long current = System.currentTimeMillis();
            if (current - bean.cacheTime > TIME_OUT_VALUE) {
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Stamps cacheTime before writing so the stored copy carries its own save time. The file name
     * comes from id, so id must already be set.
     */
    public void saveToCache(Context context) {
        cacheTime = System.currentTimeMillis();
        ObjectStorage.writeObject(getCachePath(id), this);
    }

    /**
     * Appends the digit 1 to the id before substitution, so id 42 gives goods_detail_421.hai360
     * under App.filesDir.
     */
    protected static String getCachePath(String id) {
        return MessageFormat.format(CACHE_PATH, id + "1");
    }
}
