/*
 * Opens a floor's own target: it reads the FloorBean from the info view's plain tag and builds a
 * fresh AdBean carrying the floor's title, and its type, value and extra value as the adview
 * fields. It then hands that bean to AdIntentRouter, so floor headers take the same route as ads.
 */
package com.elnofen.hai360.home;

import android.view.View;

import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.bean.FloorBean;

class FloorInfoClickListener implements View.OnClickListener {
    final FloorAdapter adapter;

    FloorInfoClickListener(FloorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FloorBean floor = (FloorBean) v.getTag();

        AdBean adBean = new AdBean();

        adBean.title = floor.title;
        adBean.adviewName = floor.type;
        adBean.adviewValue = floor.type_value;
        adBean.adviewValue1 = floor.type_extra_value;

        AdIntentRouter.openAd(adBean, adapter.context, false);
    }
}
