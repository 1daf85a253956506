/*
 * Maps one store record from JSON onto public fields, with htag taken from the caller instead of
 * from the record. Every field is read with an opt accessor, so missing keys give defaults instead
 * of exceptions and fromJson always returns an object.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreBean extends FieldDumpBean implements Serializable {

    private static final long serialVersionUID = -6261308820346265552L;

    public int id;
    public String userId;
    public String userName;


    public String spuId;

    public String skuId;

    public double storePrice;

    public int merchantId;

    public String htag;

    public String ptag;

    public long createTime;

    public String cnTitle;

    public String subTitle;

    public String title;

    public int categoryId;

    public int categoryLevel1;

    public int categoryLevel2;

    public String merchantName;

    public String merchantEnName;

    public String iconUrl;

    public String brandName;

    public double rmbListPrice;

    public double finalPrice;

    public double rmbFinalPrice;

    public String mainImg;

    public int storeNum;

    public String[] img;

    public int pubishStatus;

    public boolean isValid;

    public int isSelfSale;

    public String deliveryPlaceName;

    public String deliveryTimeDesc;

    public static StoreBean fromJson(JSONObject json, String htag) {
        StoreBean goods = new StoreBean();
        goods.id = json.optInt("id");
        goods.userId = json.optString("user_id");
        goods.userName = json.optString("user_name");
        goods.spuId = json.optString("spu_id");
        goods.skuId = json.optString("sku_id");
        // The JSON key "price" feeds storePrice. optDouble gives NaN when a price is missing, here
        // and in rmbListPrice, finalPrice and rmbFinalPrice below.
        goods.storePrice = json.optDouble("price");
        goods.merchantId = json.optInt("merchant_id");
        // The caller supplies this, so all records in one StoreResultBean share that result's
        // htag.
        goods.htag = htag;
        goods.ptag = json.optString("ptag");
        // optLong gives 0 when create_time is missing.
        goods.createTime = json.optLong("create_time");
        goods.cnTitle = json.optString("cn_title");
        goods.subTitle = json.optString("sub_title");
        goods.title = json.optString("title");
        goods.categoryId = json.optInt("category_id");
        goods.categoryLevel1 = json.optInt("category_level1");
        goods.categoryLevel2 = json.optInt("category_level2");
        goods.merchantName = json.optString("merchant_name");
        goods.merchantEnName = json.optString("merchant_en_name");
        goods.iconUrl = json.optString("icon_url");
        goods.brandName = json.optString("brand_name");
        goods.rmbListPrice = json.optDouble("rmb_list_price");
        goods.finalPrice = json.optDouble("final_price");
        goods.rmbFinalPrice = json.optDouble("rmb_final_price");
        goods.mainImg = json.optString("main_img");
        goods.storeNum = json.optInt("store_num");

        // img stays null for a missing or empty array, never an array of length zero, so callers
        // must check it for null; each element is read with optString.
        JSONArray jsonImages = json.optJSONArray("img");
        if (jsonImages != null && jsonImages.length() > 0) {
            goods.img = new String[jsonImages.length()];
            for (int i = 0; i < jsonImages.length(); i++) {
                goods.img[i] = jsonImages.optString(i);
            }
        }

        // The JSON key "publish_status" feeds pubishStatus, and isSelfSale is kept as an int flag.
        goods.pubishStatus = json.optInt("publish_status");
        goods.isSelfSale = json.optInt("is_self_sale");
        goods.deliveryPlaceName = json.optString("delivery_place_name");
        goods.deliveryTimeDesc = json.optString("delivery_time_desc");
        // optBoolean defaults to false when is_valid is missing.
        goods.isValid = json.optBoolean("is_valid");
        return goods;
    }
}
