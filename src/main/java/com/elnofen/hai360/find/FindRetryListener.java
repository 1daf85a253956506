/*
 * Retry button handler that makes its FindFragment reload its goods.
 */
package com.elnofen.hai360.find;

import android.view.View;

class FindRetryListener implements View.OnClickListener {
    final FindFragment fragment;

    FindRetryListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
