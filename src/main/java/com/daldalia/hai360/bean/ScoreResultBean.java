/*
 * Parses one page of point records from the "data" array and supports paging by appending later
 * pages. fromJson keeps the records that parse and drops those returned as null. appendPage adds
 * the new records after the existing ones and takes over the page number, which fromJson leaves at
 * 0.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreResultBean extends CacheResultBean {
	private static final long serialVersionUID = 4268279440593940866L;
	public int page;
	public ArrayList<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
	public void appendPage(ScoreResultBean scoreResultBean){
		scoreBeans.addAll(scoreResultBean.scoreBeans);
		page = scoreResultBean.page;
	}
	public static ScoreResultBean fromJson(JSONObject jsonObject){
		ScoreBean scoreBean = null;
		ScoreResultBean bean = new ScoreResultBean(); 
		bean.parseResult(jsonObject);
		if(bean.isSuccess()){
			try {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				int length = dataArray.length();
				for(int i = 0;i < length;i++){
					scoreBean = ScoreBean.fromJson(dataArray.getJSONObject(i));
					if(scoreBean != null){
						bean.scoreBeans.add(scoreBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing "data" array or a non-object element discards the whole page.
				bean = null;
			}
		}
		
		return bean;
	}
}
