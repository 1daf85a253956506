/*
 * Handles a successful ID-card authentication. It runs the base success handling first, then
 * writes the entered number into the goods' bank card, returns RESULT_OK (-1) to the caller and
 * closes the screen.
 */
package com.zenbevio.secure.activity;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.IdCardAuthTask;

import org.json.JSONObject;

class BankCardSaveCallback extends IdCardAuthTask {

    final PayAuthIdCard activity;
    private final String cardNo;

    BankCardSaveCallback(PayAuthIdCard authidcard, Context context, PayInfo payInfo, int loadType, String s) {
        super(context,payInfo,loadType);
        activity = authidcard;
        cardNo = s;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // Each link in userModel, goods and bankCard may be null. If any of them is null, the
        // number is not stored, but the screen still finishes with RESULT_OK.
        if (activity.userModel != null) {
            GoodsInfo goods = activity.userModel.getGoodsInfo();
            if (goods != null) {
                BankCard bankcard = goods.bankCard;
                if (bankcard != null) {
                    bankcard.idCardNo = cardNo;
                }
            }
        }
        activity.setResult(-1);
        activity.finish();
    }
}
