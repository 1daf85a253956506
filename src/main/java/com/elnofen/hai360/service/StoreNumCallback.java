/*
 * Handles the store-count reply for BackgroundService. It puts depreciatecount into App.counter
 * and compares it with the count last saved for this user. Only a positive, changed count is
 * broadcast and saved, together with a flag to show it.
 */
package com.elnofen.hai360.service;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.StoreResultBean;
import com.elnofen.hai360.utils.PreferencesHelper;

class StoreNumCallback implements RequestSender.Callback {

    final BackgroundService service;

    StoreNumCallback(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onResponse(BaseResultBean baseResultBean) {
        if (baseResultBean.isSucceed()) {
            StoreResultBean storeResultBean = (StoreResultBean) baseResultBean;
            App.counter = storeResultBean.depreciatecount;
            // Both keys end with the user name, so each account is compared against its own saved
            // count.
            String storeNumKey = "STORE_DOWN_NUM." + App.loginInfo.userName;
            String showDownKey = "SHOW_DOWN_NUM." + App.loginInfo.userName;
            //从SharedPreferences中取数量
            int prenum = PreferencesHelper.getInstance(service).getInt(storeNumKey, 0);
            // Example: saved 3 and new 5 broadcasts, saves 5 and sets the show flag; a new 3 or 0
            // leaves the saved value and flag untouched.
            if (storeResultBean != null && App.counter > 0 && App.counter != prenum) {
                service.sendStoreNumBroadcast();
                //设置收藏数量
                PreferencesHelper.getInstance(service).putIntNow(storeNumKey, App.counter);
                PreferencesHelper.getInstance(service).putBooleanNow(showDownKey, true);
            }
        }
    }
}
