package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.dialog.CommonDialog;
import com.zenbevio.secure.dialog.MessageDialogs;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's screens: opens on the current payment's session, puts the SDK's title bar
 * (back, title, close) above the screen's layout, and passes activity results to the dialogs that
 * asked for them. Back leaves the screen; close asks whether to cancel the payment.
 */
public class BaseActivity extends Activity {
	/**
	 * Every SDK screen created and not yet destroyed; closeAll finishes them all.
	 */
	private static final List<BaseActivity> openActivities = new ArrayList<BaseActivity>();
	protected String sessionKey;
	CommonDialog dialog;
	public boolean progressCancelable = true;
	private final SparseArray<ActivityResultListener> resultListeners = new SparseArray<ActivityResultListener>();
	private TextView titleView;
	private View closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured at creation, so a later payment does not change the session this screen works
		// on.
		sessionKey = SessionManager.currentKey;
		openActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismiss(dialog);
		openActivities.remove(this);
		super.onDestroy();
	}

	/** Finishes every open SDK screen, once the result has gone to the merchant. */
	public static void closeAll() {
		// A copy is iterated, so removals in onDestroy cannot disturb the loop.
		for (BaseActivity activity : new ArrayList<BaseActivity>(openActivities))
			activity.finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		// R.layout.main must be a LinearLayout holding the title bar views found below; the
		// screen's layout is appended after them.
		LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.main, null);
		getLayoutInflater().inflate(layoutResID, root, true);
		super.setContentView(root);
		titleView = (TextView) findViewById(R.id.ll_title_text);
		titleView.setText(getTitle());
		closeButton = findViewById(R.id.ll_title_menu);
		findViewById(R.id.ll_title_back).setOnClickListener(new FirstActionClickListener(this));
		closeButton.setOnClickListener(new SecondActionClickListener(this));
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Before setContentView there is no title view; the title is applied when the bar is
		// built.
		if (titleView != null)
			titleView.setText(title);
	}

	/** A drawable before the title; 0 removes it. */
	public void setTitleIcon(int resId) {
		if (titleView != null)
			titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setTitleButtonVisible(boolean visible) {
		setRightBtnVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightBtnVisibility(int visibility) {
		if (closeButton != null)
			closeButton.setVisibility(visibility);
	}

	public void setProgressCancelable(boolean cancelable) {
		progressCancelable = cancelable;
	}

	public void addResultListener(int requestCode, ActivityResultListener listener) {
		// One listener per request code; a later one replaces the earlier, and none is ever
		// removed.
		resultListeners.put(requestCode, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no listener are ignored.
		ActivityResultListener listener = resultListeners.get(requestCode);
		if (listener != null)
			listener.onActivityResult(requestCode, resultCode, data);
	}

	void onFirstAction() {
		// The title bar's back button acts like the system back key.
		goBack();
	}

	void onSecondAction() {
		onClose();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	public void goBack() {
		finish();
	}

	/** Asks whether to cancel the payment; yes reports ret_code 1006 to the merchant. */
	public void onClose() {
		// Any dialog already open is dismissed first, so only one is shown.
		DialogUtils.dismiss(dialog);
		dialog = MessageDialogs.show(this, getString(R.string.ll_exit), new DismissClickListener(this),
				new CancelPayClickListener(this, SessionManager.getPayInfo(sessionKey)));
	}
}
