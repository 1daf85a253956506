/*
 * Represents one point-change record parsed from JSON: its time, point change, detail text, rule
 * id, guid and specification. All six keys are required, and any missing one makes fromJson return
 * null, so ScoreResultBean skips that record.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBean extends CacheableBean implements Serializable {
	private static final long serialVersionUID = 5676142561858596801L;
	public String datetime;
	public int modifyPoint;
	public String modifyDetail;
	public int pointRuleId;
	public String pointGuid;
	public String specificaton;
	public static ScoreBean fromJson(JSONObject jsonObject){
		ScoreBean bean = null;
		try {
			bean = new ScoreBean();
			bean.datetime = jsonObject.getString("datetime");
			bean.modifyPoint = jsonObject.getInt("modify_point");
			bean.modifyDetail = jsonObject.getString("modify_detail");
			bean.pointRuleId = jsonObject.getInt("point_rule_id");
			bean.pointGuid = jsonObject.getString("point_guid");
			bean.specificaton = jsonObject.getString("specification");
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
