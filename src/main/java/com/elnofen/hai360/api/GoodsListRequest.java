/*
 * Builds a paged goods search for ApiConstants.apiSearchGoods from a keyword, category id, sort
 * and optional price, merchant and brand bounds. -1 marks a filter as unset and buildParams leaves
 * every such filter out, so callers only set what they need; the parsed GoodsListResultBean gets
 * the requested page stamped on it.
 */
package com.elnofen.hai360.api;

import android.text.TextUtils;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GoodsListResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListRequest extends BaseRequest {
    private String keyword;
    private int cid;
    private String sort;
    /**
     * Public and also settable directly; the constructor sets these four to -1 so they start
     * unset.
     */
    public int minPrice;
    public int maxPrice;
    public int merchantId;
    public int brandId;

    private int page;
    private int pageSize = 30;

    public GoodsListRequest() {
        minPrice = -1;
        maxPrice = -1;
        merchantId = -1;
        brandId = -1;

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }


    @Override
    public String getPath() {
        return ApiConstants.apiSearchGoods;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // The keyword is URL-encoded before going into the JSON, so "red shoe" is sent as
                // "red+shoe"; an empty or null keyword is left out.
                jsonObject.put("keyword", URLEncoder.encode(keyword));
            }
            // cid has no -1 default, so an unset cid of 0 is still sent.
            if (cid != -1) {
                jsonObject.put("cid", cid);
            }
            // sort is always put; if it is null, put removes the key instead.
            jsonObject.put("sort", sort);
            jsonObject.put("page_size", pageSize);

            jsonObject.put("page", page);

            if (minPrice != -1) {
                jsonObject.put("min_price", minPrice);
            }
            if (maxPrice != -1) {
                jsonObject.put("max_price", maxPrice);
            }
            if (merchantId != -1) {
                jsonObject.put("merchant_id", merchantId);
            }
            if (brandId != -1) {
                jsonObject.put("brand_id", brandId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        GoodsListResultBean result = GoodsListResultBean.parseFromJson(response);
        if (result != null) {
            result.page = page;
        }
        return result;
    }

}
