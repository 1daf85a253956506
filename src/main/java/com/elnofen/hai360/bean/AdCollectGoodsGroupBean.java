/*
 * Builds a named group of goods from JSON, giving each goods item the group's tracking tag when
 * the item has none of its own.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AdCollectGoodsGroupBean extends FieldDumpBean implements Serializable {
	private static final long serialVersionUID = 2514540395034474205L;

	/**
	 * 分组名称
	 */
	public String goodsGroupName;

	/**
	 * 分组 描述
	 */
	public String goodsGroupExtraText;

	/**
	 * 上层传入的埋点信息
	 */
	public String goodsGroupHtag;

	/**
	 * 商品列表
	 */
	public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

	/**
	 * getString and getJSONArray throw on a missing or mistyped key. Any such failure, including
	 * one on a single array element, drops the whole group by returning null. GoodsBean results
	 * that are null are skipped.
	 */
	public static AdCollectGoodsGroupBean fromJson(JSONObject jo, String topHtag) {
		try {
			AdCollectGoodsGroupBean groupBean = new AdCollectGoodsGroupBean();
			groupBean.goodsGroupName = jo.getString("goods_group_name");
			groupBean.goodsGroupExtraText = jo.getString("goods_group_extra_text");
			groupBean.goodsGroupHtag = topHtag;
			JSONArray ja = jo.getJSONArray("goods_group_data");
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				GoodsBean bean = GoodsBean.fromJson(ja.getJSONObject(i));
				if (bean != null) {
					// 设置埋点信息，优先使用goodsbean自己的，没有的话，使用goodsgroup的
					if(bean.htag== null || bean.htag.trim().equals("") || bean.htag.equalsIgnoreCase("null")){
						bean.htag = groupBean.goodsGroupHtag;
					}
					groupBean.goodsBeans.add(bean);
				}
			}
			return groupBean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
