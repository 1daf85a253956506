/*
 * Parses one order with its goods, coupons, risk item and logistics progress, and can rebuild a
 * goods/product quantity map and an address from it. fromJson mixes required keys, whose absence
 * discards the whole order, with optional ones wrapped in their own try blocks;
 * OrderListResultBean calls it for each order with the list's htag.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class OrderBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = 1973221782563609954L;

	public String htag;
	public String orderNo;
	public int payStatus;
	public int orderStatus;
	public String orderStatusCN;
	public String tax;
//    商品总金额
	public String orderAmountRmb;
	public String totalCostRmb;
	/**
	 * Parsed from the coupon_amount string as a double and narrowed to float.
	 */
	public float couponAmount;
	public String delivery;
	public String payableAmountRmb;
	public String zip;
	public int checkStatus;
	public int payType;
	public String telphone;
	public String mobile;
	public int province;
	public String provinceName;
	public int city;
	public String cityName;
	public int area;
	public String areaName;
	public String address;
	public int isNew;

	public int sendPoint;// 赠送积分
	public String couponName;// 优惠券

	// 订单物流状态，-1表示没有状态
	public int logisticses_progress_status = -1;

	public int is_can_cacel;

	public String payOrderNum;// 支付订单号

	public String acceptName;// 收件人
	public String weight;
	public String message;
	public String payment;
	public String createTime;
	public String payTime;

	public ArrayList<OrderGoodsBean> goodsBeans = new ArrayList<OrderGoodsBean>();

	/**
	 * Starts as an empty progress bean and is replaced only when order_comments has entries.
	 */
	public OrderProgressResultBean logisticses_result_bean = new OrderProgressResultBean();
	public String merchantName;
	public ArrayList<Coupon> couponBeans = new ArrayList<Coupon>();
	public RistItemBean ristItemBean;

	/**
	 * Fields are package-private and filled by fromJson from each order_coupon entry.
	 */
	public static class Coupon implements Serializable {
		private static final long serialVersionUID = 1L;

		int couponId;
		String couponName;
		String couponAmount;
	}

	/**
	 * Splits goods by productId: "0" puts the count under goods keyed by goodsId, any other id
	 * under product keyed by productId. E.g. goods 12 with product 0 and count 2, plus product 34
	 * with count 1, give {"product":{"34":1},"goods":{"12":2}}; a repeated id overwrites the
	 * earlier count.
	 */
	public JSONObject buildProductJson() {
		JSONObject json = new JSONObject();
		JSONObject productSub = new JSONObject();
		JSONObject goodsSub = new JSONObject();
		try {
			for (OrderGoodsBean bean : goodsBeans) {
				if (TextUtils.equals("0", bean.productId)) {
					goodsSub.put(bean.goodsId, bean.count);
				} else {
					productSub.put(bean.productId, bean.count);
				}
			}
			json.put("product", productSub);
			json.put("goods", goodsSub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Expects at least one goods item; the suffix 等 is added when there is more than one, e.g.
	 * "Shop: Milk等".
	 */
	public String getTitle() {
		return merchantName + ": " + goodsBeans.get(0).name
				+ (goodsBeans.size() == 1 ? "" : "等");
	}

	public static OrderBean fromJson(JSONObject json, String htag) {
		OrderBean orderBean = null;
		try {
			orderBean = new OrderBean();

			// These three share one try, so a missing coupon_amount also skips send_point and
			// coupon_name; a non-numeric amount throws NumberFormatException, which this catch
			// also covers.
			try {
				orderBean.couponAmount = (float) (Double.parseDouble(json
						.getString("coupon_amount")));
				orderBean.sendPoint = json.getInt("send_point");
				orderBean.couponName = json.getString("coupon_name");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// goods_weight is optional and stays null when absent.
			try {
				orderBean.weight = json.getString("goods_weight");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			orderBean.htag = htag;
			// From here, keys read with plain getString or getInt outside their own try are
			// required: a missing one throws JSONException and the whole order becomes null.
			orderBean.orderNo = json.getString("order_no");
			orderBean.payStatus = json.getInt("pay_status");
			orderBean.acceptName = json.getString("accept_name");
			orderBean.orderStatus = Integer.parseInt(json
					.getString("order_status"));
			orderBean.orderStatusCN = json.getString("order_status_cn");
			orderBean.zip = json.getString("zip");
			orderBean.telphone = json.getString("telphone");
			orderBean.address = json.getString("address");
			orderBean.cityName = json.getString("city_name");
			orderBean.provinceName = json.getString("province_name");
			orderBean.message = json.getString("postscript");

			// check_status is optional; a missing or non-numeric value leaves it 0.
			try {
				orderBean.checkStatus = Integer.parseInt(json
						.getString("check_status"));
			} catch (Exception e) {

			}
			orderBean.tax = json.getString("tax_rmb");

			orderBean.areaName = json.getString("area_name");

			try {
				orderBean.delivery = json.getString("delivery_price_rmb");
			} catch (Exception e) {
			}

			// A pay_type of JSON null, read as "null", or an empty string maps to -1; otherwise it
			// is parsed as an int.
			String payType = json.getString("pay_type");

			if (TextUtils.equals("null", payType) || TextUtils.isEmpty(payType)) {
				orderBean.payType = -1;
			} else {
				orderBean.payType = Integer.parseInt(json
						.getString("pay_type"));
			}

			orderBean.mobile = json.getString("mobile");

			orderBean.payableAmountRmb = json.getString("payable_amount_rmb");

			orderBean.orderAmountRmb = json.getString("order_amount_rmb");

			// 缺少该字段时使用应付金额
			try {
				orderBean.totalCostRmb = json.getString("total_cost_rmb");
			} catch (JSONException e) {
				orderBean.totalCostRmb = orderBean.payableAmountRmb;
			}

			try {
				orderBean.payTime = json.getString("pay_time");
			} catch (Exception e) {
			}

			orderBean.createTime = json.getString("create_time");

			// A JSON null arrives as the text "null" and leaves the field unset; a missing
			// province aborts the order.
			String temp2 = json.getString("province");
			if (!TextUtils.equals(temp2, "null") && !TextUtils.isEmpty(temp2)) {
				orderBean.province = json.getInt("province");
			}

			String temp3 = json.getString("city");
			if (!TextUtils.equals(temp3, "null") && !TextUtils.isEmpty(temp3)) {
				orderBean.city = json.getInt("city");
			}

			String temp4 = json.getString("area");
			if (!TextUtils.equals(temp4, "null") && !TextUtils.isEmpty(temp4)) {
				orderBean.area = json.getInt("area");
			}

			// payment is optional and stays null when absent.
			try {
				orderBean.payment = json.getString("payment");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// goods_info is required, but goods that OrderGoodsBean cannot parse are dropped, and
			// each goods line gets the order's htag.
			JSONArray jsonArray = json.getJSONArray("goods_info");
			int count = jsonArray.length();

			for (int j = 0; j < count; j++) {
				OrderGoodsBean bean = OrderGoodsBean.fromJson(
						jsonArray.getJSONObject(j), orderBean.htag);
				if (bean != null) {
					orderBean.goodsBeans.add(bean);
				}
			}

			// risk_item and merchant.s_name are required; without them the order is discarded.
			orderBean.ristItemBean = RistItemBean.parseFromJson(json
					.getJSONObject("risk_item"));

			orderBean.merchantName = json.getJSONObject("merchant").getString(
					"s_name");

			try {

				// order_coupon is optional; a failure inside stops adding coupons but keeps those
				// already added.
				JSONArray couponArray = json.optJSONArray("order_coupon");
				if (couponArray != null) {
					for (int j = 0; j < couponArray.length(); j++) {
						JSONObject jsonObject = couponArray.getJSONObject(j);
						Coupon coupon = new Coupon();
						coupon.couponId = jsonObject.getInt("coupon_id");
						coupon.couponName = jsonObject.getString("coupon_name");
						coupon.couponAmount = jsonObject
								.getString("coupon_amount");
						orderBean.couponBeans.add(coupon);
					}
				}

			} catch (Exception e) {
			}

			// is_new, progress_bar, can_cancel and order_comments are required; progress_bar
			// overwrites the -1 default.
			orderBean.isNew = json.getInt("is_new");

			orderBean.logisticses_progress_status = json.getInt("progress_bar");

			orderBean.is_can_cacel = json.getInt("can_cancel");

			JSONArray tempArray = json.getJSONArray("order_comments");
			// An empty order_comments array keeps the default empty progress bean.
			if (tempArray != null && tempArray.length() > 0) {
				orderBean.logisticses_result_bean = OrderProgressResultBean
						.parseFromJsonArray(tempArray, true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			orderBean = null;
		}
		return orderBean;
	}

	/**
	 * Copies the delivery address into a new AddressBean; province, city and area are the ids
	 * parsed in fromJson, or 0 where the JSON held null or an empty string.
	 */
	public AddressBean toAddressBean() {
		AddressBean bean = new AddressBean();
		bean.acceptName = acceptName;
		bean.zip = zip;
		bean.telphone = telphone;
		bean.province = province;
		bean.city = city;
		bean.area = area;
		bean.mobile = mobile;
		bean.address = address;
		bean.checkStatus = checkStatus;
		bean.provinceName = provinceName;
		bean.cityName = cityName;
		bean.areaName = areaName;
		return bean;
	}
}
