/*
 * Lets the user draw an unlock pattern either to verify it or to set a new one, depending on the
 * SIGNCODE_EXTRA_ACTION intent extra. In set modes ("SET" or "FOUND") the first drawing is stored
 * and shown on the indicator, and a second matching drawing is sent with the card's signNo through
 * PatternSetCallback. Every other mode sends each drawing to PatternVerifyCallback. The bottom tip
 * starts a recovery chain: PayAuthIdCard with request 2, then PayAuthSms with request 3, after
 * which the screen switches to "FOUND" so a new pattern can be set.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.widget.LockPatternView.DisplayMode;
import com.zenbevio.secure.widget.LockPatternView.OnPatternListener;

import java.util.List;

public class PatternLock extends BaseActivity implements View.OnClickListener, OnPatternListener {

	LockPatternView patternView;

	/**
	 * 0 means the next drawing is the first one in a set mode; 1 means it is the confirmation. A
	 * mismatch resets it to 0.
	 */
	private int step = 0;
	/**
	 * String form of the first drawing, compared with the second drawing in confirmPattern.
	 */
	private String firstPattern;
	private TextView tipView;
	private TextView bottomTipView;
	private LockIndicator lockIndicator;
	private PayInfo userModel;
	private String mode;

	/**
	 * Raw mode value taken from the launching intent and passed to setMode in initViews.
	 */
	String signCode;

	/**
	 * Both pattern views are cleared first. Only "VERIFY" shows the verify layout; any other value
	 * shows the set/change layout with the indicator.
	 */
	private void setMode(String sign) {
		lockIndicator.clearPattern();
		patternView.clearPattern();
		this.mode = sign;
		if (mode.equals("VERIFY")) {
			//验证
			lockIndicator.setVisibility(View.GONE);
			tipView.setText(R.string.ll_pattern_authPattern);
			bottomTipView.setVisibility(View.VISIBLE);
			setTitle(R.string.ll_title);
			setTitleIcon(R.drawable.ll_title_logo);
		} else {
			//设置和修改
			lockIndicator.setVisibility(View.VISIBLE);
			tipView.setText(R.string.ll_pattern_setPattern);
			bottomTipView.setVisibility(View.GONE);
			setTitle(R.string.ll_patternlock_title);
			setTitleIcon(0);
		}
	}

	/**
	 * The pattern goes through patternToString and stringToPattern before the indicator receives
	 * it, so the indicator shows the stored form. The drawing view is cleared for the second
	 * entry.
	 */
	private void onFirstPattern(List pattern) {
		// Go into confirmation
		firstPattern = LockPatternUtils.patternToString(pattern);
		tipView.setText(R.string.ll_pattern_confirmPattern);
		lockIndicator.setPattern(LockPatternUtils.stringToPattern(firstPattern));
		// 让动画跑起来
		lockIndicator.setDisplayMode(DisplayMode.Animate);
		patternView.clearPattern();
	}

	private void confirmPattern(List pattern) {
		// Patterns are compared as strings from LockPatternUtils.patternToString, not as lists.
		if (!firstPattern.equals(LockPatternUtils.patternToString(pattern))) {
			Toast.makeText(this, R.string.ll_pattern_confirmPattern_incorrect,
					Toast.LENGTH_SHORT).show();
			this.step = 0;
			lockIndicator.clearPattern();
			patternView.clearPattern();
		} else {
			patternView.clearPattern();
			// Stays empty if PayInfo, GoodsInfo or the bank card is missing, and is sent that way.
			String cardNo = "";
			if (userModel != null) {
				GoodsInfo model = userModel.getGoodsInfo();
				if (model != null) {
					BankCard card = model.bankCard;
					if (card != null)
						cardNo = card.signNo;
				}
			}
			new PatternSetCallback(this, this, userModel,
					R.string.ll_setpattern_msg).execute(firstPattern, cardNo);
		}
	}

	/**
	 * Each drawing is sent straight to verification; nothing here counts failed tries.
	 */
	private void verifyPattern(List pattern) {
		String locuspwd = LockPatternUtils.patternToString(pattern);
		new PatternVerifyCallback(this, this, userModel,
				R.string.ll_verifypattern_msg, locuspwd).execute(locuspwd);
	}

	private void initViews() {
		patternView = (LockPatternView) this.findViewById(R.id.ll_lockView);
		patternView.setOnPatternListener(this);
		lockIndicator = (LockIndicator) findViewById(R.id.ll_lockindocator);
		tipView = (TextView) this.findViewById(R.id.ll_tip);
		bottomTipView = (TextView) findViewById(R.id.ll_bottom_tip);
		// Must run after every view lookup above, because setMode touches the indicator, both text
		// views and the pattern view.
		setMode(signCode);
		bottomTipView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the ID-card check. When it succeeds, the SMS check starts as request 3, and
		// a successful SMS check switches to "FOUND" so a new pattern can be drawn. Any other
		// result is ignored.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 2) {
			startActivityForResult(new Intent(this, PayAuthSms.class),
					3);
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 3) {
			setMode("FOUND");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_bottom_tip) {
			// Opens the ID-card check, the first step of the recovery chain handled in
			// onActivityResult.
			startActivityForResult(new Intent(this, PayAuthIdCard.class),
					2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_patternlock);
		// The session PayInfo is read before initViews, though only confirmPattern and
		// verifyPattern use it.
		userModel = SessionManager.getPayInfo(sessionKey);
		Intent intent = getIntent();
		signCode = intent.getStringExtra("SIGNCODE_EXTRA_ACTION");
		initViews();
	}

	@Override
	public void onPatternCellAdded(List pattern) {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternDetected(List pattern) {
		// Drawings with fewer than four cells are rejected in every mode. For example, three cells
		// show the too-short toast and clear the view without changing step.
		if (pattern.size() < 4) {
			Toast.makeText(this, R.string.ll_patternlock_short_desc,
					Toast.LENGTH_SHORT).show();
			patternView.clearPattern();
		} else {
			// Only "SET" and "FOUND" take the two-step path. Any other mode, including "VERIFY",
			// is verified.
			if ("SET".equals(mode)
					|| "FOUND"
							.equals(mode)) {
				// 设置
				if (step == 0) {
					onFirstPattern(pattern);
					step ++;
				} else {
					confirmPattern(pattern);
				}
			} else {
				verifyPattern(pattern);
			}
		}
	}

	@Override
	public void onPatternStart() {
	}

}
