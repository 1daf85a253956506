/*
 * Holds a shopping cart as a list of orders, each with its goods, and keeps their checked and edit
 * states in step. parseFromJson fills the orders. applyCheckResult and syncCheckedState merge
 * another result into this one by matching orderNo through findOrder. buildCheckedJson and
 * buildAllJson turn the orders back into one JSON object keyed by orderNo, while the counting
 * methods only read state.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartResultBean extends CacheResultBean {

    private static final long serialVersionUID = -6131433989213297527L;

    public ArrayList<ShoppingcartOrderBean> orderBeans = new ArrayList<ShoppingcartOrderBean>();

    /**
     * Sums each order's total count. If that sum is zero while orders exist, it falls back to
     * counting goods entries: two orders reporting 0, with 3 and 2 goods, give 5.
     */
    public int getTotalItemCount() {
        int count = 0;
        for (ShoppingcartOrderBean order : orderBeans) {
            count += order.getTotalCount();
        }
        if (count == 0 && orderBeans.size() != 0) {
            for (ShoppingcartOrderBean order : orderBeans) {
                count += order.shoppingcartGoodsBeans.size();
            }
        }

        return count;
    }

    /**
     * Counts over every order, whether or not the order itself is checked.
     */
    public int getValidItemCount() {
        int count = 0;
        for (ShoppingcartOrderBean order : orderBeans) {
            count += order.getCheckedCount();
        }
        return count;
    }

    /**
	 * @return the sum of the checked type counts of all checked orders
	 */
    public int getCheckedItemCount() {
        int count = 0;
        for (ShoppingcartOrderBean order : orderBeans) {
        	if (order.isChecked)
        		count += order.getCheckedTypeCount();
        }

        return count;
    }

    /**
     * Each order's flag is set as given. An item is checked only when its stock is non-zero, it is
     * not deleted and it is self-sale, so an out-of-stock item stays unchecked even when
     * everything is checked.
     */
    public void setAllChecked(boolean isChecked) {
        for (ShoppingcartOrderBean order : orderBeans) {
            order.isChecked = isChecked;
            for (ShoppingcartGoodsBean item : order.shoppingcartGoodsBeans) {
                item.isChecked = isChecked && (item.storeNum != 0)
                        && (!item.isDel) && item.is_self_sale;
            }
        }
    }

    /**
     * Items that isInvalid reports as unbuyable keep their previous edit flag.
     */
    public void setAllShowEdit(boolean isShowEdit) {
        for (ShoppingcartOrderBean order : orderBeans) {
            for (ShoppingcartGoodsBean item : order.shoppingcartGoodsBeans) {
                if (item.isInvalid() == false) {
                    item.isShowEdit = isShowEdit;
                }
            }
        }
    }

    /**
     * Orders in the check result with no matching local orderNo are ignored. Local orders missing
     * from the result keep their goods and message.
     */
    public void applyCheckResult(CheckShoppingcartResultBean resultBean) {
        for (ShoppingcartOrderBean resultOrder : resultBean.orderBeans) {
            ShoppingcartOrderBean order = findOrder(resultOrder.orderNo);
            if (order != null) {
                order.replaceGoods(resultOrder);
                order.disableMessage = resultOrder.disableMessage;
            }
        }
    }

    /**
     * Only checked orders whose toCheckedJson gives a non-null node are added. A repeated orderNo
     * replaces the earlier node under that key.
     */
    public JSONObject buildCheckedJson() {
        JSONObject rootNode = new JSONObject();
        for (ShoppingcartOrderBean order : orderBeans) {
            if (order.isChecked) {
                JSONObject orderNode = order.toCheckedJson();
                if (orderNode != null) {
                    try {
                        rootNode.put(order.orderNo, orderNode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return rootNode;
    }
    
    /**
     * Same shape as buildCheckedJson, but covers every order through toUncheckedJson, whatever its
     * checked state.
     */
    public JSONObject buildAllJson() {
        JSONObject rootNode = new JSONObject();
        for (ShoppingcartOrderBean order : orderBeans) {
            JSONObject orderNode = order.toUncheckedJson();
            if (orderNode != null) {
                try {
                    rootNode.put(order.orderNo, orderNode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return rootNode;
    }

    /**
     * A null argument does nothing. Orders without a match keep their state, and matched orders
     * take the flag returned by syncCheckedFrom.
     */
    public void syncCheckedState(ShoppingCartResultBean otherBean) {
        if (otherBean == null)
            return;

        for (ShoppingcartOrderBean thisOrder : orderBeans) {
            ShoppingcartOrderBean otherOrder = otherBean.findOrder(thisOrder.orderNo);

            if (otherOrder != null) {
                thisOrder.isChecked = thisOrder.syncCheckedFrom(otherOrder);
            }
        }
    }

    /**
     * A linear search that returns the first match. TextUtils.equals treats two null order numbers
     * as equal.
     */
    public ShoppingcartOrderBean findOrder(String orderNo) {
        for (ShoppingcartOrderBean order : orderBeans) {
            if (TextUtils.equals(order.orderNo, orderNo)) {
                return order;
            }
        }

        return null;
    }

    public static ShoppingCartResultBean parseFromJson(JSONObject json) {
        JSONArray jsonArray;
        ShoppingCartResultBean resultBean = new ShoppingCartResultBean();
        resultBean.parseCommon(json);

        // On failure the order list stays empty and data is never read.
        if (!resultBean.isSucceed()) {
            return resultBean;
        }
        
        try {
            jsonArray = json.getJSONArray("data");
            int size = jsonArray.length();

            for (int i = 0; i < size; i++) {
                ShoppingcartOrderBean orderBean = ShoppingcartOrderBean
                        .fromJson(jsonArray.getJSONObject(i));
                if (orderBean != null) {
                    resultBean.orderBeans.add(orderBean);
                }
            }
        } catch (JSONException e) {
            // A missing data array or a non-object element makes the whole result null, while
            // orders that fromJson rejects are only skipped.
            resultBean = null;
            e.printStackTrace();
        }
        return resultBean;
    }
}
