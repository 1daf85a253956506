/*
 * Holds a cart checkout check: fromJson fills cost totals, orders, coupons and payment methods
 * from "data", and returns null when a required key is missing. refreshOrdersFromCache can then
 * trim orders and goods against the cart cached in App. After that, the to*Json methods turn the
 * remaining orderBeans into request payloads.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import com.elnofen.hai360.base.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckShoppingcartResultBean extends CacheResultBean {

	private static final long serialVersionUID = -6131433989213297527L;

	public float taxPrice;		//税
	public float freightPrice;	//运费
	public float costPrice;		//实际支付的钱
	public float totalWeight;	//总重量
	public float totalGoodsAmount;	//商品总价格
	public float totalCostRmbAfterCoupon;	//使用优惠券后的总额
	public float couponAmount;		//优惠券优惠的钱
	public float saveMoneyRmb;		//用户节省了的钱
	public boolean isCheckedPass;	//检查是否通过
	public int sendPoint;			//送的积分

	public boolean hasEnableCoupon = false;

	public ArrayList<CouponBean> couponBeans;
	public ArrayList<ShoppingcartOrderBean> orderBeans;
	public ArrayList<PaymentBean> paymentBeans; //支付方式

	public CheckShoppingcartResultBean() {
		couponBeans = new ArrayList<CouponBean>();
		orderBeans = new ArrayList<ShoppingcartOrderBean>();
		paymentBeans = new ArrayList<PaymentBean>();
	}

	/**
	 * Returns "" when there are no orders; otherwise the first order's message, falling back to
	 * its first goods item's message when that one is null or empty.
	 */
	public String getDisableMessage(){
		String disableMsg = "";
		if(orderBeans.size()>0){
			disableMsg = orderBeans.get(0).disableMessage;
			if(TextUtils.isEmpty(disableMsg)){
				if(orderBeans.get(0).shoppingcartGoodsBeans.size()>0){
					disableMsg = orderBeans.get(0).shoppingcartGoodsBeans.get(0).disableMessage;
				}
			}
		}
		return disableMsg;
	}
	
	/**
	 * Counts goods items, not their quantities: two orders holding 1 and 3 items give 4.
	 */
	public int getGoodsCount() {
		int num = 0;
		for (ShoppingcartOrderBean order : orderBeans) {
			num += order.shoppingcartGoodsBeans.size();
		}
		return num;
	}

	/**
	 * Example: merchant "M", first goods "G" and three items in all give "M: G等"; a single item
	 * drops the suffix. Throws IndexOutOfBoundsException if there is no order or the first order
	 * has no goods.
	 */
	public String getOrderTitle() {
		String title = orderBeans.get(0).merchantName + ": "
				+ orderBeans.get(0).shoppingcartGoodsBeans.get(0).name+(getGoodsCount() == 1 ? "" : "等");
		return title;
	}

	/**
	 * 
	 * {"product":{"sku_id":count},"goods":{"sku_id":count}}
	 * */
	public JSONObject toProductJson() {
		// Simple goods go under "goods" and the rest under "product", each keyed by goods id with
		// its count, so a repeated id keeps the last count. A JSONException returns what was built
		// so far, possibly without both keys.
		JSONObject jsonObject = new JSONObject();
		JSONObject productJson = new JSONObject();
		JSONObject goodsJson = new JSONObject();
		try{
		for (ShoppingcartOrderBean order : orderBeans) {
			for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
				if(goods.isSimple){
					goodsJson.put(
							goods.id,
							goods.count);
				}else{
					productJson.put(
						goods.id,
						goods.count);
				}
			}
		}
		jsonObject.put("product", productJson);
		jsonObject.put("goods",goodsJson);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 以订单号为键名，值为对应订单的信息
	 * @return
	 */
	public JSONObject toOrderInfoJson(){
		// Keys each order's toJson() by orderNo; an order whose toJson() is null is left out, and
		// a repeated orderNo keeps the later order.
		JSONObject orderInfoJsonObject = new JSONObject();
		for(ShoppingcartOrderBean orderBean:orderBeans){
			JSONObject introduction = orderBean.toJson();
			if(introduction!=null){
				try {
					orderInfoJsonObject.put(orderBean.orderNo, introduction);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return orderInfoJsonObject;
	}
	
	public static CheckShoppingcartResultBean fromJson(JSONObject jsonObject){
		CheckShoppingcartResultBean result = new CheckShoppingcartResultBean();
		result.parseCommon(jsonObject);
		
		if(result.isSucceed()){
			try{
				jsonObject = jsonObject.getJSONObject("data");
				//merge_order_cost
				JSONObject costObject = jsonObject.getJSONObject("merge_order_cost");
				result.taxPrice = (float)costObject.getDouble("tax");
				result.freightPrice = (float)costObject.getDouble("delivery_price_rmb");
				result.costPrice = (float)costObject.getDouble("total_cost_rmb");
				result.totalWeight = (float)costObject.getDouble("total_weight");
				result.sendPoint = costObject.getInt("send_point");
				result.isCheckedPass = costObject.getBoolean("is_pass_order_submit");
				// Both keys are optional. If either is missing, totalGoodsAmount is set to
				// costPrice minus freightPrice, e.g. 120 - 20 = 100, and saveMoneyRmb stays 0.
				try{
					result.totalGoodsAmount = (float)costObject.getDouble("total_goods_amount");
					result.saveMoneyRmb = (float)costObject.getDouble("save_money_rmb");
				}catch(JSONException e){
					e.printStackTrace();
					result.totalGoodsAmount = result.costPrice-result.freightPrice;
				}
				
				// A missing coupon key leaves its field at 0; if only the second is missing, the
				// first keeps its parsed value.
				try{
					result.totalCostRmbAfterCoupon = (float)costObject.getDouble("total_cost_rmb_after_coupon");
					result.couponAmount = (float)costObject.getDouble("coupon_amount");
				}catch(JSONException e){
					e.printStackTrace();
				}
				
				// "cart_order_list" and "coupon_list" are required: a missing array nulls the
				// whole result, while null items from the element parsers are skipped.
				JSONArray array = jsonObject.getJSONArray("cart_order_list");
				int len = array.length();
				for(int i=0;i<len;i++){
					ShoppingcartOrderBean order = ShoppingcartOrderBean.fromJson(array.getJSONObject(i));
					if(order!=null)
						result.orderBeans.add(order);
				}
				
				array = jsonObject.getJSONArray("coupon_list");
				len = array.length();
				for(int i=0;i<len;i++){
					CouponBean coupon = CouponBean.fromJson(array.getJSONObject(i));
					if(coupon!=null)
						result.couponBeans.add(coupon);
				}
				
				// Payment methods are optional: any exception is swallowed, leaving paymentBeans
				// with whatever was parsed before it.
				try{
					array = jsonObject.getJSONArray("payment");
					len = array.length();
					for(int i=0;i<len;i++){
						PaymentBean bean = PaymentBean.parseFromJson(array.getJSONObject(i));
						if(bean!=null)
							result.paymentBeans.add(bean);
					}
				}catch(Exception e){
					
				}			
				
			}catch(JSONException e){
				e.printStackTrace();
				// Callers must handle null here, whereas an unsuccessful response returns a
				// non-null bean with empty lists.
				result = null;
			}
			
		}
		return result;
	}

	public void refreshOrdersFromCache() {
		
		// Deletions are collected and applied after the loop, because removing from orderBeans
		// while iterating it would throw ConcurrentModificationException.
		ArrayList<ShoppingcartOrderBean> orderBeansToDelete = new ArrayList<ShoppingcartOrderBean>();
		for(ShoppingcartOrderBean orderBean:orderBeans){
			ShoppingcartOrderBean orderBeanInCache = App.getCartInfo().findOrder(orderBean.orderNo);
			// An order absent from the cart cache is kept whole. One that is present and checked
			// keeps only the goods selected in the cached copy. One that is present but unchecked
			// is removed.
			if(orderBeanInCache==null || orderBeanInCache.isChecked){
				if(orderBeanInCache!=null){
					orderBean.removeUnselectedGoods(orderBeanInCache);
				}
				continue;
			}
			orderBeansToDelete.add(orderBean);
		}
		orderBeans.removeAll(orderBeansToDelete);
	}

	/**
	 * Unlike toProductJson, emits one {"sku_id","count"} object per goods item in order, so
	 * repeated ids stay separate.
	 */
	public JSONArray toSkuJsonArray() {
		JSONArray array = new JSONArray();
		try{
		for (ShoppingcartOrderBean order : orderBeans) {
			for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
				JSONObject b = new JSONObject();
				b.put("sku_id", goods.id);
				b.put("count", goods.count);
				array.put(b);
			}
		}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return array;
	}
}
