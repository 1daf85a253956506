/*
 * Models one advertisement entry built from JSON by fromJson, which copies flat fields and unpacks
 * a nested ad_view JSON string into the three adview fields.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class AdBean extends FieldDumpBean implements Serializable {
	/** 埋点信息 */
	public String htag;
	/** 标题 */
	public String title;
	/** 点击广告跳转的链接 */
	public String url;
	/** 描述文字 */
	public String desc;
	/** 广告图片地址 */
	public String picUlr;
	/** 楼层名 */
	public String name;
	/** 类别标签 */
	public int cid;
	/** 类别标签对应名称 */
	public String cTitle;
	/** 扩展字段 */
	public String cExtra;
	/** 开始时间 */
	public long startTime;
	/** 结束时间 */
	public long endTime;
	public int id;
	/** 广告类别 */
	public String adviewName;
	/** 广告类别参数 */
	public String adviewValue;
	/** 广告类别参数 */
	public String adviewValue1;
	/** 商家logo */
	public String merchantLogo;

	/**
	 * Fixed so that stored instances stay readable across compatible edits; changing it makes
	 * previously serialized AdBeans fail to load.
	 */
	private static final long serialVersionUID = -3919004191504853809L;

	/**
	 * Reads with opt methods, so a missing key gives an empty string or 0 instead of an exception;
	 * jo itself must not be null.
	 */
	public static AdBean fromJson(final JSONObject jo) {
		AdBean adBean = new AdBean();
		adBean.htag = jo.optString("htag");
		adBean.id = jo.optInt("id");
		adBean.title = jo.optString("ad_title");
		adBean.url = jo.optString("ad_url");
		adBean.desc = jo.optString("ad_description");
		adBean.picUlr = jo.optString("ad_pic_url");
		adBean.name = jo.optString("floor_name");
		adBean.cid = jo.optInt("cid");
		adBean.cTitle = jo.optString("cid_title");
		adBean.cExtra = jo.optString("cid_extra");
		String jsonStr = jo.optString("ad_view");
		try {
			// If start_time is missing or not a number, Long.valueOf throws and the catch swallows
			// it, so end_time is never read and both times stay 0. For start_time "100" and
			// end_time "x", only endTime stays 0.
			adBean.startTime = Long.valueOf(jo.optString("start_time"));
			adBean.endTime = Long.valueOf(jo.optString("end_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adBean.merchantLogo = jo.optString("merchant_logo");
		// With no ad_view, the three adview fields stay null.
		if (!TextUtils.isEmpty(jsonStr)) {
			// 解析失败时沿用外层对象
			JSONObject jObject = jo;
			// When ad_view is not valid JSON, jObject keeps pointing at jo, so view, param and
			// param1 are read from the outer object instead.
			try {
				jObject = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adBean.adviewName = jObject.optString("view");
			adBean.adviewValue = jObject.optString("param");
			adBean.adviewValue1 = jObject.optString("param1");
		}
		return adBean;
	}
}
