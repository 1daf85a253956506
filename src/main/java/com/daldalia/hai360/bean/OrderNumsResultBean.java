/*
 * Parses the order counters response. On success it reads the unpaid count, the awaiting-delivery
 * count and a point total from the "data" object. All three are required, and if any is missing
 * the method returns null; a result that is not a success keeps zero counts.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNumsResultBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = -3039987424653809145L;
	public int unpaymentNums;
	public int unreceiveNums;
	public int point;
	public static OrderNumsResultBean fromJson(JSONObject jsonObject){
		OrderNumsResultBean bean =  null;
		bean = new OrderNumsResultBean();
		bean.parseResult(jsonObject);
		if(bean.isSuccess()){
			try {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				bean.unpaymentNums = dataObject.getInt("unpay_count");
				bean.unreceiveNums = dataObject.getInt("deliver_count");
				bean.point = dataObject.getInt("point");
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
}
