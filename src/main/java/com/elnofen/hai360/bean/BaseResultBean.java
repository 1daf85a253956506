/*
 * Common envelope for every reply bean: parseCommon reads code and message, and isSucceed treats
 * only code 0 as success.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class BaseResultBean extends FieldDumpBean {
    /**
     * Defaults of -1 and the load-failed text, also used by parseCommon when code or message is
     * missing, make createFailed and any unparsed bean read as failed.
     */
    public int code = -1;
    private static final String LOAD_FAILED_TOAST = "网络链接不稳定，请稍后再试。";
    public String msg = LOAD_FAILED_TOAST;
    protected static final int SUCCEED_CODE = 0;

    public void parseCommon(JSONObject jsonObject) {
        code = jsonObject.optInt("code", -1);
        msg = jsonObject.optString("message");
        if (TextUtils.isEmpty(msg)) {
            msg = LOAD_FAILED_TOAST;
        }
    }

    public boolean isSucceed() {
        return (code == SUCCEED_CODE);
    }

    //网络错误指返回数据异常或网络异常
    public static BaseResultBean createFailed() {
        return new BaseResultBean();
    }

}
