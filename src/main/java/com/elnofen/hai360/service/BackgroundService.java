/*
 * Unbound service that, on each start command, requests the logged-in user's store list of type
 * depreciate. StoreNumCallback then records the count and calls sendStoreNumBroadcast to announce
 * it.
 */
package com.elnofen.hai360.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;

public class BackgroundService extends Service {

    public static String storeNumAction = "com.daldalia.hai360.get_store_num";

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
        requestStoreNum();
        // START_NOT_STICKY: if the process is killed, the service is not recreated until another
        // start command arrives.
        return START_NOT_STICKY;
    }

    private void requestStoreNum() {
        // When no one is logged in, nothing is requested and so no broadcast follows.
        if (App.loginInfo != null) {
            RequestSender.requestStore(1, "depreciate", new StoreNumCallback(this));
        }
    }

    final void sendStoreNumBroadcast() {
        Intent intent = new Intent();
        // The broadcast uses the shared action_reciver action, so receivers tell messages apart by
        // the action extra; the count travels as a string in argument.
        intent.setAction("action_reciver");
        intent.putExtra("action", storeNumAction);
        intent.putExtra("argument", App.counter + "");
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
