/*
 * Parses one page of points records from the data array and lets later pages be merged in with
 * append.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreResultBean extends CacheResultBean {
	
	private static final long serialVersionUID = 4268279440593940866L;
	public int page;
	public ArrayList<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
	/**
	 * Adds the other page's records after these and takes its page number, so page always reflects
	 * the last page merged.
	 */
	public void append(ScoreResultBean otherBean) {
		this.scoreBeans.addAll(otherBean.scoreBeans);
		this.page = otherBean.page;
	}
	public static ScoreResultBean parseFromJson(JSONObject json) {
		JSONArray jsonArray;
		ScoreResultBean resultBean = new ScoreResultBean();
		resultBean.parseCommon(json);
		// A failed response returns with an empty list, and data is never read.
		if (!resultBean.isSucceed()) {
			return resultBean;
		}
		
		try {
			jsonArray = json.getJSONArray("data");
			int size = jsonArray.length();
			
			for (int i = 0; i < size; i = i+1) {
				ScoreBean scoreBean = ScoreBean.parseFromJson(jsonArray.getJSONObject(i));
                if (scoreBean != null) {
                	resultBean.scoreBeans.add(scoreBean);
                }
			}
		} catch (JSONException e) {
			// A missing data array or a non-object element discards the whole result; records that
			// ScoreBean rejects are only skipped.
			resultBean = null;
			e.printStackTrace();
		}
		return resultBean;		
	}
}
