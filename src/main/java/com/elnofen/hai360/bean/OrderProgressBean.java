/*
 * Builds one order-progress entry from a JSON object in one of two shapes, chosen by isTrackEvent:
 * the track-event shape uses event_time and track_details, and the other shape uses action,
 * datetime and track_detail. Nested goods entries go through LogisticsNodeGoodsBean.fromJson and
 * trace entries through LogisticsNodeTradeBean.fromJson, and entries those return as null are
 * skipped. A missing required key gives a null result rather than a partly filled bean.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProgressBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = -8274227996242099207L;
	public String content;
	public String time;
	
	public String id; // 订单号
	public String package_id; // 包裹号
	public String express_no; // 国际快递单号
	public String ico_url; // 国际物流公司链接
	
	public int confirm_receiving_button; // 确认收货按钮
	public int got_goods_button; // 已取货按钮
	public int payable_button; // 缴纳关税按钮
	public int apply_button; // 申请关税专用按钮
	public ArrayList<LogisticsNodeGoodsBean> logisticsNodeGoodsBeans = new ArrayList<LogisticsNodeGoodsBean>(); // goods
	public ArrayList<LogisticsNodeTradeBean> logisticsNodeTradeBeans = new ArrayList<LogisticsNodeTradeBean>(); // track_detail / track_details
	public String action;
	
	public static OrderProgressBean parseFromJson(JSONObject json, boolean isTrackEvent) {
		OrderProgressBean bean = null;
		int i = 0;
		JSONArray jsonArray = null;
		try {
			bean = new OrderProgressBean();
			if (!isTrackEvent) {
				bean.action = json.optString("action");
			}
			// When a track event has no event_time, the catch re-reads datetime. For the other
			// shape the same retry fails again, and that JSONException reaches the outer catch, so
			// the result is null.
			try {
				if (isTrackEvent) {
					bean.time = json.getString ("event_time");
				} else {
					bean.time = json.getString("datetime");
				}
			} catch (Exception e) {
				// fall back to "datetime" when "event_time" is missing
				bean.time = json.getString("datetime");
			}
			bean.content = json.getString("content");
			bean.id = json.getString("id");
			bean.package_id = json.getString("package_id");
			// express_no and ico_url are optional; a missing key leaves the field null.
			try {
				bean.express_no= json.getString("express_no");
			} catch (Exception e) {
			}
			try {
				bean.ico_url = json.getString("ico_url");
			} catch (Exception e) {
			}
			// The four button flags are required integers, and a missing or non-numeric value
			// aborts the parse.
			bean.confirm_receiving_button = json.getInt("confirm_receiving_button");
			bean.got_goods_button = json.getInt("got_goods_button");
			bean.payable_button = json.getInt("payable_button");
			bean.apply_button = json.getInt("apply_button");
			jsonArray = json.getJSONArray("goods");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (i = 0; i < jsonArray.length(); i++) {
					LogisticsNodeGoodsBean logisticsNodeGoodsBean = LogisticsNodeGoodsBean.fromJson(jsonArray.getJSONObject(i));
					if (logisticsNodeGoodsBean != null) {
						bean.logisticsNodeGoodsBeans.add(logisticsNodeGoodsBean);
					}
				}
			}
			// The trace list key depends on the shape: track_details for track events,
			// track_detail otherwise.
			jsonArray = isTrackEvent ? json.getJSONArray("track_details") : json.getJSONArray("track_detail");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (i = 0; i < jsonArray.length(); i++) {
					LogisticsNodeTradeBean logisticsNodeTradeBean = LogisticsNodeTradeBean.fromJson(jsonArray.getJSONObject(i));
					if (logisticsNodeTradeBean != null) {
						bean.logisticsNodeTradeBeans.add(logisticsNodeTradeBean);
					}
				}
			}
		} catch (JSONException e) {
			// Any JSONException, including one from a nested getJSONObject, discards the partly
			// filled bean, so callers see either a complete entry or null.
			bean = null;
			e.printStackTrace();
		}

		return bean;
	}	
}
