/*
 * Each task builds one request body from the order, the pay token, the card and its own named
 * arguments. It sends the body through HttpRequest on a new thread, then posts the answer to the
 * main thread, where onComplete picks a callback by ret_code. Subclasses set a transcode and
 * argument names through the protected constructor and override onSuccess or onComplete. The
 * public constructor keeps the "init" request, with no arguments and no PayInfo. A progress dialog
 * shown by onStart is dismissed before any callback runs.
 */
package com.zenbevio.secure.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.pay.PayRequest;
import com.zenbevio.secure.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the pay server, sent on a background thread; the answer comes back on the main
 * thread. execute's arguments are sent under the task's argument names, together with the order,
 * the pay token and the card, if any. ret_code "0000" is success. This class itself is the pay
 * init, whose answer is the GoodsInfo.
 */
public class BaseTask {
	protected final Context context;
	protected PayInfo payInfo;
	protected BankCard card;
	/**
	 * Only the protected constructor replaces this default.
	 */
	protected PayRequest request = new PayRequest("init");
	private final PayOrder payOrder;
	private final int messageId;
	private String[] argNames = {};
	private ProgressDialog progress;
	/**
	 * Written by cancel and read on the main thread when the answer arrives. Cancelling drops the
	 * callback only; the request itself still runs.
	 */
	private volatile boolean cancelled;

	public BaseTask(Context context, PayOrder payOrder, int messageId) {
		this.context = context;
		this.payOrder = payOrder;
		this.messageId = messageId;
	}

	protected BaseTask(Context context, PayInfo payInfo, int messageId, String transcode, String... argNames) {
		// payInfo must not be null, since its order is read first.
		this(context, payInfo.getPayOrder(), messageId);
		this.payInfo = payInfo;
		this.request = new PayRequest(transcode);
		this.argNames = argNames;
	}

	public void execute(final String... args) {
		onStart();
		// Bound to the main looper whatever thread calls execute, so callbacks can touch views.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = send(args);
				main.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed even for a cancelled task, so it never outlives
						// the request.
						if (progress != null && progress.isShowing())
							progress.dismiss();
						if (!cancelled)
							onComplete(json);
					}
				});
			}
		}).start();
	}

	/**
	 * Order fields go in first, then the token, then the card, then the arguments. An argument
	 * named like a card field, such as no_agree, therefore replaces the card's value.
	 */
	JSONObject send(String[] args) {
		JSONObject params = HttpRequest.createRequestParams(context, payOrder);
		try {
			params.put("oid_partner", payOrder.partnerId);
			params.put("user_id", payOrder.userId);
			params.put("no_order", payOrder.orderNo);
			params.put("name_goods", payOrder.goodsName);
			params.put("money_order", payOrder.moneyOrder);
			params.put("risk_item", payOrder.riskItem);
			GoodsInfo goods = payInfo == null ? null : payInfo.getGoodsInfo();
			if (goods != null)
				params.put("token", goods.token);
			if (card != null) {
				params.put("card_no", card.cardNo);
				params.put("acct_name", card.acctName);
				params.put("id_no", card.idNo);
				params.put("bind_mob", card.phone);
				params.put("bank_code", card.bankCode);
				params.put("card_type", card.cardType);
				params.put("cvv2", card.cvv2);
				params.put("vali_date", card.validDate);
				params.put("no_agree", card.bindId);
			}
			// Names and arguments pair by position, and extras on either side are dropped: two
			// names with three arguments send two values.
			for (int i = 0; i < argNames.length && i < args.length; i++)
				params.put(argNames[i], args[i]);
		} catch (JSONException e) {
		}
		return HttpRequest.sendRequest(params, payOrder, request);
	}

	public void cancel(boolean mayInterrupt) {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Before the request: shows the task's progress message, if it has one. */
	public void onStart() {
		// A message id of 0 means no dialog, and a dialog needs an Activity context.
		if (messageId != 0 && context instanceof Activity) {
			progress = new ProgressDialog(context);
			progress.setMessage(context.getString(messageId));
			// Cancelable unless the context is a BaseActivity whose progressCancelable is false.
			progress.setCancelable(!(context instanceof BaseActivity) || ((BaseActivity) context).progressCancelable);
			progress.show();
		}
	}

	protected void onComplete(JSONObject json) {
		String retCode = json.optString("ret_code");
		// Any other code, including "" when ret_code is missing, goes to onFailure.
		if ("0000".equals(retCode))
			onSuccess(json);
		else
			onFailure(json, retCode, json.optString("ret_msg"));
	}

	public void onSuccess(JSONObject json) {
		// For the init task, the success answer becomes the GoodsInfo.
		onResult(new GoodsInfo(json));
	}

	public void onResult(GoodsInfo goodsInfo) {
	}

	public void onFailure(JSONObject json, String retCode, String retMsg) {
		// By default a failure only shows the server's message, and subclasses may override either
		// step.
		onError(json, retCode, retMsg);
	}

	/** Shows the server's message. */
	public void onError(JSONObject json, String retCode, String retMsg) {
		if (retMsg != null && retMsg.length() > 0)
			Toast.makeText(context, retMsg, Toast.LENGTH_SHORT).show();
	}
}
