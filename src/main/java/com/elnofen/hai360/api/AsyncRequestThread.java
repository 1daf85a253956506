/*
 * Runs one BaseRequest on its own thread and hands the raw reply to the main thread: run checks
 * the network, posts through HttpUtils, reads the common code and on -16 resends once after
 * HttpUtils.upload, then deliverResult posts a ResponseDispatcher, which parses the reply and
 * calls the listener there. cancel and clearCallbacks act only on that posting step.
 */
package com.elnofen.hai360.api;

import android.os.Handler;
import android.text.TextUtils;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.utils.HttpUtils;
import com.elnofen.hai360.utils.Logger;
import com.elnofen.hai360.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestThread extends Thread {
    /**
     * Shared by every instance, so clearCallbacks drops the pending dispatches of all threads, not
     * just one.
     */
    private static Handler handler = new Handler(App.getInstance().getMainLooper());
    BaseRequest request;
    RequestSender.Callback listener;

    private boolean cancelled;

    public AsyncRequestThread(BaseRequest request, RequestSender.Callback listener) {
        this.request = request;
        this.listener = listener;
    }

    public void cancel() {
        // Only stops later posting; a dispatcher already queued still runs unless clearCallbacks
        // removes it.
        cancelled = true;
    }

    private void deliverResult(String result) {
        if (listener != null && !cancelled) {
            handler.post(new ResponseDispatcher(this, result));
        }
    }
    public static void clearCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void run() {
        super.run();
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            deliverResult(null);
        } else {
            String result = HttpUtils.post(request);
            Logger.error(request.getPath() + ": " + result);
            // Parsed only to read the common code; this bean is never delivered, the raw string
            // is.
            BaseResultBean b = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                b = new BaseResultBean();
                b.parseCommon(jsonObject);
            } catch (JSONException e) {
                b = BaseResultBean.createFailed();
            }
            // -16: session expired, log in again with the saved credentials and retry once
            if (b.code == -16) {
                String user = ConfigPreferences.getInstance().getUser();
                String temp = ConfigPreferences.getInstance().getTemp();
                // When either saved value is empty no retry happens and the -16 reply itself is
                // delivered.
                if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(temp)) {
                    HttpUtils.upload(user, temp);
                    result = HttpUtils.post(request);
                }
            }
            deliverResult(result);
        }
    }
}
