/*
 * Entry step of the payment flow: onCreate takes the session PayInfo and starts PluginInitTask
 * with its order. Once the task's result is stored, navigateNext opens PayBankList if the goods
 * info lists saved cards and CardUtils finds a supported one, and PayMain otherwise. This activity
 * finishes either way, and bankInfo stays unset until that result arrives.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.R;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.SessionManager;

import java.util.List;

public class Plugin extends BaseActivity {
    GoodsInfo bankInfo;
    PayInfo payInfo;

    final void navigateNext() {

        List bankList = bankInfo.cardList;
        if (bankList != null && !bankList.isEmpty()
                && CardUtils.hasSupportedCard(bankInfo, bankList)) {
            startActivity(new Intent(this, PayBankList.class));
            finish();
        } else {
            startActivity(new Intent(this, PayMain.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInfo = SessionManager.getPayInfo(sessionKey);
        payInfo.getPayOrder();
        new PluginInitTask(this, this, payInfo.getPayOrder(), R.string.ll_pay_init).execute(new String[0]);
    }

}
