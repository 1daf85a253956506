/*
 * After the pattern is saved successfully, shows a short success toast, returns RESULT_OK (-1) to
 * the caller and closes the pattern screen.
 */
package com.zenbevio.secure.activity;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.SetPatternTask;

import org.json.JSONObject;

class PatternSetCallback extends SetPatternTask {
    final PatternLock activity;

    PatternSetCallback(PatternLock patternlock, Context context, PayInfo payInfo, int loadType) {
        super(context, payInfo, loadType);
        activity = patternlock;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Toast.makeText(activity, R.string.ll_setpattern_success_msg, 0)
                .show();
        activity.setResult(-1);
        activity.finish();
    }
}
