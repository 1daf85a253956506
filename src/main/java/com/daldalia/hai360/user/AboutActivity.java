/*
 * Builds the about screen, which checks for upgrades, opens the about, agreement and changelog
 * pages, copies an account name to the clipboard and hides a debug-mode switch behind repeated
 * taps on the icon. Every clickable view sends its clicks to onClick, which dispatches on the view
 * id. The upgrade check shows progress and passes an UpgradeCallback holding this activity to
 * AddressApi. showUpdateDialog shows the update prompt. The only state kept across clicks is the
 * icon tap counter.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.daldalia.hai360.base.ActivityStack;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.UpdateInfo;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.utils.ClipboardUtil;
import com.elnofen.hai360.R;

public class AboutActivity extends BaseActivity implements OnClickListener {
	private TextView mVersionInfo;
	/**
	 * Counts icon taps since this activity was created and is never reset, so the debug toggle can
	 * happen only once per visit.
	 */
	private int mClickNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		prepareView();
		mClickNum = 0;
	}

	private void prepareView() {
		findViewById(R.id.about_check_upgrad).setOnClickListener(this);
		findViewById(R.id.about_version_info).setOnClickListener(this);
		findViewById(R.id.about_html_about).setOnClickListener(this);
		findViewById(R.id.about_xieyi).setOnClickListener(this);
		mVersionInfo = (TextView) findViewById(R.id.about_hide_text);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.about_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.version_name)).setText(App
				.getVersionName());
		initHeader(findViewById(R.id.header_view), "关于我们", "", this, null);
	}

	private void checkUpgradeInfo() {
		// Progress is shown before the request starts, and the result goes to an UpgradeCallback
		// that holds this activity.
		showProgress();
		AddressApi.checkUpgrade(new UpgradeCallback(this));
	}

	private void showVersionInfo(TextView tv) {
		mVersionInfo.setVisibility(View.VISIBLE);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down, 0);
	}

	private void hideVersionInfo(TextView tv) {
		mVersionInfo.setVisibility(View.GONE);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_right, 0);
	}

	/**
	 * Package-visible so other classes in this package can open the prompt with fetched update
	 * data.
	 */
	final void showUpdateDialog(UpdateInfo data) {
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle("有新版本更新");
		d.setMessage(data.content);
		// An optional update gets confirm and cancel buttons. A forced one has only a confirm
		// button, and cancelling the dialog by other means goes to ForceExitListener.
		if (!data.forceUpdate) {
			d.setPositiveButton("确定", new UpgradeConfirmListener(this, data));
			d.setNegativeButton("取消", new UpgradeCancelListener(this));
		} else {
			d.setPositiveButton("确定", new UpgradeForceListener(this, data));
			d.setOnCancelListener(new ForceExitListener(this));
		}
		d.create().show();
	}

	private void readAbout() {
		// The readAbout, readProtocol and readUpdate methods differ only in the page address they
		// pass to BrowserActivity under the "APP_URL" extra.
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("APP_URL",
				"http://m.shopapp.example/about/about_us.html");
		startActivity(intent);
	}

	private void readProtocol() {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("APP_URL",
				"http://m.shopapp.example/about/agreement.html");
		startActivity(intent);
	}

	private void readUpdate() {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("APP_URL",
				"http://m.shopapp.example/about/changelog.html");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back)
			finish();
		else if (v.getId() == R.id.about_check_upgrad)
			checkUpgradeInfo();
		else if (v.getId() == R.id.about_html_about) {
			readAbout();
		} else if (v.getId() == R.id.about_xieyi)
			readProtocol();
		else if (v.getId() == R.id.about_version_info)
			readUpdate();
		else if (v.getId() == R.id.weixin) {
			ClipboardUtil.copy("loveshopapp");
			App.showToast("\"loveshopapp\"已复制");
		} else if (v.getId() == R.id.about_icon) {
			// tapping the icon 20 times toggles debug mode
			mClickNum++;
			// Holds the debug flag as it is before this tap, so true means debug is on and the
			// messages announce closing. Taps 1 to 9 show nothing, tap 10 shows the warning, taps
			// 11 to 19 show the count, and tap 20 stores the opposite flag and reports the new
			// state.
			boolean isDebugClose = ActivityStack.getInstance().isDebugMode();
			if (mClickNum == 10)
				App.showToast(isDebugClose ? "即将关闭调试模式" : "即将开启调试模式");
			else if (mClickNum > 10 && mClickNum < 20)
				App.showToast("" + mClickNum);
			else if (mClickNum == 20) {
				ActivityStack.getInstance().setDebugMode(!isDebugClose);
				App.showToast(isDebugClose ? "调试已关闭" : "调试已打开");
			}
		}
	}
}
