/*
 * Forwards clicks on the reload button to the activity's onReload, so subclass overrides handle
 * the reload.
 */
package com.elnofen.hai360.base;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BaseActivity activity;
    
    ReloadClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onReload();
    }
}
