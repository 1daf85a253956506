/*
 * Handles the outcome of pattern verification. On success in "VERIFY" mode, it returns the entered
 * pattern in the result intent with RESULT_OK; in any other mode it finishes without setting a
 * result here. On failure it clears the drawn pattern after the base failure handling.
 */
package com.zenbevio.secure.activity;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.VerifyPatternTask;

import org.json.JSONObject;

class PatternVerifyCallback extends VerifyPatternTask {
    final PatternLock activity;
    private final String pattern;

    PatternVerifyCallback(PatternLock patternlock, Context context, PayInfo payInfo, int loadType, String s) {
        super(context, payInfo, loadType);
        activity = patternlock;
        pattern = s;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The result intent is built only in "VERIFY" mode. The screen finishes in every mode.
        if (activity.signCode.equals("VERIFY")) {
            Intent intent = new Intent();
            intent.putExtra("", pattern);
            activity.setResult(-1, intent);
        }
        activity.finish();
    }

    @Override
    public void onFailure(JSONObject json, String resultCode, String resultMsg) {
        super.onFailure(json, resultCode, resultMsg);
        // Clearing the pattern lets the user draw again after a failed attempt.
        activity.patternView.clearPattern();
    }
}
