/*
 * Parses one logistics trace step, a datetime and a content line, leaving a field null when its
 * key is missing.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class LogisticsNodeTradeBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = -1L;


	public String datetime;
	public String content;


	public static LogisticsNodeTradeBean fromJson(JSONObject json) {
		LogisticsNodeTradeBean rst = null;
		// The inner catches swallow each key's failure, so the outer catch only guards
		// construction and a partial step is still returned.
		try {
			rst = new LogisticsNodeTradeBean();
			try {
				rst.datetime = json.getString("datetime");
			} catch (Exception e) {
			}
			try {
				rst.content = json.getString("content");
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}
}
