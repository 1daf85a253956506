/*
 * Callback contract that delivers the request code, result code and returned intent of a finished
 * activity.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
