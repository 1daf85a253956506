/*
 * Shows the about screen. The version label is read from Hai360Application. Three rows open
 * BrowserActivity with a title and a page URL as extras, and one row copies an account name to the
 * clipboard and confirms it with a toast. Repeated taps on the icon flip the DebugConfig debug
 * flag. The tap count lives in mClickNum, which is reset only when the activity is created.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elnofen.hai360.DebugConfig;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.utils.ActivityHelper;

/**
 * 关于海外购页面
 */

public class AboutActivity extends BaseActivity implements OnClickListener {

	private TextView mVersionInfo;
	private int mClickNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		prepareView();
		mClickNum = 0;
	}

	/**
	 * 准备控件
	 */
	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.about_version_info).setOnClickListener(this);
		findViewById(R.id.about_html_about).setOnClickListener(this);
		findViewById(R.id.about_xieyi).setOnClickListener(this);
		mVersionInfo = (TextView) findViewById(R.id.about_hide_text);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.about_icon).setOnClickListener(this);

		TextView version_name = (TextView) findViewById(R.id.version_name);

		// Prefixed with "v": version name 2.1 shows "v2.1", and a version that could not be read
		// shows just "v".
		version_name.setText("v" + Hai360Application.getVersionName());
	}

	/**
	 * 读关于
	 */
	private void readAbout() {
		// All three browser launches pass the same two extra keys, "title" and "APP_URL".
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("title", "关于shopapp海外购");
		intent.putExtra("APP_URL",
				"http://m.shopapp.example/about/about_us.html");
		startActivity(intent);
	}

	/**
	 * 读协议
	 */
	private void readProtocol() {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("title", "用户协议");
		intent.putExtra("APP_URL",
				"http://m.shopapp.example/about/agreement.html");
		startActivity(intent);
	}

	/**
	 * 读版本信息
	 */
	private void readUpdate() {
		Intent intent = new Intent(this,BrowserActivity.class);
		intent.putExtra("title", "功能介绍");
		
		intent.putExtra("APP_URL", "http://m.shopapp.example/about/changelog");
		
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.about_html_about) {
			readAbout();
		} else if (v.getId() == R.id.about_xieyi) {
			readProtocol();
		} else if (v.getId() == R.id.about_version_info) {
			readUpdate();
		} else if (v.getId() == R.id.weixin) {
			ActivityHelper.copyToClipboard("loveshopapp");
			Hai360Application.showShortToast("\"loveshopapp\"已复制");
		} else if (v.getId() == R.id.about_icon) {
			// The count keeps rising past 20, so the flag flips at most once per activity
			// instance. Tap 10 warns which way it will go, taps 11 to 19 show the count, and tap
			// 20 toggles it; for example, with debug on, tap 20 turns it off.
			mClickNum++;
			// Read before toggling, so both messages describe the state being left, not the new
			// one.
			boolean debug = DebugConfig.getInstance().isDebug();
			if (mClickNum == 10) {
				Hai360Application.showShortToast(debug?"即将关闭调试模式":"即将开启调试模式");
			}else if(mClickNum > 10 && mClickNum <20){
				Hai360Application.showShortToast(String.valueOf(mClickNum));
			}else if (mClickNum == 20) {
				DebugConfig.getInstance().setDebug(!debug);
				Hai360Application.showShortToast(debug?"调试已关闭":"调试已打开");
			}
		}

	};
}
