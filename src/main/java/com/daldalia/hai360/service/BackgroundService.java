/*
 * A started service that, when a user is logged in, fetches the stored-item count, saves it in
 * App.storeNum and broadcasts it. Each onStartCommand sends one request. START_STICKY asks the
 * system to restart the service if it is killed.
 */
package com.daldalia.hai360.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.StoreNumResultBean;

public class BackgroundService extends Service {

	public static String STORE_NUM_ACTION = "com.daldalia.hai360.get_store_num";

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startStoreNumRequest();
		return START_STICKY;
	}

	private void startStoreNumRequest() {
		if (App.user != null) {
			AddressApi.requestStoreNum(1, "depreciate",
					new AddressApi.ResponseListener() {

						@Override
						public void onResponse(BaseResultBean result) {
							// Results of any other type, failures included, are ignored, so
							// App.storeNum keeps its old value.
							if (result instanceof StoreNumResultBean) {
								int storeNum = ((StoreNumResultBean) result).storedNums.storedNums;
								App.storeNum = storeNum;
								sendStoreNumBroadcast();
							}

						}
					});
		}

	}

	final void sendStoreNumBroadcast() {
		Intent intent = new Intent();
		// Receivers match on the "action" extra. The count travels as a string, so 5 is sent as
		// "5".
		intent.setAction("action_reciver");
		intent.putExtra("action", STORE_NUM_ACTION);
		intent.putExtra("argument", App.storeNum + "");
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
