/*
 * Click handler that finishes the given activity; initHeader uses it as the default back action,
 * so the closing transition plays too.
 */
package com.elnofen.hai360.base;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BaseActivity activity;
    
    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.finish();
    }
}
