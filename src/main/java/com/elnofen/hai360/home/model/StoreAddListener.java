/*
 * Callback for a store request started by OddItemClickListener: on success it marks the goods
 * entry at the saved position as stored and refreshes the list, and every reply shows its message
 * and clears storeInProgress.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class StoreAddListener implements RequestSender.Callback {

    final OddItemClickListener outer;
    final int position;

    StoreAddListener(OddItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onResponse(BaseResultBean brb) {
        if (brb.isSucceed()) {
            // The adapter is reached through the click listener, and the index was captured at tap
            // time, so it must still match adapter.goods.
            outer.adapter.goods.get(position).isStore = true;
            outer.adapter.notifyDataSetChanged();
        }
        App.showLongToast(brb.msg);
        outer.adapter.storeInProgress = false;
    }
}
