/*
 * Initialisation request for Plugin. On a result it stores the GoodsInfo in the shared PayInfo,
 * reads it back into Plugin.bankInfo and navigates on. On an error it only records a PayResult and
 * does not navigate.
 */
package com.zenbevio.secure.activity;

import android.content.Context;

import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BaseTask;

import org.json.JSONObject;

class PluginInitTask extends BaseTask {
    final Plugin plugin;

    PluginInitTask(Plugin plugin, Context ctx, PayOrder userInfo, int messageId) {
        super(ctx, userInfo, messageId);
        this.plugin = plugin;
    }

    @Override
    public void onResult(final GoodsInfo bankInfo) {
        super.onResult(bankInfo);
        plugin.payInfo.setGoodsInfo(bankInfo);
        plugin.bankInfo = plugin.payInfo.getGoodsInfo();
        plugin.navigateNext();
    }

    @Override
    public void onError(JSONObject jsonResult, String retCode, String retMsg) {
        // Error code 600103 maps to result code 1001; any other code maps to 9999.
        if (retCode.equals("600103")) {
            plugin.payInfo.setPayResult(new PayResult(
                    "{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
        } else {
            plugin.payInfo.setPayResult(new PayResult(
                    "{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
        }
    }

}
