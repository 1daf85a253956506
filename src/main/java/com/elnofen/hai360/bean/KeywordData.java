/*
 * Wraps one hot search keyword, built either directly from a name or from a JSON object's name
 * key.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索关键词
 * 
 */
@SuppressWarnings("serial")
public class KeywordData extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = 3085516156376489022L;

	/**
	 * 名称关键词
	 */
	public String name;

	public KeywordData(String name) {
		this.name = name;
	}

	/**
	 * 从json解析
	 * 
	 * @param json
	 *            json对象
	 * @return 如果成功，返回KeywordData，否则返回null
	 */
	public static KeywordData fromJson(JSONObject json) {
		// A missing name key gives null, which HotKeywordResultBean skips when it builds its list.
		KeywordData rst = null;
		try {
			rst = new KeywordData(json.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}
}
