/*
 * Turns a cart-check response into merged cost totals, a list of per-merchant orders and a list of
 * usable coupons, and then serves as the source for several request payloads. parse fills the
 * fields, and syncWithCache can then prune orders against the cart held by App. The build methods
 * and getters read orderBeans as it stands when they are called, so pruning first changes what
 * they emit. All state lives in public fields, which callers may also edit directly.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import com.daldalia.hai360.base.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckShoppingcartResultBean extends CacheResultBean {
    private static final long serialVersionUID = -6131433989213297527L;
    public float taxPrice;
    public float freightPrice;
    public boolean isCheckedPass;

    public float costPrice;
    public float totalWeight;

    public ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();
    public ArrayList<ShoppingcartOrderBean> orderBeans = new ArrayList<ShoppingcartOrderBean>();

    /**
     * Only the first order is consulted: its own message wins, and when that is empty the message
     * of its first goods entry is used instead. With no orders the result is the empty string.
     */
    public String getDisableMessage() {
        String disableMsg = "";
        if (this.orderBeans.size() > 0) {
            disableMsg = this.orderBeans.get(0).disableMessage;
            if (TextUtils.isEmpty(disableMsg) && this.orderBeans.get(0).shoppingcartGoodsBeans.size() > 0) {
                disableMsg = this.orderBeans.get(0).shoppingcartGoodsBeans.get(0).disableMessage;
            }
        }

        return disableMsg;
    }

    /**
     * Counts goods entries, not units: two orders holding 1 and 3 entries give 4, whatever each
     * entry's count is.
     */
    public int getGoodsCount() {
        int totalCount = 0;
        for (ShoppingcartOrderBean orderBean : this.orderBeans) {
            totalCount += orderBean.shoppingcartGoodsBeans.size();
        }

        return totalCount;
    }

    /**
     * Requires at least one order whose goods list is non-empty, otherwise get(0) throws. The
     * suffix is appended whenever the total entry count is not exactly 1, e.g. merchant M with
     * first item X and 3 entries gives "M: X" plus the suffix.
     */
    public String getSummary() {
        return orderBeans.get(0).merchantName + ": " + orderBeans.get(0).shoppingcartGoodsBeans.get(0).name
                + (this.getGoodsCount() == 1 ? "" : "等");
    }

    /**
     * Splits goods by isSimple into two id-to-count maps: an entry {id A, count 2, simple} lands
     * in goods as "A":2, and a non-simple one lands in product. The same id seen twice keeps the
     * last count, because put overwrites.
     */
    public JSONObject buildCountParams() {

        JSONObject root = new JSONObject();
        JSONObject products = new JSONObject();
        JSONObject goods = new JSONObject();

        try {
            for (ShoppingcartOrderBean orderBean : this.orderBeans) {
                for (ShoppingcartGoodsBean goodsBean : orderBean.shoppingcartGoodsBeans) {
                    if (goodsBean.isSimple) {
                        goods.put(goodsBean.id, goodsBean.count);
                    } else {
                        products.put(goodsBean.id, goodsBean.count);
                    }
                }
            }

            root.put("product", products);
            root.put("goods", goods);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root;

    }

    /**
     * Keys each order's toJson output by its orderNo. Orders whose toJson returns null are left
     * out, and a repeated orderNo keeps the later order.
     */
    public JSONObject buildOrderParams() {
        JSONObject root = new JSONObject();
        for (ShoppingcartOrderBean orderBean : this.orderBeans) {
            JSONObject orderParams = orderBean.toJson();
            if (orderParams != null) {
                try {
                    root.put(orderBean.orderNo, orderParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return root;
    }

    public static CheckShoppingcartResultBean parse(JSONObject json) {
        CheckShoppingcartResultBean resultBean = new CheckShoppingcartResultBean();
        // The header decides success; on failure the bean is returned with empty lists and zero
        // totals rather than null.
        resultBean.parseHeader(json);

        if (resultBean.isSuccess()) {
            // Any missing or mistyped key below, including one inside a single order or coupon
            // element, discards the whole result as null.
            try {
                JSONObject data = json.getJSONObject("data");

                JSONObject mergeOrderCost = data.getJSONObject("merge_order_cost");
                resultBean.taxPrice = (float) mergeOrderCost.getDouble("tax");
                resultBean.freightPrice = (float) mergeOrderCost.getDouble("delivery_price_rmb");
                resultBean.costPrice = (float) mergeOrderCost.getDouble("total_cost_rmb");
                resultBean.totalWeight = (float) mergeOrderCost.getDouble("total_weight");
                resultBean.isCheckedPass = mergeOrderCost.getBoolean("is_pass_order_submit");

                JSONArray cartOrderList = data.getJSONArray("cart_order_list");
                int orderCount = cartOrderList.length();
                for (int i = 0; i < orderCount; i++) {
                    ShoppingcartOrderBean orderBean = ShoppingcartOrderBean.fromJson(cartOrderList.getJSONObject(i));
                    if (orderBean != null) {
                        resultBean.orderBeans.add(orderBean);
                    }
                }

                JSONArray couponList = data.getJSONArray("coupon_list");
                int couponCount = couponList.length();
                for (int i = 0; i < couponCount; i++) {
                    CouponBean couponBean = CouponBean.parse(couponList.getJSONObject(i));
                    if (couponBean != null) {
                        resultBean.couponBeans.add(couponBean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                resultBean = null;
            }
        }

        return resultBean;
    }

    public void syncWithCache() {
        ArrayList<ShoppingcartOrderBean> toRemove = new ArrayList<ShoppingcartOrderBean>();
        ShoppingcartOrderBean cacheOrder;
        // Orders with no cached counterpart are kept untouched, and a cached order that is
        // unchecked drops the whole order. Otherwise the cached order is handed to
        // removeUncheckedGoodsFrom.
        for (ShoppingcartOrderBean orderBean : this.orderBeans) {
            cacheOrder = App.getInstance().getOrderByNo(orderBean.orderNo);
            if (cacheOrder != null && !cacheOrder.isChecked) {
                toRemove.add(orderBean);
            } else if (cacheOrder != null) {
                orderBean.removeUncheckedGoodsFrom(cacheOrder);
            }
        }

        // Removal waits until here because removing from orderBeans inside the for-each would
        // throw ConcurrentModificationException.
        this.orderBeans.removeAll(toRemove);
    }

    /**
     * Flattens every goods entry of every order into one array of {sku_id, count} objects; unlike
     * buildCountParams, repeated ids stay as separate elements.
     */
    public JSONArray buildGoodsArray() {
        JSONArray root = new JSONArray();
        try {
            for (ShoppingcartOrderBean orderBean : this.orderBeans) {
                for (ShoppingcartGoodsBean goodsBean : orderBean.shoppingcartGoodsBeans) {
                    JSONObject item = new JSONObject();
                    item.put("sku_id", goodsBean.id);
                    item.put("count", goodsBean.count);

                    root.put(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root;

    }

}
