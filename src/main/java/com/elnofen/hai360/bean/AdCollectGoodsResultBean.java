/*
 * Parses one page of grouped goods plus a recommend_info header. mergeFrom appends later pages,
 * and hasMore decides whether another page exists.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AdCollectGoodsResultBean extends CacheResultBean {
	private static final long serialVersionUID = -4483955471166262847L;

	/**
	 * 后台提供的商品总数
	 */
	public int count;

	/**
	 * 当前页码
	 */
	public int page;

	public String htag;
	/**
	 * Declaring code here hides the inherited code field, so CacheResultBean.loadFromCache
	 * resetting code to 0 leaves this one unchanged.
	 */
	public int code;
	public String title;
	public String desc;
	public String pic;
	public String url;

	/**
	 * 商品分组列表
	 */
	public ArrayList<AdCollectGoodsGroupBean> goodsGroupBeans = new ArrayList<AdCollectGoodsGroupBean>();

	/**
	 * Assumes 30 goods per page: with count 75, page 2 gives 75 > 60, true, and page 3 gives 75 >
	 * 90, false.
	 */
	public boolean hasMore() {
		return count > (page * 30);
	}

	/**
	 * When the last group here and the first incoming group share a name ignoring case, the
	 * incoming goods join the last group and that group is removed from newBean, which is changed
	 * in place. For example, [A, B] merged with [b, C] gives [A, B plus b's goods, C]. fromJson
	 * never sets page, so page only changes here.
	 */
	public void mergeFrom(AdCollectGoodsResultBean newBean) {
		// 先判断列表最尾部和新的列表最前面的group名称是否相同，如果相同，将商品列表进行合并。
		if (goodsGroupBeans.size() > 0 && newBean != null && newBean.goodsGroupBeans.size() > 0) {
			AdCollectGoodsGroupBean lastGroup = goodsGroupBeans.get(goodsGroupBeans.size() - 1);
			AdCollectGoodsGroupBean firstGroup = newBean.goodsGroupBeans.get(0);
			if (lastGroup.goodsGroupName.equalsIgnoreCase(firstGroup.goodsGroupName)) {
				lastGroup.goodsBeans.addAll(firstGroup.goodsBeans);
				newBean.goodsGroupBeans.remove(0);
			}
		}
		goodsGroupBeans.addAll(newBean.goodsGroupBeans);
		page = newBean.page;
	}

	public static AdCollectGoodsResultBean fromJson(JSONObject jo) {
		AdCollectGoodsResultBean bean = new AdCollectGoodsResultBean();
		bean.parseCommon(jo);
		if (bean.isSucceed()) {
			try {
				JSONObject data = jo.getJSONObject("data");
				bean.count = data.getInt("count");
				JSONArray listJa = data.getJSONArray("goods_list");
				JSONObject recommentInfo = data.getJSONObject("recommend_info");
				// htag is read before the groups are parsed because each group uses it as the
				// fallback tag for its goods.
				bean.htag = recommentInfo.getString("htag");
				int len = listJa.length();
				for (int i = 0; i < len; i++) {
					AdCollectGoodsGroupBean groupBean = AdCollectGoodsGroupBean.fromJson(listJa.getJSONObject(i),
							bean.htag);
					if (groupBean != null) {
						bean.goodsGroupBeans.add(groupBean);
					}
				}
				// These header fields are read after the groups, so a JSONException here still
				// returns the bean with its groups but with these fields left at their defaults.
				bean.code = recommentInfo.getInt("code");
				bean.title = recommentInfo.getString("title");
				bean.desc = recommentInfo.getString("description");
				bean.pic = recommentInfo.getString("pic_url");
				bean.url = recommentInfo.getString("url");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
