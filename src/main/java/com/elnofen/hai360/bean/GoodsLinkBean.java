/*
 * Link details of one product, read with opt* calls so that absent keys give 0 or an empty string
 * instead of an error.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsLinkBean extends FieldDumpBean implements Serializable {
	private static final long serialVersionUID = 4425656321937484647L;

    public int isSelfSale;    //是否自营商品
    public String skuId;      //sku id
    public String spuId;      //spu id
    public String sourceUrl;  //商品外链URL

    // ================= parse from json ===============//

    public static GoodsLinkBean parseFromJson(JSONObject object) {
        GoodsLinkBean bean = new GoodsLinkBean();
        // Kept as the raw integer; 0 also covers a missing key.
        bean.isSelfSale = object.optInt("is_self_sale");
        bean.skuId = object.optString("sku_id");
        bean.sourceUrl = object.optString("source_url");
        bean.spuId = object.optString("spu_id");
        return bean;
    }
}
