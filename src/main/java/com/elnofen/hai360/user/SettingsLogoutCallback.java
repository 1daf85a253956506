/*
 * Clears the local session once the logout request returns, without checking the reply. It resets
 * the push alias, deletes the cached login, blanks the stored user and temp preferences, empties
 * the cart and the cart user name, and hides the logout button; then it subscribes the push client
 * to the logistics and promotion tags.
 */
package com.elnofen.hai360.user;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.shoppingcart.ShoppingCartActivity;

import java.util.HashSet;
import java.util.Set;

class SettingsLogoutCallback implements RequestSender.Callback {
    final SettingsActivity activity;

    SettingsLogoutCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        // An empty alias clears the alias bound to this device.
        JPushInterface.setAliasAndTags(activity, "", null);
        // App.loginInfo must be cleared before it is set to null, since deleteCache() is called on it.
        App.loginInfo.deleteCache(activity);
        App.loginInfo = null;
        ConfigPreferences.getInstance().setUser("");
        ConfigPreferences.getInstance().setTemp("");
        App.showShortToast("成功退出");
        App.setCartInfo((ShoppingCartResultBean) null);
        ShoppingCartActivity.sUserName="";
        // INVISIBLE keeps the button's space in the layout, unlike the GONE that SettingsActivity
        // uses when nobody is logged in.
        activity.findViewById(R.id.unlogin_btn).setVisibility(View.INVISIBLE);
        
        // setTags replaces the device's earlier tag set, so after logout it keeps only these two
        // general message categories.
        Set<String> tags = new HashSet<String>();
	    tags.add(activity.getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
	    tags.add(activity.getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
	    JPushInterface.setTags(activity, tags, null);
	    
	    JPushInterface.setTags(activity, tags, null);
        
    }
}
