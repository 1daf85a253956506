/*
 * Parses an upgrade-prompt response whose settings sit in the nested data.xipin object, and keeps
 * every value, including the show flag and the delay, as a raw string. Fields are filled only when
 * isSucceed holds. If data, xipin or any of the eight keys is missing, the result becomes null.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersonGuideResultBean extends BaseResultBean implements
        Serializable {
    /**
     * 升级提示返回结果 BEAN
     */
    private static final long serialVersionUID = 1L;

    public String is_show_upgrade;
    public String modal_sub_title;
    public String modal_title;
    public String show_after_seconds;
    public String upgrade_btn_label;
    public String url;
    public String content;
    public String apk_url;

    public static VersonGuideResultBean fromJson(JSONObject json) {
        VersonGuideResultBean sVersonGuideResultBean = new VersonGuideResultBean();
        sVersonGuideResultBean.parseCommon(json);
        if (sVersonGuideResultBean.isSucceed()) {
            try {
                JSONObject jsonData = json.getJSONObject("data");
                JSONObject xipin = jsonData.getJSONObject("xipin");
                // getString returns numbers and booleans as text, so callers must parse
                // is_show_upgrade and show_after_seconds themselves.
                sVersonGuideResultBean.is_show_upgrade = xipin
                        .getString("is_show_upgrade");
                sVersonGuideResultBean.show_after_seconds = xipin
                        .getString("show_after_seconds");
                sVersonGuideResultBean.upgrade_btn_label = xipin
                        .getString("upgrade_btn_label");
                sVersonGuideResultBean.modal_title = xipin
                        .getString("modal_title");
                sVersonGuideResultBean.modal_sub_title = xipin
                        .getString("modal_sub_title");
                sVersonGuideResultBean.content = xipin.getString("content");
                sVersonGuideResultBean.url = xipin.getString("url");
                sVersonGuideResultBean.apk_url = xipin.getString("apk_url");

            } catch (JSONException e) {
                e.printStackTrace();
                // When isSucceed is false the bean is still returned with its fields unset; only a
                // parse error on a successful response gives null.
                sVersonGuideResultBean = null;
            }
        }
        return sVersonGuideResultBean;
    }

}
