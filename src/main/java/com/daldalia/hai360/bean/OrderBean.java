/*
 * Models one order parsed from server JSON: delivery address, amounts, status codes, purchased
 * items, a risk-check record, the merchant name and order coupons. fromJson fills the fields from
 * one order object and builds the nested OrderGoodsBean, RistItemBean and Coupon entries. The
 * other methods turn a parsed order into request JSON, a one-line summary or an AddressBean. The
 * htag passed to fromJson is stored on the order and handed to each item.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBean extends CacheableBean implements Serializable {
	private static final long serialVersionUID = 1973221782563609954L;
	public String orderNo;
	public int payStatus;
	public String acceptName;
	public int orderStatus;
	public String orderStatusCN;
	public String zip;
	public String telphone;
	public String address;
	public String cityName;
	public String provinceName;
	public String areaName;
	public String message;
	public int checkStatus;
	public String tax;
	public String delivery;
	public int payType;
	public String mobile;
	public String payableAmountRmb;
	public String orderAmountRmb;
	public String payTime;
	public String createTime;
	public int province;
	public int city;
	public int area;
	public String htag;
	public ArrayList<OrderGoodsBean> goodsBeans = new ArrayList<OrderGoodsBean>();
	public RistItemBean ristItemBean;
	public String merchantName;
	public int isNew;//是否是新商户
	/**
	 * One order-level coupon read from the merchant's "order_coupon" array. Its fields are
	 * package-private, so only code in this package reads them.
	 */
	public static class Coupon implements Serializable{
		private static final long serialVersionUID = 1L;
		int couponId;
		String couponName;
		String couponAmount;
	}
	public ArrayList<Coupon> couponBeans = new ArrayList<Coupon>();
	/**
	 * 活动优惠价格
	 */
	public int promotionsRmb;
	public String payOrderNum;
	
	/**
	 * Splits the items into two maps keyed by id, with the buy count as value. Items whose
	 * productId is "0" go under "goods", keyed by goodsId; the rest go under "product", keyed by
	 * productId. For example, product ids "0" and "17" with goods id "5" give
	 * {"product":{"17":n},"goods":{"5":m}}. Items that share an id overwrite each other's count.
	 */
	public JSONObject toProductsJson(){
		JSONObject jsonObject = new JSONObject();
		final String PRODUCT = "product";
		final String GOODS = "goods";
		JSONObject product = new JSONObject();
		JSONObject goods = new JSONObject();
		try {
			for(OrderGoodsBean goodsBean : goodsBeans){
				if(TextUtils.equals("0", goodsBean.productId)){
					goods.put(goodsBean.goodsId,goodsBean.count);
				}else{
					product.put(goodsBean.productId,goodsBean.count);
				}
			}
			jsonObject.put(PRODUCT, product);
			jsonObject.put(GOODS, goods);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public String getSummary(){
		// Names the first item and appends "等" when there is more than one, e.g. "Shop: Milk等" for
		// three items. It reads element 0, so it expects at least one item.
		return merchantName + ": " + goodsBeans.get(0).name + (goodsBeans.size() == 1 ? "" :"等");
	}
		
	/**
	 * Copies only the address-related fields into a new AddressBean: the region ids and names, the
	 * contact fields and checkStatus.
	 */
	public AddressBean toAddressBean(){
		AddressBean addressBean = new AddressBean();
		addressBean.acceptName = acceptName;
		addressBean.zip = zip;
		addressBean.telphone = telphone;
		addressBean.province = province;
		addressBean.city = city;
		addressBean.area = area;
		addressBean.mobile = mobile;
		addressBean.address = address;
		addressBean.checkStatus = checkStatus;
		addressBean.provinceName = provinceName;
		addressBean.cityName = cityName;
		addressBean.areaName = areaName;
		return addressBean;
	}
	public static OrderBean fromJson(JSONObject jsonObject,String htag){
		OrderBean bean = new OrderBean();
		try {
			// Read in its own try, so a missing value leaves promotionsRmb at 0 without discarding
			// the order.
			bean.promotionsRmb = jsonObject.getInt("promotions_rmb");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			bean.htag = htag;
			bean.orderNo = jsonObject.getString("order_no");
			bean.payStatus = jsonObject.getInt("pay_status");
			bean.acceptName = jsonObject.getString("accept_name");
			bean.orderStatus = jsonObject.getInt("order_status");
			bean.orderStatusCN = jsonObject.getString("order_status_cn");
			bean.zip = jsonObject.getString("zip");
			bean.telphone = jsonObject.getString("telphone");
			bean.address = jsonObject.getString("address");
			bean.cityName = jsonObject.getString("city_name");
			bean.provinceName = jsonObject.getString("province_name");
			bean.message = jsonObject.getString("postscript");
			// optInt means an absent check_status gives 0 instead of failing.
			bean.checkStatus = jsonObject.optInt("check_status");
			bean.tax = jsonObject.getString("tax_rmb");
			bean.areaName = jsonObject.getString("area_name");
			bean.delivery = jsonObject.getString("delivery_price_rmb");
			String payTypeStr = jsonObject.getString("pay_type");
			// A pay type sent as JSON null (which getString returns as "null") or as an empty
			// string is recorded as -1. Otherwise getInt parses it, so "2" gives 2.
			if (TextUtils.equals("null", payTypeStr)
					|| TextUtils.isEmpty(payTypeStr)) {
				bean.payType = -1;
			} else {
				bean.payType = jsonObject.getInt("pay_type");
			}
			bean.mobile = jsonObject.getString("mobile");
			bean.payableAmountRmb = jsonObject.getString("payable_amount_rmb");
			bean.orderAmountRmb = jsonObject.getString("order_amount_rmb");
			bean.payTime = jsonObject.getString("pay_time");
			bean.createTime = jsonObject.getString("create_time");
			String provinceStr = jsonObject.getString("province");
			// Each region id is parsed only when it is present and not the text "null"; otherwise
			// province, city and area keep 0.
			if(!TextUtils.equals(provinceStr, "null") && !TextUtils.isEmpty(provinceStr)){
				bean.province = jsonObject.getInt("province");
			}
			String cityStr = jsonObject.getString("city");
			if(!TextUtils.equals(cityStr, "null") && !TextUtils.isEmpty(cityStr)){
				bean.city = jsonObject.getInt("city");
			}
			String areaStr = jsonObject.getString("area");
			if(!TextUtils.equals(areaStr, "null") && !TextUtils.isEmpty(areaStr)){
				bean.area = jsonObject.getInt("area");
			}
			JSONArray goodsInfoArray = jsonObject.getJSONArray("goods_info");
			int length = goodsInfoArray.length();
			OrderGoodsBean goodsBean = null;
			for(int i = 0; i < length; i++){
				// Each item receives the order's htag, and items that fail to parse are dropped
				// individually.
				goodsBean = OrderGoodsBean.fromJson(goodsInfoArray.getJSONObject(i), bean.htag);
				if(goodsBean != null){
					bean.goodsBeans.add(goodsBean);
				}
			}
			// "risk_item" must exist as an object or the whole order becomes null. A malformed
			// inner record only leaves ristItemBean null.
			bean.ristItemBean = RistItemBean.fromJson(jsonObject.getJSONObject("risk_item"));
			JSONObject merchantObject = jsonObject.getJSONObject("merchant");
			bean.merchantName = merchantObject.getString("s_name");
			// Coupons are optional, but a coupon lacking any of its three fields fails the whole
			// order.
			JSONArray orderCoupons = merchantObject.optJSONArray("order_coupon");
			if(orderCoupons != null){
				Coupon coupon;
				for(int i = 0;i < orderCoupons.length();i++){
					JSONObject object = orderCoupons.getJSONObject(i);
					coupon = new Coupon();
					coupon.couponId = object.getInt("coupon_id");
					coupon.couponName = object.getString("coupon_name");
					coupon.couponAmount = object.getString("coupon_amount");
					bean.couponBeans.add(coupon);
				}
			}
			//是否是新商户
			bean.isNew = merchantObject.optInt("is_new");
		} catch (JSONException e) {
			e.printStackTrace();
			// Any required field missing in this block makes fromJson return null.
			bean = null;
		}
		return bean;
	}
}
