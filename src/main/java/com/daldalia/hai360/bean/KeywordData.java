/*
 * Wraps one search keyword together with its first-letter spelling and its full pinyin. Both are
 * derived in the constructor, so every instance carries all three forms, including those fromJson
 * builds from the "name" field.
 */
package com.daldalia.hai360.bean;

import com.daldalia.hai360.utils.PinyinUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordData extends CacheableBean implements Serializable{
	private static final long serialVersionUID = 3085516156376489022L;
	
	public String name;
	
	public String firstSpell;
	
	public String pinying;
	
	public KeywordData(String keyword){
		name = keyword;
		firstSpell = PinyinUtils.getFirstSpell(keyword); 
		pinying = PinyinUtils.getPinyin(keyword);
	}
	
	public static KeywordData fromJson(JSONObject jsonObject ){
		KeywordData data = null;
		try{
			data = new KeywordData(jsonObject.getString("name"));
		}catch(JSONException e){
			// When "name" is missing, the error is logged and null is returned.
			e.printStackTrace();
		}
		return data;
	} 
}
