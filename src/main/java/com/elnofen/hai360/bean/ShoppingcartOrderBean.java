/*
 * Models one merchant group of the shopping cart: its totals, a currency line and a list of
 * ShoppingcartGoodsBean items, with helpers that count, check, merge and serialize those items.
 * fromJson builds a group from the server object and appends "product" entries before "goods"
 * entries. The counting and checked-item helpers skip items whose isInvalid reports true, and
 * items are matched across groups by combineId. assignItemIds must run before findGoodsByItemId
 * can find anything, since itemId is only set there.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartOrderBean extends FieldDumpBean implements Serializable {

    private static final long serialVersionUID = 5579701636523590408L;

    public String orderNo;
    public float sum;
    public float sumRmb;
    public float weight;
    public float volume;
    public String tax;
    /**
     * This is the group-level check flag; toCheckedJson returns null unless it is set, whatever
     * the items' own flags are.
     */
    public boolean isChecked;
    public ArrayList<ShoppingcartGoodsBean> shoppingcartGoodsBeans = new ArrayList<>();

    /**
     * 商户ID
     */
    public int iMid;

    /**
     * 积分数
     */
    public int sendPoint;

    /**
     * 优惠券金额
     */
    public float couponAmount;

    /**
     * 商家名
     */
    public String merchantName;

    /**
     * 选中商品的运费(人民币)
     */
    public float deliveryPriceRmb;

    /**
     * 币种信息
     */
    public String currencyInfo;

    /**
     * 选中商品总价(人民币)
     */
    public float totalCostRmb;

    /**
     * 商品成本-优惠券
     */
    public float totalCostRmbAfterCoupon;

    /**
     * 组ID，用于生成商品的itemId
     */
    public int groupId;
    /**
     * fromJson never fills this; only setRemark sets it.
     */
    private String remark;

    /**
     * 不可选择原因
     */
    public String disableMessage;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 获取总件数，跳过失效的商品
     */
    public int getTotalCount() {
        // Sums quantities, not item rows: two valid items with counts 2 and 3 give 5.
        int totalCount = 0;
        for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
            if (!shoppingcartGoodsBean.isInvalid()) {
                totalCount += shoppingcartGoodsBean.count;
            }
        }
        return totalCount;
    }

    /**
     * 被选中的件数
     */
    public int getCheckedCount() {
        int checkedCount = 0;
        for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
            if (shoppingcartGoodsBean.isChecked && !shoppingcartGoodsBean.isInvalid()) {
                checkedCount += shoppingcartGoodsBean.count;
            }
        }
        return checkedCount;
    }

    /**
     * 被选中的类型数
     */
    public int getCheckedTypeCount() {
        // Counts rows instead of quantities: the same two items, if checked, give 2.
        int count = 0;
        for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
            if (shoppingcartGoodsBean.isChecked && !shoppingcartGoodsBean.isInvalid()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否已选中商品
     */
    public boolean hasCheckedGoods() {
        boolean hasCheckedGoods = false;
        // Stops at the first checked valid item; an empty list gives false.
        for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
            if (shoppingcartGoodsBean.isChecked && !shoppingcartGoodsBean.isInvalid()) {
                hasCheckedGoods = true;
                break;
            }
        }
        return hasCheckedGoods;
    }

    public boolean containsGoods(ShoppingcartGoodsBean goodsBean) {
        boolean has = false;
        for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
            // Compares goodsId case-insensitively instead of combineId, which the other lookups
            // use; the goodsId of each list item must be non-null.
            if (shoppingcartGoodsBean.goodsId.equalsIgnoreCase(goodsBean.goodsId)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Puts each incoming item in place of the existing item with the same combineId and carries
     * over the old check flag, so a refresh keeps the user's selection. Incoming items with no
     * match are dropped, so the list never grows.
     */
    public void replaceGoods(ShoppingcartOrderBean shoppingcartOrderBean) {
        ArrayList<ShoppingcartGoodsBean> replaceGoodsBeans = shoppingcartOrderBean.shoppingcartGoodsBeans;
        for (ShoppingcartGoodsBean newGoods : replaceGoodsBeans) {
            ShoppingcartGoodsBean oldGoods = findGoodsByCombineId(newGoods.combineId);
            if (oldGoods != null) {
                // Removing and then adding at the same index keeps the list order.
                int position = shoppingcartGoodsBeans.indexOf(oldGoods);
                shoppingcartGoodsBeans.remove(position);
                newGoods.isChecked = oldGoods.isChecked;
                shoppingcartGoodsBeans.add(position, newGoods);
            }
        }
    }

    public boolean hasDisableMessage() {
        return !TextUtils.isEmpty(disableMessage);
    }

    public void setAllChecked(boolean checked) {
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            // Items with zero stock, deleted items and items that are not self-sale are always
            // left unchecked, even when checking all.
            goods.isChecked = checked && !(goods.storeNum == 0 || goods.isDel || !goods.is_self_sale);
        }
    }

    /**
     * 选中的商品JSON object
     */
    public JSONObject toCheckedJson() {
        if (isChecked) {
            try {
                JSONObject json = new JSONObject();
                for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
                    if (shoppingcartGoodsBean.isChecked && !shoppingcartGoodsBean.isInvalid()) {
                        // Keys are combineIds and values are quantities, e.g. {"A":2} for a
                        // checked item A with count 2.
                        json.put(shoppingcartGoodsBean.combineId, shoppingcartGoodsBean.count);
                    }
                }
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 未被选中的商品JSON
     */
    public JSONObject toUncheckedJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
                // This filter is the exact complement of the item filter in toCheckedJson: an item
                // lands here when it is unchecked or invalid.
                if (!shoppingcartGoodsBean.isChecked || shoppingcartGoodsBean.isInvalid()) {
                    json.put(shoppingcartGoodsBean.combineId, shoppingcartGoodsBean.count);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * 全部商品JSON object
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            // Includes every item whatever its check state or validity; a repeated combineId keeps
            // only the last count.
            json = new JSONObject();
            for (ShoppingcartGoodsBean shoppingcartGoodsBean : shoppingcartGoodsBeans) {
                json.put(shoppingcartGoodsBean.combineId, shoppingcartGoodsBean.count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * 从现有的list中同步选中状态
     */
    public boolean syncCheckedFrom(ShoppingcartOrderBean group) {
        boolean hasChecked = false;
        // Copies check flags from another group by combineId. Items not found there, and invalid
        // items, keep their current flag. The return value reports whether any copied flag was
        // true.
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            ShoppingcartGoodsBean newGoods = group.findGoodsByCombineId(goods.combineId);
            if (newGoods != null && !goods.isInvalid()) {
                goods.isChecked = newGoods.isChecked;
                if (goods.isChecked) {
                    hasChecked = true;
                }
            }
        }
        return hasChecked;
    }

    public ShoppingcartGoodsBean findGoodsByCombineId(String combineId) {
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            // TextUtils.equals treats two nulls as equal, so a null combineId matches an item
            // whose combineId is null.
            if (TextUtils.equals(goods.combineId, combineId)) {
                return goods;
            }
        }
        return null;
    }

    /**
     * 给每个商品生成一个itemId用于标记
     */
    public void assignItemIds() {
        int size = shoppingcartGoodsBeans.size();
        for (int i = 0; i < size; i++) {
            ShoppingcartGoodsBean goodsBean = shoppingcartGoodsBeans.get(i);
            // Ids run from groupId + 1 upward, e.g. groupId 100 with three items gives 101, 102
            // and 103. Group ids therefore need gaps wider than any group's size to stay unique
            // across groups.
            goodsBean.itemId = groupId + i + 1;
            // type marks the position: 0 for the first item, 1 for the last and 2 for the middle
            // ones; a single item gets 0 because the first branch wins.
            if (i == 0) {
                goodsBean.type = 0;
            } else if (i == size - 1) {
                goodsBean.type = 1;
            } else {
                goodsBean.type = 2;
            }
        }
    }

    public ShoppingcartGoodsBean findGoodsByItemId(int id) {
        int size = shoppingcartGoodsBeans.size();
        for (int i = 0; i < size; i++) {
            ShoppingcartGoodsBean goodsBean = shoppingcartGoodsBeans.get(i);
            if (goodsBean.itemId == id) {
                return goodsBean;
            }
        }
        return null;
    }

    public static ShoppingcartOrderBean fromJson(JSONObject json) {
        try {
            ShoppingcartOrderBean shoppingcartOrderBean = new ShoppingcartOrderBean();
            // optDouble yields NaN for a missing key, so weight, deliveryPriceRmb and totalCostRmb
            // can be NaN.
            shoppingcartOrderBean.weight = (float) json.optDouble("selected_goods_total_weight");

            // These getters throw on a missing key, which ends the whole parse and returns null.
            shoppingcartOrderBean.volume = (float) json.getDouble("volume_weight_cost");
            shoppingcartOrderBean.sum = (float) json.getDouble("sum");
            shoppingcartOrderBean.sumRmb = (float) json.getDouble("sum_rmb");
            shoppingcartOrderBean.merchantName = json.getString("merchant_name");
            try {
                // A missing tax is tolerated and leaves tax null.
                shoppingcartOrderBean.tax = json.getString("selected_goods_tax");
            } catch (Exception e) {
            }
            shoppingcartOrderBean.orderNo = json.getString("pre_order_no");
            shoppingcartOrderBean.deliveryPriceRmb = (float) json.optDouble("seleceted_goods_delivery_price_rmb");
            shoppingcartOrderBean.disableMessage = json.optString("disable_msg");
            JSONObject jsonCurrencyInfo = json.getJSONObject("currency_info");
            // Builds a display line of the form 1<s_name> = <s_rate>人民币, e.g. s_name USD and
            // s_rate 6.8 give "1USD = 6.8人民币".
            shoppingcartOrderBean.currencyInfo = "1" + jsonCurrencyInfo.getString("s_name") + " = " + jsonCurrencyInfo.getString("s_rate") + "人民币";
            shoppingcartOrderBean.totalCostRmb = (float) json.optDouble("selected_goods_total_cost_rmb");

            try {
                // A missing i_mid or send_point skips the rest of this block but keeps the group.
                // The coupon fields after the failure then stay 0 rather than NaN.
                shoppingcartOrderBean.iMid = json.getInt("i_mid");
                shoppingcartOrderBean.sendPoint = json.getInt("send_point");
                shoppingcartOrderBean.couponAmount = (float) json.optDouble("coupon_amount");
                shoppingcartOrderBean.totalCostRmbAfterCoupon = (float) json.optDouble("total_cost_rmb_after_coupon");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray jsonProducts = json.optJSONArray("product");
            if (jsonProducts != null) {
                for (int i = 0, len = jsonProducts.length(); i < len; i++) {
                    ShoppingcartGoodsBean shoppingcartGoodsBean = ShoppingcartGoodsBean.parseFromJson(jsonProducts.getJSONObject(i));
                    if (shoppingcartGoodsBean != null) {
                        // isSimple tells the two sources apart: false for "product" entries and
                        // true for "goods" entries.
                        shoppingcartGoodsBean.isSimple = false;
                        shoppingcartOrderBean.shoppingcartGoodsBeans.add(shoppingcartGoodsBean);
                    }
                }
            }
            JSONArray jsonGoods = json.optJSONArray("goods");
            if (jsonGoods != null) {
                for (int i = 0, len = jsonGoods.length(); i < len; i++) {
                    ShoppingcartGoodsBean shoppingcartGoodsBean = ShoppingcartGoodsBean.parseFromJson(jsonGoods.getJSONObject(i));
                    if (shoppingcartGoodsBean != null) {
                        shoppingcartGoodsBean.isSimple = true;
                        shoppingcartOrderBean.shoppingcartGoodsBeans.add(shoppingcartGoodsBean);
                    }
                }
            }
            return shoppingcartOrderBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeUnselectedGoods(ShoppingcartOrderBean shoppingcartOrderBean) {
        ArrayList<ShoppingcartGoodsBean> toDeleteList = new ArrayList<>();
        // Prunes only when both groups share the same orderNo; otherwise nothing changes.
        if (!TextUtils.equals(orderNo, shoppingcartOrderBean.orderNo)) {
            return;
        }
        for (ShoppingcartGoodsBean goodsBean : shoppingcartGoodsBeans) {
            ShoppingcartGoodsBean resultGoodsBean = shoppingcartOrderBean.findGoodsByCombineId(goodsBean.combineId);
            // Removes the items that the other group lists as unchecked and keeps the items that
            // are absent there. Deletions are collected first because removing inside the for-each
            // would throw ConcurrentModificationException.
            if (resultGoodsBean != null && !resultGoodsBean.isChecked) {
                toDeleteList.add(goodsBean);
            }
        }
        shoppingcartGoodsBeans.removeAll(toDeleteList);

    }
}
