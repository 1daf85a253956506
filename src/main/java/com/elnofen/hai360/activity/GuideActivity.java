/*
 * Shows four inflated guide pages in a ViewPager and reveals the start button, with a fade-in,
 * only when the last page is selected. Pressing that button opens Hai360Activity and finishes this
 * screen. Back is consumed, so the start button is the only way forward. The page listener added
 * in prepareView is removed again in onDestroy.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.GuideAdapter;
import com.elnofen.hai360.base.BaseActivity;

import java.util.ArrayList;

/**
 * 新手引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Only the length of this array is read: four entries make 3 the last page index that
	 * onPageSelected checks, so it must stay in step with the number of views added to mViews.
	 */
	private static final int TITLE_TEXT[] = { R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4};
	private ViewPager mViewPager;
	private ArrayList<View> mViews;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		prepareView();
	}

	private void prepareView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v1 = inflater.inflate(R.layout.guidence1, null);
		View v2 = inflater.inflate(R.layout.guidence2, null);
		View v3 = inflater.inflate(R.layout.guidence3, null);
		View v4 = inflater.inflate(R.layout.guidence4, null);
		mViews = new ArrayList<View>();
		mViews.add(v1);
		mViews.add(v2);
		mViews.add(v3);
		mViews.add(v4);
		GuideAdapter adapter = new GuideAdapter(this, mViews);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(this);
		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// nothing to do
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// nothing to do
	}

	@Override
	public void onPageSelected(int arg0) {
		// Every page except the last hides the button as INVISIBLE, so swiping back from page 3 to
		// 2 hides it again.
		if (arg0 != TITLE_TEXT.length - 1) {
			findViewById(R.id.start).setVisibility(View.INVISIBLE);
		} else {
			View view = findViewById(R.id.start);
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_fade_in));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, Hai360Activity.class);
		// The no-animation flag together with overridePendingTransition replaces the default
		// transition with a cross-fade, and finish() keeps the guide out of the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the guide cannot be dismissed without reaching the
			// last page.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mViewPager != null) {
			mViewPager.clearOnPageChangeListeners();
		}
	}
}
