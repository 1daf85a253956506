/*
 * Builds the device fields sent with payment requests and performs one encrypted POST per
 * transaction. createRequestParams gathers identifiers, screen size, network, OS details and a
 * machine_id into a JSONObject. sendRequest sets the transcode, encrypts with a key chosen by the
 * order's testMode and posts to the matching server. Failures come back as JSON with fixed
 * ret_code values instead of exceptions.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zenbevio.secure.util.ApiConfig;
import com.zenbevio.secure.util.BytesEncoder;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.JsonCrypto;
import com.zenbevio.secure.pay.PayRequest;
import com.zenbevio.secure.model.PayOrder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

	public static JSONObject createRequestParams(Context context, PayOrder payOrder) {
		Map<String, String> params = new HashMap<>();
		
		String mac = DeviceInfo.getInstance(context).getMacAddress();
		String imei = DeviceInfo.getInstance(context).getImei();
		String imsi = DeviceInfo.getInstance(context).getImsi();
		String version = DeviceInfo.getInstance(context).getAppVersion(context);
		
		// Empty or null IMEI, IMSI and MAC become empty strings; the other device values are put
		// as returned.
		imei = TextUtils.isEmpty(imei) ? "" : imei;
		imsi = TextUtils.isEmpty(imsi) ? "" : imsi;
		mac = TextUtils.isEmpty(mac) ? "" : mac;
		
		params.put("imei_request", imei); //IMEI号
		params.put("imsi_request", imsi); //IMSI号
		params.put("mac_request", mac); //MAC地址
		params.put("flag_chn", "1");
		params.put("ver_app", version); //应用版本
		params.put("ver_sdk", "2.3"); //SDK版本
		params.put("pay_chnl", "10"); //支付通道
		
		//屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("deprecation")
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The screen entry is added only when a WindowManager is available; its value is
		// width*height in pixels, e.g. 1080*1920.
		if (windowManager != null) {
			windowManager.getDefaultDisplay().getMetrics(dm);
			
			String height = dm.widthPixels + "*" + dm.heightPixels;
			params.put("screen", height);
		}
		
		//网络类型
		params.put("net_work", DeviceInfo.getInstance(context).getNetwork());
		params.put("net_type", String.valueOf(DeviceInfo.getInstance(context).getNetType()));

		//设备信息
		params.put("manufacturer", android.os.Build.MANUFACTURER);
		params.put("os_model", android.os.Build.MODEL);
		params.put("os_sdk", android.os.Build.VERSION.SDK);
		params.put("os_release", android.os.Build.VERSION.RELEASE);
		
		//由订单中的两个标识拼接后编码得到machine_id
		String machineId = "";
		// Tried only with a non-empty partnerId: userId then partnerId are joined, UTF-8 encoded
		// and passed to BytesEncoder, e.g. u1 and p9 encode the text u1p9. A null userId is
		// appended as the text null.
		if (payOrder != null && !TextUtils.isEmpty(payOrder.partnerId)) {
			
			StringBuilder builder = new StringBuilder();
			builder.append(payOrder.userId).append(payOrder.partnerId);
			
			try {
				String s = builder.toString();
				byte[] bytes = s.getBytes("UTF-8");
				machineId = new BytesEncoder().encode(bytes);
			} catch (UnsupportedEncodingException e) {
			}
			
		}
		
		if (TextUtils.isEmpty(machineId)) {
			//没有时使用设备标识作为备用方案
			machineId = DeviceInfo.getInstance(context).getUuid().replaceAll("-", "");
		}
		
		params.put("machine_id", machineId);
		
		
		return new JSONObject(params);

	}

	@SuppressWarnings("deprecation")
	public static JSONObject sendRequest(JSONObject params,
			PayOrder payOrder, PayRequest payRequest) {

		JSONObject result = null;
		
		if (params != null) {
			
			// The caller's transcode is saved before being overwritten so the response log shows
			// it; with none, an empty string is logged.
			String flag = params.optString("transcode", "");
			
			try {
				params.put("transcode", payRequest.transcode);
			} catch (JSONException ignored) {
			}
			
			String transcode;
			String aesKey;
			// testMode selects both the server base URL and the encryption key; payOrder must be
			// non-null here.
			if (payOrder.testMode) {
				//测试环境
				transcode = ApiConfig.testServerUrl + payRequest.path;
				//加密密钥
				aesKey = "TEST_KEY_PLACEHOLDER";
			} else {
				//正式环境
				transcode = ApiConfig.serverUrl + payRequest.path;
				//加密密钥
				aesKey = "PROD_KEY_PLACEHOLDER";
			}
			
			JSONObject jsonHost = JsonCrypto.encrypt(params, aesKey);
			
			if (payOrder.testMode) {
				Log.d("HttpRequest","发起交易[" + payRequest.transcode +"]请求报文:" + jsonHost.toString());
			}
			
			HttpClient client = HttpClientFactory.createClient();
			HttpPost post = new HttpPost(transcode);
			if (payOrder.testMode) Log.d("HttpRequest", "请求URL [" + transcode + "]");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			
			// Preset to the timeout response, so a connect or socket timeout, whose catch blocks
			// do nothing, returns ret_code 999997.
			String body = "{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}";
			try {
				StringEntity se;
				se = new StringEntity(jsonHost.toString(), "UTF-8");
				post.setEntity(se);
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				// Lines are joined without line breaks, and the reader uses the default charset.
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				StringBuffer stringBuffer = new StringBuffer();
				String line = reader.readLine();
				while (line != null) {
					stringBuffer.append(line);
					line = reader.readLine();
				}
				body = stringBuffer.toString();
			} catch (ConnectTimeoutException e) {
				//不做处理，使用预置的body
			} catch (SocketTimeoutException e) {
				//不做处理，使用预置的body
			} catch (Exception e) {
				// Any other exception while sending or reading yields ret_code 999996.
				body = "{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！'}";
			}
			if (payOrder.testMode) Log.d("HttpRequest","完成交易[" + flag +"]返回报文:" + body);

			// A body that is not JSON becomes ret_code 999995; the fixed fallbacks use single
			// quotes, which org.json accepts. Null params skip the request and return null.
			try {
				result = new JSONObject(body);
			} catch (JSONException e) {
				Log.e("HttpRequest", e.getMessage(), e);
				try {
					result = new JSONObject("{'ret_code':'999995','ret_msg':'返回数据格式错误'}");
				} catch (JSONException ee) {
					Log.e("HttpRequest", e.getMessage(), e);
					result = null;
				}
			}
		}
		
		return result;
	}
	
}
