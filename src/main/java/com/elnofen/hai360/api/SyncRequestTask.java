/*
 * Runs one BaseRequest on whatever thread calls run and hands the parsed result straight to the
 * listener on that same thread, with no main-thread hop and no session retry. Each outcome it
 * handles ends in one callback when a listener is set: the parsed bean, or createFailed() for no
 * network, an unparseable reply or a null parse result.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.utils.HttpUtils;
import com.elnofen.hai360.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequestTask implements Runnable {
    private BaseRequest request;

    private RequestSender.Callback listener;

    public SyncRequestTask(BaseRequest request, RequestSender.Callback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            BaseResultBean result = BaseResultBean.createFailed();
            if (listener != null) {
                listener.onResponse(result);
            }
        } else {
            // The request is still sent when listener is null; only the parsing and callback are
            // skipped.
            String str = HttpUtils.post(this.request);
            if (listener != null) {
                JSONObject jsonObject = null;
                try {
                    if (str == null) {
                        // A null body becomes an empty string so JSONObject throws JSONException
                        // and the reply falls into the failed branch below.
                        str = "";
                    }
                    jsonObject = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    BaseResultBean result = (BaseResultBean) request.parseResponse(jsonObject);
                    if (result == null) {
                        listener.onResponse(BaseResultBean.createFailed());
                    } else {
                        listener.onResponse(result);
                    }
                } else {
                    BaseResultBean result = BaseResultBean.createFailed();
                    listener.onResponse(result);
                }
            }

        }
    }
}
