package com.zenbevio.secure.model;

import android.os.Handler;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.util.SessionManager;

/**
 * One payment in progress: the merchant's order, the server's pay info, and the merchant's Handler
 * that gets the result once (message what 1, obj the result's JSON text).
 */
public class PayInfo {
	private final PayOrder payOrder;
	private GoodsInfo goodsInfo;
	/**
	 * Set to null after the first result, which is how later results are dropped.
	 */
	private Handler handler;

	public PayInfo(PayOrder payOrder, Handler handler) {
		this.payOrder = payOrder;
		this.handler = handler;
	}

	public PayOrder getPayOrder() {
		return payOrder;
	}

	public PayOrder getOrder() {
		return payOrder;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public GoodsInfo getCardInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/**
	 * Hands the result to the merchant and closes the SDK's screens; later results are dropped.
	 */
	public void returnResult(PayResult result) {
		// Only the first call reaches the merchant. Every call still ends the session and closes
		// the screens.
		if (handler != null) {
			handler.obtainMessage(1, result.toString()).sendToTarget();
			handler = null;
		}
		SessionManager.remove(this);
		BaseActivity.closeAll();
	}

	/**
	 * onResult, notifyResult, setPayResult and onPayResult all do the same as returnResult.
	 */
	public void onResult(PayResult result) {
		returnResult(result);
	}

	public void notifyResult(PayResult result) {
		returnResult(result);
	}

	public void setPayResult(PayResult result) {
		returnResult(result);
	}

	public void onPayResult(PayResult result) {
		returnResult(result);
	}
}
