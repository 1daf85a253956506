/*
 * Turns one goods-specification JSON object into three lists: spec type labels taken from the
 * values of the "title" object, image strings from "imgs", and spec entries from "spec". Each spec
 * entry is built by GoodsSpecBean.parseFromJson together with the spec types already collected, so
 * "title" has to be read first. A bad "title" only leaves the type list empty, but any failure
 * while reading images or specs makes the whole parse return null.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSpecResultBean extends BaseResultBean implements
		Serializable {

	private static final long serialVersionUID = -1l;

	public List<String> mSpecTypes;
	public List<String> mGoodsImages;
	public List<GoodsSpecBean> mGoodsSpecBeans;

    public GoodsSpecResultBean() {
        mSpecTypes = new ArrayList<String>();
        mGoodsImages = new ArrayList<String>();
        mGoodsSpecBeans = new ArrayList<GoodsSpecBean>();
    }

	public static GoodsSpecResultBean fromJson(JSONObject jsoObject) {
		GoodsSpecResultBean goodsResultBean = new GoodsSpecResultBean();
		// Kept in its own try so that a missing or non-object "title" only prints the trace,
		// leaves mSpecTypes empty and lets images and specs still be parsed.
		try {
			JSONObject jsonObject = jsoObject.getJSONObject("title");
			if (jsonObject != null) {
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					goodsResultBean.mSpecTypes.add(jsonObject
							.getString(iterator.next()));
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			JSONArray jsonArray = jsoObject.getJSONArray("imgs");
			if (jsonArray != null) {
				for (int index = 0; index < jsonArray.length(); index++) {
					// The cast throws ClassCastException for any non-string element, and the catch
					// below then turns the whole result into null.
					goodsResultBean.mGoodsImages.add((String) jsonArray
							.get(index));
				}
			}

			JSONArray jsonArray2 = jsoObject.getJSONArray("spec");
			if (jsonArray2 != null) {
				for (int index = 0; index < jsonArray2.length(); index++) {
					// Entries for which parseFromJson returns null are dropped, so mGoodsSpecBeans
					// can hold fewer items than the "spec" array.
					GoodsSpecBean goodBean = GoodsSpecBean.parseFromJson(
							jsonArray2.getJSONObject(index),
							goodsResultBean.mSpecTypes);
					if (goodBean != null)
						goodsResultBean.mGoodsSpecBeans.add(goodBean);
				}
			}
			return goodsResultBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when "imgs" or "spec" is missing or malformed; callers must handle null rather
		// than a partly filled bean.
		return null;
	}
}
