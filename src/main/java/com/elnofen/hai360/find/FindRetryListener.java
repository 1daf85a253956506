package com.elnofen.hai360.find;

import android.view.View;

/**
 * Retry button handler that reloads the fragment's data.
 */
class FindRetryListener implements View.OnClickListener {
    final FindFragment fragment;

    FindRetryListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The failure view gives way to the list again before the first page is fetched anew.
        fragment.failedView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.loadInitialPage();
    }
}
