/*
 * Wraps the link details from a product response by parsing the data object into goodsLinkBean. A
 * missing or non-object data makes the method return null instead of a bean.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品链接信息
 */
public class GoodsLinkResultBean extends CacheResultBean {
	private static final long serialVersionUID = 4332100863660799130L;
	
	/**
	 * Stays this empty default when the response does not report success.
	 */
	public GoodsLinkBean goodsLinkBean = new GoodsLinkBean();

	// ================= parse from json ===============//
	public static GoodsLinkResultBean parseFromJson(JSONObject object) {
	    GoodsLinkResultBean data = new GoodsLinkResultBean();
        data.parseCommon(object);
        if (data.isSucceed()) {
            try {
                data.goodsLinkBean = GoodsLinkBean.parseFromJson(object.getJSONObject("data"));
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }
		return data;
	}

}
