/*
 * Parses the category page reply into banner ads and recommended secondary categories, and offers
 * lookups over them. parse expects data to hold exactly two blocks, the first with ads and the
 * second with ads whose url is a category id; each id is resolved through App.categoryResult, so
 * the recommended list depends on what that holds at parse time. buildRecommendCategory then wraps
 * the list as a pseudo-category.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import com.elnofen.hai360.base.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResultBean2 extends BaseResultBean {
    public ArrayList<AdBean> ads = new ArrayList<AdBean>();
    public ArrayList<SecondaryCategoryData> secondaryCategories = new ArrayList<SecondaryCategoryData>();

    public CategoryBean buildRecommendCategory() {
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.name = "推荐类目";
        // id -1 sets this built category apart; categoryDatas is the same list object, not a copy,
        // so later changes to secondaryCategories show through.
        categoryBean.id = -1;
        categoryBean.categoryDatas = secondaryCategories;
        return categoryBean;
    }


    public AdBean findAdByUrl(int url) {
        int size = ads.size();
        AdBean foundAd = null;
        for (int i = 0; i < size; i++) {
            AdBean ad = ads.get(i);
            // Matches the ad url against the decimal form of the id, so 12 matches "12" but not
            // "012" or "12 "; returns the first match or null.
            if (TextUtils.equals(ad.url, "" + url)) {
                foundAd = ad;
                break;
            }
        }
        return foundAd;
    }
    public ArrayList<AdBean> findAdsByUrl(int url) {
        ArrayList<AdBean> list = new ArrayList<>();
        int size = ads.size();
        for (int i = 0; i < size; i++) {
            AdBean ad = ads.get(i);
            // -1 acts as a wildcard: findAdsByUrl(-1) returns every ad, while any other id returns
            // only the ads whose url equals its decimal text, possibly none.
            if (TextUtils.equals(ad.url, "" + url) || (url == -1)) {
                list.add(ad);
            }
        }
        return list;
    }

    public static CategoryResultBean2 parse(JSONObject response) {
        CategoryResultBean2 result = new CategoryResultBean2();

        result.parseCommon(response);
        if (result.isSucceed()) {
            try {
                JSONArray dataArray = response.getJSONArray("data");
                //如果格式正常，应该有两个数组，前面一个是图片集合，后面一个是推荐栏目集合
                if (dataArray.length() == 2) {
                    JSONArray adArray = dataArray.getJSONObject(0).getJSONArray("data");
                    int adLen = adArray.length();
                    for (int i = 0; i < adLen; i++) {
                        JSONObject adObject = adArray.getJSONObject(i);
                        AdBean adBean = AdBean.fromJson(adObject);
                        if (adBean != null) {
                            result.ads.add(adBean);
                        }
                    }
                    JSONArray secondaryCategoryArray = dataArray.getJSONObject(1).getJSONArray("data");
                    int secondaryCategoryLen = secondaryCategoryArray.length();
                    for (int i = 0; i < secondaryCategoryLen; i++) {
                        JSONObject categoryObject = secondaryCategoryArray.getJSONObject(i);
                        AdBean categoryAd = AdBean.fromJson(categoryObject);
                        if (categoryAd != null) {
                            // The ad url must be a numeric category id; entries whose url is not
                            // a number are skipped.
                            SecondaryCategoryData secondaryCategoryData;
                            try {
                                secondaryCategoryData = App.categoryResult.findCategoryData(Integer.parseInt(categoryAd.url));
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            // Ids not found in App.categoryResult are dropped, so the list can be
                            // shorter than the block.
                            if (secondaryCategoryData != null) {
                                result.secondaryCategories.add(secondaryCategoryData);
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                // A JSONException keeps whatever was added before it; the partly filled result is
                // still returned.
                e.printStackTrace();
            }
        }

        return result;
    }

}
