/*
 * Parses the hot search keyword response: parseCommon reads the shared status, and only on success
 * is the data array turned into KeywordData items.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索关键词结果
 * 
 */
@SuppressWarnings("serial")
public class HotKeywordResultBean extends CacheResultBean {

	private static final long serialVersionUID = 9156535134330609992L;

	/**
	 * 数据
	 */
	public ArrayList<KeywordData> keywordBeans = new ArrayList<KeywordData>();

	/**
	 * 从json解析
	 * 
	 * @param jsonObject
	 *            json对象
	 * @return 返回HotKeywordResultBean，解析出错返回null
	 */
	public static HotKeywordResultBean fromJson(JSONObject jsonObject) {
		HotKeywordResultBean rst = new HotKeywordResultBean();
		rst.parseCommon(jsonObject);
		// A failed status still returns the bean, with an empty list, not null.
		if (rst.isSucceed()) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int count = jsonArray.length();

				for (int i = 0; i < count; i++) {
					KeywordData bean = KeywordData
							.fromJson(jsonArray.getJSONObject(i));
					// Entries that KeywordData cannot parse are skipped, while a missing data
					// array makes the whole result null.
					if (bean != null) {
						rst.keywordBeans.add(bean);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				rst = null;
			}
		}
		return rst;
	}
}
