/*
 * One value of a product parameter. Its sku is the segment matched against combination keys, and
 * enable stays true until updateEnable decides otherwise.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsParamValueBean extends FieldDumpBean implements Serializable {
    private static final long serialVersionUID = -628748551111316455L;

    public String name; // 商品详情中参数的name
    public String sku; // sku名称
    public String colorImg; // 某个参数的图片
    public boolean enable = true;

    public static GoodsParamValueBean parseFromJson(JSONObject object) {
        GoodsParamValueBean bean = new GoodsParamValueBean();
        // optString leaves missing fields as empty strings, never null.
        bean.name = object.optString("name");
        bean.sku = object.optString("sku");
        bean.colorImg = object.optString("color_img");
        return bean;
    }

    @Override
    public String toString() {
        return "name : " + name + " sku : " + sku + " colorImg : " + colorImg;
    }
}
