/*
 * Groups the cart items of one order number and derives counts, checked state and JSON payloads
 * keyed by combineId. fromJson builds the order and its items from the product and goods arrays,
 * marking items from goods as simple. The result bean drives the merging: updateGoodsFrom swaps in
 * refreshed items while keeping their checked flag, syncCheckedFrom copies checked flags from
 * another instance, and removeUncheckedGoodsFrom prunes items that another instance marks
 * unchecked. Unavailable items are left out of counts and the checked payload but are kept in the
 * unchecked one.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartOrderBean extends CacheableBean implements Serializable {
    private static final long serialVersionUID = 5579701636523590408L;
    public float sum;
    public float weight;
    public float volume;
    public float tax;
    public float sumRmb;
    public String orderNo;
    public float deliveryPriceRmb;
    public String merchantName;
    public String currencyInfo;
    public float totalCostRmb;
    public String disableMessage;

    /**
     * Items are kept in display order; assignItemIds derives each item's itemId and type from its
     * position in this list.
     */
    public ArrayList<ShoppingcartGoodsBean> shoppingcartGoodsBeans = new ArrayList<ShoppingcartGoodsBean>();
    public boolean isChecked;
    /**
     * Base offset for the itemIds of this order's items; it must be set before assignItemIds runs.
     */
    public int groupId;

    /**
     * 获取商品总数量
     */
    public int getTotalCount() {
        // Sums quantities, not lines: two available items with counts 2 and 3 give 5, and
        // unavailable items add nothing.
        int count = 0;
        for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            if (!goodsBean.isUnavailable()) {
                count += goodsBean.count;
            }
        }
        return count;
    }

    /**
     * 获取已选中商品数量
     */
    public int getCheckedCount() {
        int count = 0;
        for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            // Counts lines, not quantities, so the same two items, both checked, give 2.
            if (goodsBean.isChecked && !goodsBean.isUnavailable()) {
                count++;
            }
        }
        return count;
    }

    public boolean hasCheckedGoods() {
        for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            if (goodsBean.isChecked && !goodsBean.isUnavailable()) {
                return true;
            }
        }
        return false;
    }

    public boolean containsGoods(ShoppingcartGoodsBean checkedGoodsBean) {
        for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            // Matches on goodsId ignoring case, not on combineId, so a different combination of
            // the same goods still counts as a match. Each stored item needs a non-null goodsId
            // because equalsIgnoreCase is called on it.
            if (goodsBean.goodsId.equalsIgnoreCase(checkedGoodsBean.goodsId)) {
                return true;
            }
        }
        return false;
    }

    public void updateGoodsFrom(ShoppingcartOrderBean checkedOrderBean) {
        for (final ShoppingcartGoodsBean checkedGoodsBean : checkedOrderBean.shoppingcartGoodsBeans) {
            // A refreshed item replaces the existing item with the same combineId at the same
            // index, which keeps display order. Refreshed items with no match are dropped, not
            // appended.
            final ShoppingcartGoodsBean goodsBean = findGoodsByCombineId(checkedGoodsBean.combineId);
            if (goodsBean != null) {
                final int index = shoppingcartGoodsBeans.indexOf(goodsBean);
                shoppingcartGoodsBeans.remove(index);
                // The old checked flag is copied onto the new object before insertion, so the
                // user's selection survives the refresh.
                checkedGoodsBean.isChecked = goodsBean.isChecked;
                shoppingcartGoodsBeans.add(index, checkedGoodsBean);
            }
        }
    }

    public boolean hasDisableMessage() {
        return !TextUtils.isEmpty(disableMessage);
    }

    public void setAllChecked(boolean isAllChecked) {
        for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            goodsBean.isChecked = isAllChecked;
        }
    }

    public JSONObject toCheckedJson() {
        // Returns null when the order itself is unchecked, even if some of its items are checked;
        // the result bean skips null payloads.
        if (isChecked) {
            try {
                final JSONObject jsonObject = new JSONObject();
                for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
                    if (goodsBean.isChecked && !goodsBean.isUnavailable()) {
                        // Maps combineId to quantity, for example {"c1": 2}; if two items share a
                        // combineId, the later one overwrites the earlier entry.
                        jsonObject.put(goodsBean.combineId, goodsBean.count);
                    }
                }
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONObject toUncheckedJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
                // Selects unchecked or unavailable items. Unlike toCheckedJson, it does not
                // consult the order's own isChecked flag.
                if (!goodsBean.isChecked || goodsBean.isUnavailable()) {
                    jsonObject.put(goodsBean.combineId, goodsBean.count);
                }
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
                jsonObject.put(goodsBean.combineId, goodsBean.count);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies checked flags, matched by combineId, from another instance onto this order's
     * available items. It returns whether any of those items ended up checked, and the result bean
     * stores that value as the order's isChecked. Unmatched or unavailable items keep their
     * current flag and do not affect the return value.
     */
    public boolean syncCheckedFrom(ShoppingcartOrderBean shoppingcartOrderBean) {
        boolean isChecked = false;
        for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            final ShoppingcartGoodsBean matchedGoodsBean =
                    shoppingcartOrderBean.findGoodsByCombineId(goodsBean.combineId);
            if (matchedGoodsBean != null && !goodsBean.isUnavailable()) {
                goodsBean.isChecked = matchedGoodsBean.isChecked;
                if (goodsBean.isChecked) {
                    isChecked = true;
                }
            }
        }
        return isChecked;
    }

    public ShoppingcartGoodsBean findGoodsByCombineId(String combineId) {
        for (final ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
            // TextUtils.equals treats two nulls as equal, so a null combineId matches the first
            // item whose combineId is also null.
            if (TextUtils.equals(shoppingcartGoodsBean.combineId, combineId)) {
                return shoppingcartGoodsBean;
            }
        }
        return null;
    }

    public void assignItemIds() {
        int size = shoppingcartGoodsBeans.size();
        for (int i = 0; i < size; i++) {
            ShoppingcartGoodsBean shoppingcartGoodsBean = shoppingcartGoodsBeans.get(i);
            // itemId is groupId plus the 1-based position: with groupId 100 and three items, the
            // ids are 101, 102, 103 and the types are 0, 2, 1. A single item gets type 0 because
            // the first-position check runs first.
            shoppingcartGoodsBean.itemId = groupId + (i + 1);
            if (i == 0) {
                shoppingcartGoodsBean.type = 0;
            }
            else if (i == size - 1) {
                shoppingcartGoodsBean.type = 1;
            }
            else {
                shoppingcartGoodsBean.type = 2;
            }
        }
    }

    public ShoppingcartGoodsBean findGoodsByItemId(int itemId) {
        int size = shoppingcartGoodsBeans.size();
        // Linear search over the ids written by assignItemIds; returns the first item with that
        // id, or null.
        for (int i = 0; i < size; i++) {
            ShoppingcartGoodsBean shoppingcartGoodsBean = shoppingcartGoodsBeans.get(i);
            if (shoppingcartGoodsBean.itemId == itemId) {
                return shoppingcartGoodsBean;
            }
        }
        return null;
    }

    public static ShoppingcartOrderBean fromJson(JSONObject data) {
        ShoppingcartOrderBean fundBean = null;
        try {
            fundBean = new ShoppingcartOrderBean();
            // optDouble returns NaN when a key is absent, so weight, tax, deliveryPriceRmb and
            // totalCostRmb can be NaN. volume, sum and sumRmb use getDouble and abort the whole
            // order if missing.
            fundBean.weight = (float) data.optDouble("selected_goods_total_weight");
            fundBean.volume = (float) data.getDouble("volume_weight_cost");
            fundBean.sum = (float) data.getDouble("sum");
            fundBean.sumRmb = (float) data.getDouble("sum_rmb");
            fundBean.merchantName = data.getString("merchant_name");
            fundBean.tax = (float) data.optDouble("selected_goods_tax");
            fundBean.orderNo = data.getString("pre_order_no");
            fundBean.deliveryPriceRmb = (float) data.optDouble("seleceted_goods_delivery_price_rmb");
            fundBean.disableMessage = data.optString("disable_msg");

            JSONObject currencyInfo = data.getJSONObject("currency_info");
            String currencyName = currencyInfo.getString("s_name");
            String currencyRate = currencyInfo.getString("s_rate");
            // Builds a display string of the form 1, then the currency name, " = ", the rate and a
            // fixed suffix; for example, name X and rate 4.5 give "1X = 4.5" followed by that
            // suffix.
            fundBean.currencyInfo = "1" + currencyName + " = " + currencyRate + "人民币";
            fundBean.totalCostRmb = (float) data.optDouble("selected_goods_total_cost_rmb");
            // Items from product are added first and items from goods after them, so list order
            // follows this split; either array may be absent. Items that fail to parse are skipped
            // without failing the order.
            JSONArray jsonArray = data.optJSONArray("product");
            if(jsonArray != null){             
            	int length = jsonArray.length();
	            for (int i = 0; i < length; i++) {
	                final ShoppingcartGoodsBean goodsBean =
	                        ShoppingcartGoodsBean.fromJson(jsonArray.getJSONObject(i));
	                if (goodsBean != null) {
	                    // isSimple records which array the item came from: false for product, true
	                    // for goods.
	                    goodsBean.isSimple = false;
	                    fundBean.shoppingcartGoodsBeans.add(goodsBean);
	                }
	            }
            }
            
            JSONArray jsonArray2 = data.optJSONArray("goods");
            if(jsonArray2 != null){
	            int length = jsonArray2.length();
	            for (int i = 0; i < length; i++) {
	                final ShoppingcartGoodsBean goodsBean =
	                        ShoppingcartGoodsBean.fromJson(jsonArray2.getJSONObject(i));
	                if (goodsBean != null) {
	                    goodsBean.isSimple = true;
                        fundBean.shoppingcartGoodsBeans.add(goodsBean);
	                }
	            }
            }
           
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing required order field, or an array element that is not a JSON object,
            // discards the whole order.
            fundBean = null;
        }
        return fundBean;
    }

    public void removeUncheckedGoodsFrom(ShoppingcartOrderBean checkedOrderBean) {
        final ArrayList<ShoppingcartGoodsBean> uncheckedGoodsBeans =
                new ArrayList<ShoppingcartGoodsBean>();
        // Prunes only when both beans carry the same order number. Items the other instance does
        // not contain are kept; only items it explicitly marks unchecked are removed.
        if (TextUtils.equals(this.orderNo, checkedOrderBean.orderNo)) {
            for (final ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
                final ShoppingcartGoodsBean checkedGoodsBean =
                        checkedOrderBean.findGoodsByCombineId(goodsBean.combineId);
                if (checkedGoodsBean != null && !checkedGoodsBean.isChecked) {
                    uncheckedGoodsBeans.add(goodsBean);
                }
            }
            // Items are collected first and removed afterwards, because removing from the
            // ArrayList inside its for-each loop would throw ConcurrentModificationException.
            shoppingcartGoodsBeans.removeAll(uncheckedGoodsBeans);
        }
    }
}
