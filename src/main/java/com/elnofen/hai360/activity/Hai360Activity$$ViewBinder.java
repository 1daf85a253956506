/*
 * Fills the view fields of a Hai360Activity from its layout through ButterKnife's finder, and
 * clears them again in unbind. Every lookup goes through findRequiredView, so a missing id fails
 * at bind time with a message that names the field. The four tab ids are collected in a fixed
 * order into mNavigationTabs.
 */
package com.elnofen.hai360.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

import kim.widget.MyTabItem;

public class Hai360Activity$$ViewBinder<T extends Hai360Activity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.mToolBar = (Toolbar) finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'"), R.id.toolbar, "field 'mToolBar'");
		target.mPager = (ViewPager) finder.castView((View)finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
		target.mShoppingcartNumberText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.shoppingcart_number, "field 'mShoppingcartNumberText'"), R.id.shoppingcart_number, "field 'mShoppingcartNumberText'");
		target.mTipView = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.tips, "field 'mTipView'"), R.id.tips, "field 'mTipView'");
		target.mLogoView = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.toolbar_logo, "field 'mLogoView'"), R.id.toolbar_logo, "field 'mLogoView'");
		// Argument order sets list indices 0 to 3 to main_tab1 through main_tab4, and
		// Hai360Activity uses those indices as pager positions.
		target.mNavigationTabs = ButterKnife.Finder.listOf(
				(MyTabItem)finder.findRequiredView(source, R.id.main_tab1, "field 'mNavigationTabs'"), 
				(MyTabItem)finder.findRequiredView(source, R.id.main_tab2, "field 'mNavigationTabs'"), 
				(MyTabItem)finder.findRequiredView(source, R.id.main_tab3, "field 'mNavigationTabs'"), 
				(MyTabItem)finder.findRequiredView(source, R.id.main_tab4, "field 'mNavigationTabs'"));
	}

	@Override
	public void unbind(T target) {
		// Each bound field is set back to null so the activity stops holding its views;
		// Hai360Activity reaches this through ButterKnife.unbind in onDestroy.
		target.mToolBar = null;
		target.mPager = null;
		target.mShoppingcartNumberText = null;
		target.mTipView = null;
		target.mLogoView = null;
		target.mNavigationTabs = null;
	}

}
