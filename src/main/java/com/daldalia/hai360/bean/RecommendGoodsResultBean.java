package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one page of a recommendation topic: its goods, the total count, and the topic's title,
 * description, picture, link, code and htag. fromJson parses one page. appendPage merges a later
 * page into an earlier one, and hasMore compares the total with the pages loaded so far.
 */
public class RecommendGoodsResultBean extends CacheResultBean {

	private static final long serialVersionUID = 4332100863660799130L;
	public int count;
	public int page;
	/**
	 * 推荐商品的标题
	 */
	public String title;
	/**
	 * 标题描述文字
	 */
	public String desc;
	/**
	 * 标题图片url
	 */
	public String pic;
	/**
	 * 参加活动的url
	 */
	public String url;
	/**
	 * 商品的统计信息
	 */
	public String htag;
	/**
	 * 活动编号
	 */
	public int code;
	
	public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

	public void appendPage(RecommendGoodsResultBean bean){
		goodsBeans.addAll(bean.goodsBeans);
		// page is copied from the appended result; fromJson never sets it, so callers assign it.
		page = bean.page;
	}
	public boolean hasMore(){
		// 每页 30 条
		return count > page * 30;
	}
	
	public static RecommendGoodsResultBean fromJson(JSONObject jsonObject ){
		RecommendGoodsResultBean bean = new RecommendGoodsResultBean();
		bean.parseResult(jsonObject);
		if(bean.isSuccess()){
			try{
				JSONObject data = jsonObject.getJSONObject("data");
				bean.count = data.getInt("count");
				JSONArray goodsArray = data.getJSONArray("goods_list");
				JSONObject topicInfo = data.getJSONObject("recommend_info");
				bean.htag = topicInfo.getString("htag");
				int length = goodsArray.length();
				GoodsBean goodsBean = null;
				for(int i = 0; i < length; i++){
					goodsBean = GoodsBean.parse(goodsArray.getJSONObject(i));
					if(goodsBean != null){
						// Goods without their own htag (null, blank or the text "null") inherit
						// the topic's htag.
						if(goodsBean.htag == null || goodsBean.htag.trim().equals("") || goodsBean.htag.equalsIgnoreCase("null")){
							goodsBean.htag = bean.htag;
						}
						bean.goodsBeans.add(goodsBean);
					}
				}
				// These fields are read after the loop, so if one is missing the goods already
				// added stay and the later fields keep their defaults.
				bean.code = topicInfo.getInt("code");
				
				bean.title = topicInfo.getString("title");
				bean.desc = topicInfo.getString("description");
				bean.pic = topicInfo.getString("pic_url");
				bean.url = topicInfo.getString("url");
			}catch(JSONException e){
				// Errors are only logged; the bean is returned with whatever was parsed before the
				// failure.
				e.printStackTrace();
			}
		}
		return bean;
	}
}
