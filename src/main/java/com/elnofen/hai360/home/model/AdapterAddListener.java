/*
 * Callback for a store request made from the adapter: on success it marks the goods entry at the
 * saved position as stored and refreshes the list, and every reply shows its message and clears
 * storeInProgress.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class AdapterAddListener implements RequestSender.Callback {

    final NewOddAdapter adapter;
    final int position;

    AdapterAddListener(NewOddAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(BaseResultBean brb) {
        if (brb.isSucceed()) {
            // The position was captured when the request was sent, so it must still index the same
            // entry in adapter.goods when the reply arrives.
            adapter.goods.get(position).isStore = true;
            adapter.notifyDataSetChanged();
        }
        App.showLongToast(brb.msg);
        adapter.storeInProgress = false;
    }
}
