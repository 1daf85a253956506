/*
 * Parses one points-history record from six required keys. Any missing or mistyped key gives null
 * instead of a partial record.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = 5676142561858596801L;
	public String datetime;
	public int modifyPoint;
	public String modifyDetail;
	public int pointRuleId;
	public String pointGuid;
	public String specificaton;
	
	public static ScoreBean parseFromJson(JSONObject json) {
		ScoreBean bean = null;
		try {
			bean = new ScoreBean();
			bean.datetime = json.getString("datetime");
			// modify_point and point_rule_id must be numeric; a non-numeric value ends the parse
			// with null.
			bean.modifyPoint = json.getInt("modify_point");
			bean.modifyDetail = json.getString("modify_detail");
			bean.pointRuleId = json.getInt("point_rule_id");
			bean.pointGuid = json.getString("point_guid");
			bean.specificaton = json.getString("specification");
		} catch (JSONException e) {
			bean = null;
			e.printStackTrace();
		}
		
		return bean;
	}	
}
