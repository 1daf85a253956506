/*
 * Holds the whole cart response as a list of orders and coordinates cart-wide selection, edit mode
 * and serialization across them. fromJson uses the inherited parseResult and isSuccess to decide
 * whether to parse the data array. Checked state lives at two levels, order and item, and the
 * cart-wide setters update both. syncCheckedFrom and updateFromCheckResult match orders by orderNo
 * and then delegate to the order bean's merge methods. The JSON builders produce payloads keyed
 * first by orderNo, then by combineId.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartResultBean extends CacheResultBean {
    private static final long serialVersionUID = -6131433989213297527L;

    public ArrayList<ShoppingcartOrderBean> orderBeans = new ArrayList<ShoppingcartOrderBean>();

    /**
     * 获取总的商品总数量
     */
    public int getTotalCount() {
        int count = 0;
        for (final ShoppingcartOrderBean fundBean : orderBeans) {
            count += fundBean.getTotalCount();
        }
        // When no available item contributes any quantity, the method falls back to counting
        // lines. For example, two orders with 1 and 2 items that are all out of stock give 3
        // instead of 0.
        if (count == 0 && orderBeans.size() != 0) {
            for (final ShoppingcartOrderBean fundBean : orderBeans) {
                count += fundBean.shoppingcartGoodsBeans.size();
            }
        }
        return count;
    }

    /**
     * 获取已选中的商品数量
     */
    public int getCheckedCount() {
        int count = 0;
        for (final ShoppingcartOrderBean orderBean : orderBeans) {
            // Items in an unchecked order are not counted, even if they are individually checked.
            if (orderBean.isChecked) {
                count += orderBean.getCheckedCount();
            }
        }
        return count;
    }

    public void setAllChecked(boolean isAllChecked) {
        for (final ShoppingcartOrderBean orderBean : orderBeans) {
            orderBean.isChecked = isAllChecked;
            for (final ShoppingcartGoodsBean goodsBean : orderBean.shoppingcartGoodsBeans) {
                // Every order flag changes, but unavailable items keep whatever flag they already
                // had.
                if (!goodsBean.isUnavailable()) {
                    goodsBean.isChecked = isAllChecked;
                }
            }
        }
    }

    public void setShowEdit(boolean isShowEdit) {
        for (final ShoppingcartOrderBean orderbeans : orderBeans) {
            for (final ShoppingcartGoodsBean goodsBean : orderbeans.shoppingcartGoodsBeans) {
                if (!goodsBean.isUnavailable()) {
                    // Edit mode is switched only on available items; unavailable ones keep their
                    // previous isShowEdit value.
                    goodsBean.isShowEdit = isShowEdit;
                }
            }
        }
    }

    public void updateFromCheckResult(CheckShoppingcartResultBean checkedResultBean) {
        for (ShoppingcartOrderBean checkedOrderBean : checkedResultBean.orderBeans) {
            final ShoppingcartOrderBean orderBean = findOrderByNo(checkedOrderBean.orderNo);
            if (orderBean != null) {
                // Orders that are not in this cart are ignored. The disable message is replaced
                // even when the refreshed value is empty.
                orderBean.updateGoodsFrom(checkedOrderBean);
                orderBean.disableMessage = checkedOrderBean.disableMessage;
            }
        }
    }

    public JSONObject toCheckedJson() {
        final JSONObject jsonObject = new JSONObject();
        for (final ShoppingcartOrderBean orderBean : orderBeans) {
            // Guarded twice: the order's own toCheckedJson also returns null for unchecked orders.
            if (orderBean.isChecked) {
                final JSONObject checkedJson = orderBean.toCheckedJson();
                if (checkedJson != null) {
                    try {
                        // Produces, for example, {"orderNo": {"combineId": 2}}; a checked order
                        // with no checked available items still adds an empty object.
                        jsonObject.put(orderBean.orderNo, checkedJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    public JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        for (final ShoppingcartOrderBean orderBean : orderBeans) {
            // Writes only the unchecked or unavailable items of each order, not the full cart; an
            // order whose items are all checked and available contributes an empty object.
            final JSONObject cartJson = orderBean.toUncheckedJson();
            if (cartJson != null) {
                try {
                    jsonObject.put(orderBean.orderNo, cartJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    public void syncCheckedFrom(ShoppingcartResultBean shoppingcartResultBean) {
        if (shoppingcartResultBean != null) {
            for (final ShoppingcartOrderBean orderBean : orderBeans) {
                final ShoppingcartOrderBean matchedOrderBean =
                        shoppingcartResultBean.findOrderByNo(orderBean.orderNo);
                if (matchedOrderBean != null) {
                    // The order becomes checked only if at least one of its available items
                    // matched an item in the other cart and was checked there.
                    orderBean.isChecked = orderBean.syncCheckedFrom(matchedOrderBean);
                }
            }

        }
    }

    public ShoppingcartOrderBean findOrderByNo(String orderNo) {
        for (final ShoppingcartOrderBean orderBean : orderBeans) {
            if (TextUtils.equals(orderBean.orderNo, orderNo)) {
                return orderBean;
            }
        }
        return null;
    }

    public static ShoppingcartResultBean fromJson(JSONObject object) {
        ShoppingcartResultBean fundBean = null;
        // A failed status returns a bean with no orders instead of null; null comes only from a
        // JSON error while reading the data array. Orders that fail to parse are skipped.
        fundBean = new ShoppingcartResultBean();
        fundBean.parseResult(object);
        if (fundBean.isSuccess()) {
            try {
                final JSONArray jsonArray = object.getJSONArray("data");
                final int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    final ShoppingcartOrderBean orderBean =
                            ShoppingcartOrderBean.fromJson(jsonArray.getJSONObject(i));
                    if (orderBean != null) {
                        fundBean.orderBeans.add(orderBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fundBean = null;
            }
        }
        return fundBean;
    }
}
