/*
 * Reloads the fragment's first page when a broadcast's onpagestate_param extra equals the
 * fragment's position; a missing extra is read as -1.
 */
package com.elnofen.hai360.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FindStateReceiver extends BroadcastReceiver {
    final FindFragment fragment;

    FindStateReceiver(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("onpagestate_param", -1) == fragment.position) {
            fragment.loadInitialPage();
        }
    }
}
