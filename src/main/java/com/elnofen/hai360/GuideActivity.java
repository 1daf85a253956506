/*
 * Shows a four-page swipe guide on the first launch and then hands off to Hai360Activity; on later
 * launches it forwards at once without inflating any layout. onCreate asks ConfigPreferences
 * whether this is the first launch. prepareView wires the pages into a GuideAdapter and registers
 * the activity as both page listener and start-button click handler, and onPageSelected reveals
 * the start button only on the last page. onClick is the single exit path, used both by the button
 * and by the skip branch with a null view.
 */
package com.elnofen.hai360;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.ConfigPreferences;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener{
    private ArrayList<View> mViews;
    private ViewPager mViewPager;
    private final static int[] TITLE_TEXT = {R.drawable.s1,
            R.drawable.s2, R.drawable.s3, R.drawable.s4 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide shows on the first launch only; later launches go straight to the main screen.
        if (!ConfigPreferences.getInstance().checkFirstLaunch()) {
            // onClick ignores its view argument, so null is fine here. Returning before
            // setContentView leaves mViewPager null, which onDestroy checks for.
            onClick(null);
            return;
        }
        setContentView(R.layout.activity_guide);
        prepareView();
    }

    private void prepareView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        LayoutInflater mLi = LayoutInflater.from(this);
        View view1 = mLi.inflate(R.layout.guidence1, null);
        View view2 = mLi.inflate(R.layout.guidence2, null);
        View view3 = mLi.inflate(R.layout.guidence3, null);
        View view4 = mLi.inflate(R.layout.guidence4, null);
        mViews = new ArrayList<View>();
        mViews.add(view1);
        mViews.add(view2);
        mViews.add(view3);
        mViews.add(view4);
        GuideAdapter pagerAdapter = new GuideAdapter(this, mViews);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        findViewById(R.id.start).setOnClickListener(this);// 注册点击事件
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // TITLE_TEXT has four entries, so the button shows only at index 3, the fourth page;
        // swiping back to any earlier page hides it again.
        if (arg0 != TITLE_TEXT.length - 1) {
            findViewById(R.id.start).setVisibility(View.INVISIBLE);
        } else {
            // 切换到最后一页时显示立即体验按钮
            View mStartButton = findViewById(R.id.start);
            mStartButton.setVisibility(View.VISIBLE);
            // 为立即体验按钮添加动画
            mStartButton.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.guide_fade_in));
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, Hai360Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the guide can only be left through the start button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
