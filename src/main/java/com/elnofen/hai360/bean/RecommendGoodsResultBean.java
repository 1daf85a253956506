/*
 * Holds one page of recommended goods plus the recommendation's title, description, picture, link,
 * code and tag, parsed from data.goods_list and data.recommend_info. Pages are combined with
 * append, which adds the other page's goods and takes its page number. hasMore then compares the
 * total count against that page number.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsResultBean extends CacheResultBean {
    private static final long serialVersionUID = 4332100863660799130L;

    public int page;
    public int code;
    public int count;

    public String title; // 活动名称
    public String desc; // 活动描述
    public String pic; // 活动图片
    public String url; // 活动链接地址

    public String htag; // 活动标签

    public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

    public void append(RecommendGoodsResultBean otherBean) {
        goodsBeans.addAll(otherBean.goodsBeans);
        page = otherBean.page;
    }

    /**
     * Returns true while count exceeds page times 30. With count 75, page 2 gives 75 > 60, which
     * is true, and page 3 gives 75 > 90, which is false.
     */
    public boolean hasMore() {
        return this.count > this.page * 30;
    }

    public static RecommendGoodsResultBean parseFromJson(JSONObject json) {
        JSONObject object = null;

        RecommendGoodsResultBean resultBean = new RecommendGoodsResultBean();
        resultBean.parseCommon(json);
        if (!resultBean.isSucceed()) {
            return resultBean;
        }

        try {
            object = json.getJSONObject("data");
            resultBean.count = object.getInt("count");

            JSONArray jsonArray = object.getJSONArray("goods_list");
            JSONObject recommendInfo = object.getJSONObject("recommend_info");
            resultBean.htag = recommendInfo.getString("htag");

            int size = jsonArray.length();
            for (int i = 0; i < size; i = i + 1) {
                GoodsBean goodsBean = GoodsBean
                        .fromJson(jsonArray.getJSONObject(i));
                if (goodsBean != null) {
                    // A goods entry without its own htag (null, blank, or the text null in any
                    // case) inherits the htag from recommend_info.
                    if (goodsBean.htag == null ||
                    		goodsBean.htag.trim().equals("") || goodsBean.htag.equalsIgnoreCase("null")) {
                        goodsBean.htag = resultBean.htag;
                    }
                    resultBean.goodsBeans.add(goodsBean);
                }
            }

            // These fields are read after the goods loop, so a failure here still keeps the goods
            // already added.
            resultBean.code = recommendInfo.getInt("code");
            resultBean.title = recommendInfo.getString("title");
            resultBean.desc = recommendInfo.getString("description");
            resultBean.pic = recommendInfo.getString("pic_url");
            resultBean.url = recommendInfo.getString("url");

        } catch (JSONException e) {
            // Unlike the list parsers, this parser only logs a JSONException and still returns the
            // partly filled bean, with fields not yet read left at their defaults.
            e.printStackTrace();
        }

        return resultBean;
    }
}
