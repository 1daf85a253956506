/*
 * Shows the order's coupons in a list, lets the user check and uncheck them under conflict rules,
 * and can verify a typed coupon code with the server. The order and its coupons arrive in the
 * INTENT_PARAM_ORDER extra. The list from the adapter's getCoupons, with each coupon's isChecked
 * flag, goes back under INTENT_PARAM_COUPONS as an OK result from the back button, the OK button
 * and the hardware back key. A description popup opens from the header's right icon or on a
 * selection conflict. While it is open, msgBg is visible.
 */
package com.daldalia.hai360.user.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.AddressApi.ResponseListener;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.CouponBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.elnofen.hai360.R;

import java.util.ArrayList;

public class CouponSeletorActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener {
	public static String INTENT_PARAM_ORDER = "order";
	public static String INTENT_PARAM_COUPONS = "coupons";

	private CheckShoppingcartResultBean mCheckShoppingcartResultBean;
	private ListView mListView;
	private EditText mEditText;

	private View mHeader;

	CouponAdapter mCouponAdapter;

	ArrayList<CouponBean> mCouponBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_coupon);
		prepareView();

		mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent()
		        .getSerializableExtra(INTENT_PARAM_ORDER);
		if (mCheckShoppingcartResultBean != null)
			mCouponBeans = mCheckShoppingcartResultBean.couponBeans;

		mCouponAdapter = new CouponAdapter(this, mCouponBeans);
		mListView.setAdapter(mCouponAdapter);

		// An empty coupon list reveals the empty-state view.
		if (mCouponBeans.isEmpty()) {
			findViewById(R.id.coupon_empty).setVisibility(View.VISIBLE);
		}
	}

	Handler mHandler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on a handler created with the activity, so the runnable runs on the main thread
		// one second after each resume.
		mHandler.postDelayed(new MsgRunnable(this), 1000l);
	}

	private void prepareView() {
		mListView = (ListView) findViewById(R.id.coupon_list);
		mListView.setOnItemClickListener(this);
		mEditText = (EditText) findViewById(R.id.coupon_num);
		mHeader = findViewById(R.id.header_view);
		findViewById(R.id.btnOk).setOnClickListener(this);
		ImageView right = (ImageView) findViewById(R.id.right);
		right.setImageResource(R.drawable.coupon_msg_icon);
		right.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.use_btn).setOnClickListener(this);
		msgBg = findViewById(R.id.msg_bg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			StatisticsUtils.onEvent(this, "优惠券选择_返回键");
			// Back and OK both return the adapter's coupons with RESULT_OK, so leaving by back
			// keeps the current selection.
			ArrayList<CouponBean> selected = mCouponAdapter.getCoupons();
			Intent data = new Intent();
			data.putExtra(INTENT_PARAM_COUPONS, selected);
			setResult(RESULT_OK, data);
			finish();
		} else if (v.getId() == R.id.right) {
			// The icon only opens the popup; tapping it while the popup is shown does nothing.
			if (msgBg.getVisibility() == View.VISIBLE) {
			} else {
				showDescription();
			}
		} else if (v.getId() == R.id.use_btn) {
			StatisticsUtils.onEvent(this, "优惠券选择_使用");
			// An empty code gets a toast; otherwise the keyboard is hidden before the server check
			// starts.
			if (mEditText.getText().length() == 0) {
				App.showToast("请选择优惠券");
			} else {
				closeInput();
				checkCoupon();
			}
		} else if (v.getId() == R.id.btnOk) {
			StatisticsUtils.onEvent(this, "优惠券选择_确定 ");
			ArrayList<CouponBean> selected = mCouponAdapter.getCoupons();
			Intent data = new Intent();
			data.putExtra(INTENT_PARAM_COUPONS, selected);
			setResult(RESULT_OK, data);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
	        long id) {
		// Unchecking is always allowed and checking is refused on conflict. A TYPE_SHOPER coupon
		// conflicts with another checked TYPE_SHOPER coupon of the same imid. Any other coupon
		// conflicts with any checked non-TYPE_SHOPER coupon. Example: with TYPE_SHOPER coupons of
		// imid 5 and 7 checked, another imid-7 one is refused while an imid-9 one is accepted. The
		// tapped coupon is unchecked in this branch, so the loops never match it against itself.
		boolean conflict = false;
		ArrayList<CouponBean> coupons = mCouponAdapter.getCoupons();
		if (coupons.get(position).isChecked) { // 取消
			coupons.get(position).isChecked = false;
		} else {
			if (coupons.get(position).type == CouponBean.TYPE_SHOPER) {
				for (int j = 0; j < coupons.size(); j++) {
					if (coupons.get(j).type == CouponBean.TYPE_SHOPER) {
						if (coupons.get(j).isChecked
						        && coupons.get(position).imid == coupons
						                .get(j).imid) {
							conflict = true;
							break;
						}
					}
				}
			} else {
				for (int j = 0; j < coupons.size(); j++) {
					if (coupons.get(j).type != CouponBean.TYPE_SHOPER && coupons.get(j).isChecked) {
						conflict = true;
						break;
					}
				}
			}
			if (conflict) {
				if (msgBg.getVisibility() == View.VISIBLE) {
				} else {
					showDescription();
				}
			} else {
				// Without a conflict, the coupon is checked through the adapter's selectCoupon
				// rather than by setting isChecked here.
				mCouponAdapter.selectCoupon(position);
			}
		}
		// Rows are refreshed in every branch, including a refused selection.
		mCouponAdapter.notifyDataSetChanged();
		StatisticsUtils.onEvent(this, "优惠券选择_选择");
	}

	View msgBg;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the popup is open, back only dismisses it and the key is consumed; otherwise
			// the selection is set as the result before the default handling closes the screen.
			if (msgBg.getVisibility() == View.VISIBLE) {
				mTopPopupWindow.dismiss();
				return true;
			} else {
				ArrayList<CouponBean> selected = mCouponAdapter.getCoupons();
				Intent data = new Intent();
				data.putExtra(INTENT_PARAM_COUPONS, selected);
				setResult(RESULT_OK, data);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void checkCoupon() {
		if (mEditText.getText().length() < 0) {
			Toast.makeText(CouponSeletorActivity.this, "请输入优惠券验证码",
			        Toast.LENGTH_SHORT).show();
		} else {

			// A code already in the order's coupon list, compared ignoring case, is rejected
			// locally without a server call.
			if (mCouponBeans != null && mCouponBeans.size() > 0)
				for (CouponBean bean : mCouponBeans) {
					if (bean.code
					        .equalsIgnoreCase("" + mEditText.getText())) {
						Toast.makeText(CouponSeletorActivity.this, "您已添加过该兑换码",
						        Toast.LENGTH_SHORT).show();
						return;
					}
				}
			// Without the order or its order list, the check stops without a toast.
			if (mCheckShoppingcartResultBean == null
			        || mCheckShoppingcartResultBean.orderBeans == null)
				return;
			showProgress();
			// Sends the code with the order's freight price, cost price and total price as a
			// string.
			AddressApi.checkCoupon("" + mEditText.getText(),
			        mCheckShoppingcartResultBean.freightPrice,
			        mCheckShoppingcartResultBean.costPrice,
			        mCheckShoppingcartResultBean.getTotalPrice().toString(),
			        mServerListener);
		}
	}

	/**
	 * Built once per activity and given this activity, so replies from checkCoupon are handled
	 * with access to it.
	 */
	ResponseListener mServerListener = new CouponCheckListener(this);

	private void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	PopupWindow mTopPopupWindow;

	public void showDescription() {
		// Nothing is shown while the activity is finishing, when its window can no longer host a
		// popup.
		if (!isFinishing()) {
			// The popup is inflated once and reused; -1 and -2 are the MATCH_PARENT width and
			// WRAP_CONTENT height.
			if (mTopPopupWindow == null) {
				LayoutInflater inflater = (LayoutInflater) this
				        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popContent = inflater.inflate(R.layout.popup_description,
				        null);
				mTopPopupWindow = new PopupWindow(popContent, -1, -2);
			}
			mTopPopupWindow.setFocusable(true);
			mTopPopupWindow.setOutsideTouchable(true);
			// A PopupWindow needs a background drawable for outside touches and the back key to
			// dismiss it on older platform versions.
			mTopPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mTopPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mTopPopupWindow.showAsDropDown(mHeader, 0, 0);
			mTopPopupWindow.update();
			// msgBg is the open-popup flag read by onClick, onItemClick and onKeyDown; the dismiss
			// listener is set again on every show.
			msgBg.setVisibility(View.VISIBLE);
			mTopPopupWindow
			        .setOnDismissListener(new DescriptionDismissListener(this));
		}
	}
}
