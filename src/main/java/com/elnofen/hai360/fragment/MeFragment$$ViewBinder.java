/*
 * Wires MeFragment's annotated fields and its click handler to the views of an inflated layout,
 * then loads its string resources. bind looks up each view by id in source through the Finder,
 * casts it when the field has a narrower type, and stores it on the target. Twelve views get a
 * click listener that forwards to target.onClick, so a single switch in the fragment handles every
 * tap. Seven strings are then read from the source's resources into the target's fields. unbind
 * clears only the seven view fields, leaving the strings and the listeners on the views in place.
 */
package com.elnofen.hai360.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout without any of these ids breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.unpayment_num, "field 'mUnpaymentNum'");
    // castView converts the found View to the field's declared type; a layout whose view has
    // another class fails here.
    target.mUnpaymentNum = finder.castView(view, R.id.unpayment_num, "field 'mUnpaymentNum'");
    view = finder.findRequiredView(source, R.id.unreceive_num, "field 'mUnreceiveNum'");
    target.mUnreceiveNum = finder.castView(view, R.id.unreceive_num, "field 'mUnreceiveNum'");
    view = finder.findRequiredView(source, R.id.tvSaveNum, "field 'mTvSaveNum'");
    target.mTvSaveNum = finder.castView(view, R.id.tvSaveNum, "field 'mTvSaveNum'");
    view = finder.findRequiredView(source, R.id.tvPoint, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tvPoint, "field 'mTvScore'");
    // user_head is both a field and a click target, so the description names both uses, and the
    // same view reference then receives the listener below.
    view = finder.findRequiredView(source, R.id.user_head, "field 'mImageView_userhead' and method 'onClick'");
    target.mImageView_userhead = finder.castView(view, R.id.user_head, "field 'mImageView_userhead'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been posted
    // back, so a fast double tap does not fire onClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTextView_username'");
    target.mTextView_username = finder.castView(view, R.id.tv_username, "field 'mTextView_username'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mNumTips'");
    // mNumTips is declared as a plain View, so no cast is needed.
    target.mNumTips = view;
    // Views bound only for clicks are not stored on the target; the local reference is used just
    // to attach the listener.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.order_all, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.unpayment, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.unreceive_goods, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_store, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_score, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_coupon, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_share_app, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_settings, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Strings are read from the Context behind source, so they reflect the locale and
    // configuration at bind time.
    Resources res = finder.getContext(source).getResources();
    target.userstate_unlogin = res.getString(R.string.userstate_unlogin);
    target.userstate_login = res.getString(R.string.userstate_login);
    target.state_all_order = res.getString(R.string.state_all_order);
    target.state_unpayment_order = res.getString(R.string.state_unpayment_order);
    target.state_unreceive_order = res.getString(R.string.state_unreceive_order);
    target.title_share = res.getString(R.string.person_center_share_title);
    target.content_share = res.getString(R.string.person_center_share_content);
  }

  /**
   * Clearing the view fields means the fragment holds no view references once its view is gone;
   * the string fields keep their values and the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mUnpaymentNum = null;
    target.mUnreceiveNum = null;
    target.mTvSaveNum = null;
    target.mTvScore = null;
    target.mImageView_userhead = null;
    target.mTextView_username = null;
    target.mNumTips = null;
  }
}
