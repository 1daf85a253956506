/*
 * One purchasable combination of parameter values, with its price, stock and purchase limits. Its
 * key joins one value per parameter with underscores, in parameter order. The list parser sets the
 * key after parseFromJson, and the matching methods split it and compare segments by position.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamsMapBean extends FieldDumpBean implements Serializable {
    public static final String SKU_OUT_OF_STOCK = "SKU_OUT_OF_STOCK";

    private static final long serialVersionUID = 7816180900382179024L;

    public int buyMax;

    public int buyMin;

    public float sellPrice;
    // 人民币
    public float sellPriceRMB;

    public float market_price_rmb;
    // 固定重量
    public float fixWeight;
    // 库存量
    public int storeNumber;
    // goods的外链地址。
    public String sourceUrl;
    // 商品的配图
    public String paiyunimg;
    // Map的Key，各参数值以"_"分隔
    public String key;

    public String storeMsg;

    public String productId;
    /**
     * 运费（RMB）
     */
    public String freight;

    public String sku;

    public boolean isValid;

    public String validDescription;

    public boolean isStore;

    /**
     * Returns the segment at index when every non-empty selection at the other positions equals
     * this key's segment there, else null; empty selections act as wildcards. For example, key
     * red_L with merge [red, empty] and index 1 gives L, while merge [blue, empty] gives null. A
     * length mismatch also gives null, and index must be below the length.
     */
    public String getMatchedValue(int index, String[] merge) {
        String validKey = null;
        // String.split drops trailing empty segments, so key red_ yields one segment and fails the
        // length check against two selections.
        String[] keys = key.split("_");
        if (keys.length == merge.length) {
            for (int i = 0; i < keys.length; ++i) {
                String selectKey = merge[i];
                if (!TextUtils.isEmpty(selectKey) && i != index && !TextUtils.equals(selectKey, keys[i])) {
                    return validKey;
                }
            }
            validKey = keys[index];
        }
        return validKey;
    }

    public String[] splitKey() {
        return key.split("_");
    }

    public boolean matchesAt(int index, String string) {
        String[] keys = key.split("_");
        // The bounds check makes a key with too few segments simply not match.
        if (index >= keys.length) {
            return false;
        }
        return TextUtils.equals(keys[index], string);
    }

    public static GoodsParamsMapBean parseFromJson(JSONObject object) {
        GoodsParamsMapBean bean = null;
        try {
            bean = new GoodsParamsMapBean();
            bean.sellPriceRMB = (float) object.getDouble("sell_price_rmb");
            bean.sellPrice = (float) object.getDouble("sell_price");
            // market_price_rmb is optional; when it is absent or not a number, the field stays 0.
            try {
                bean.market_price_rmb = (float) object.getDouble("market_price_rmb");
            } catch (Exception e) {

            }
            bean.fixWeight = (float) object.getDouble("fix_weight");
            bean.storeNumber = object.getInt("store_nums");
            bean.sourceUrl = object.getString("source_url");
            bean.paiyunimg = object.getString("paiyunimg");
            bean.storeMsg = object.getString("msg_store"); // storeMsg

            bean.productId = object.getString("product_id");
            // Every other get* key is required. One missing key makes the whole entry null, and
            // the list parser then skips it.
            bean.sku = object.getString("sku");
            bean.isValid = object.getBoolean("is_valid");
            bean.validDescription = object.getString("valid_description");
            bean.freight = object.getString("freight");
            // buy_num_max is read as a string; a non-numeric value throws NumberFormatException,
            // which is handled like a JSONException.
            bean.buyMax = Integer.parseInt(object.getString("buy_num_max"));
            // optInt gives 0 when buy_num_min is absent.
            bean.buyMin = object.optInt("buy_num_min");
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    @Override
    public String toString() {
        return " sku : " + sku + " key: " + key;
    }
}
