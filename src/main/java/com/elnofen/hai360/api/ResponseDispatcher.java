/*
 * Runs on the main thread after AsyncRequestThread posts it, and turns the raw reply into one
 * listener call. A null reply, which AsyncRequestThread delivers when there is no network, and a
 * null parse result both reach the listener as createFailed(); otherwise the request's own
 * parseResponse decides the bean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseDispatcher implements Runnable {
    final AsyncRequestThread owner;
    final String result;

    ResponseDispatcher(AsyncRequestThread owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject != null) {
                    // The cast requires parseResponse to return a BaseResultBean or a subclass of
                    // it.
                    BaseResultBean b = (BaseResultBean) owner.request.parseResponse(jsonObject);
                    if (b == null) {
                        owner.listener.onResponse(BaseResultBean.createFailed());
                    } else {
                        owner.listener.onResponse(b);
                    }
                }
            } else {
                BaseResultBean b = BaseResultBean.createFailed();
                owner.listener.onResponse(b);
            }
        } catch(Exception e) {
            System.out.print(e.getMessage());
            // a reply that is not JSON also becomes the generic failure
            if (e instanceof JSONException)
                owner.listener.onResponse(BaseResultBean.createFailed());
        }
    }
}
