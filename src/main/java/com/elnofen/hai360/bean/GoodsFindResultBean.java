/*
 * Holds one page of discovery items parsed from a response array, and caches the result per list
 * type in the app's cache directory. Pages are combined with appendGoods. saveToCache,
 * loadFromCache and deleteCache all resolve the same file from the type string.
 */
package com.elnofen.hai360.bean;

import android.content.Context;

import com.elnofen.hai360.utils.ObjectStorage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFindResultBean extends CacheResultBean{
    private static final long serialVersionUID = 4332100863660799130L;

    /** 第几页 */
    public int page = 1;

    /** 商品列表 */
    public ArrayList<GoodsFindBean> goodsBeans = new ArrayList<GoodsFindBean>();

    protected String getCacheFilePath(Context context, String type) {
        // For example, type hot gives <cacheDir>/GoodsFindResultBeanhot.hai360, and subclasses get
        // their own file name through getClass.
        return context.getCacheDir() + "/" + getClass().getSimpleName() + type + ".hai360";
    }

    /**
     * No age check is made, so any readable file is returned. code is reset to 0 on the loaded
     * copy, and the result is typed as CacheResultBean for callers to cast.
     */
    public CacheResultBean loadFromCache(Context context, String type) {
        CacheResultBean bean = (CacheResultBean) ObjectStorage.readObject(getCacheFilePath(context, type));
        if (bean != null) {
            bean.code = 0;
        }
        return bean;
    }

    public void saveToCache(Context context, String type) {
        ObjectStorage.writeObject(getCacheFilePath(context, type), this);
    }

    public void deleteCache(Context context, String type) {
        new File(getCacheFilePath(context, type)).delete();
    }

    public int getGoodsCount() {
        // Also covers goodsBeans having been reassigned to null.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    public void appendGoods(GoodsFindResultBean bean) {
        // Only the items are merged; page keeps its own value.
        goodsBeans.addAll(bean.goodsBeans);
    }

    // ================= parse from json ===============//

    public static GoodsFindResultBean parseFromJson(JSONObject object) {
        GoodsFindResultBean bean = new GoodsFindResultBean();
        bean.parseCommon(object);
        if (bean.isSucceed()) {
            try {
                // A missing or non-array data throws, and the bean comes back with an empty list.
                // An item that fails mid-loop keeps the items parsed before it.
                JSONArray dataArray = object.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0, n = dataArray.length(); i < n; i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        GoodsFindBean goods = GoodsFindBean.parseFromJson(item);
                        if (goods != null) {
                            bean.goodsBeans.add(goods);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
