/*
 * Lets the user pick coupons for a shopping-cart order and returns that selection to the caller.
 * The order arrives as a serialized CheckShoppingcartResultBean under INTENT_PARAM_ORDER, and its
 * coupon list feeds a CouponAdapter shared by the list and the result. Tapping rows toggles
 * isChecked on those beans. Typing a code and pressing use checks it locally for duplicates, then
 * sends it with the order's prices to ApiClient, whose reply goes to CouponServerListener. The
 * back button, the OK button and the back key all end in selectedCoupon, which returns the
 * adapter's list. The info icon opens a description popup, and msgBg's visibility serves as the
 * flag that the popup is open.
 */
package com.elnofen.hai360.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.CouponAdapter;
import com.elnofen.hai360.analytics.tracking.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.CouponBean;

import java.util.ArrayList;

/**
 * 购物车优惠券选择界面
 */
public class CouponSeletorActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private CheckShoppingcartResultBean mCheckShoppingcartResultBean;
    ArrayList<CouponBean> mCouponBeans;
    private ListView mListView;
    private EditText mEditText;
    private View mHeader;
    CouponAdapter mCouponAdapter;
    PopupWindow mTopPopupWindow;
    View msgBg;

    Handler mHandler = new Handler();

    /**
     * Intent keys: callers put the order under "order" and read the chosen coupons back from the
     * result under "coupons".
     */
    public static String INTENT_PARAM_ORDER = "order";
    public static String INTENT_PARAM_COUPONS = "coupons";

    /**
     * Kept as a field so every checkCoupon request reports to the same listener, which holds this
     * activity.
     */
    ApiClient.ApiCallback mServerListener = new CouponServerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_coupon);

        prepareView();

        mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent()
                .getSerializableExtra(INTENT_PARAM_ORDER);

        // When the order extra is absent, mCouponBeans stays null and the adapter gets null.
        if (mCheckShoppingcartResultBean != null) {
            mCouponBeans = mCheckShoppingcartResultBean.couponBeans; // 优惠券
        }


        mCouponAdapter = new CouponAdapter(this, mCouponBeans);
        mListView.setAdapter(mCouponAdapter);
        if (mCouponBeans.isEmpty()) {
            findViewById(R.id.coupon_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume posts a new DelayedShowTask one second later on the main-thread Handler
        // created with this activity.
        mHandler.postDelayed(new DelayedShowTask(this), 1000);
    }

    private void prepareView() {
        mListView = (ListView) findViewById(R.id.coupon_list);
        mListView.setOnItemClickListener(this);
        mEditText = (EditText) findViewById(R.id.coupon_num);
        mHeader = findViewById(R.id.header_view);
        findViewById(R.id.btnOk).setOnClickListener(this);
        ImageView rightIv = (ImageView) findViewById(R.id.right);
        rightIv.setImageResource(R.drawable.coupon_msg_icon);
        rightIv.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.use_btn).setOnClickListener(this);
        msgBg = findViewById(R.id.msg_bg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            selectedCoupon();
        } else if (v.getId() == R.id.right) {
            if (msgBg.getVisibility() != View.VISIBLE) {
                showDescription();
            }
        } else if (v.getId() == R.id.use_btn) {
            if (mEditText.getText().length() == 0) {
                Hai360Application.showShortToast("请选择优惠券");
            } else {
                closeInput();
                checkCoupon();
            }
        } else if (v.getId() == R.id.btnOk) {
            selectedCoupon();
        }
    }

    /**
     * Puts the adapter's coupon list, checked flags included, into the result under
     * INTENT_PARAM_COUPONS with RESULT_OK. If either step throws, the result is RESULT_CANCELED
     * instead.
     */
    private void selectedCoupon() {
        try {
            Intent intent = new Intent();
            try {
                intent.putExtra(INTENT_PARAM_COUPONS, mCouponAdapter.getCoupons());
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ArrayList<CouponBean> couponBeans = mCouponAdapter.getCoupons();
        // Tapping a checked row always unchecks it. Tapping an unchecked row checks it only when
        // useable == 1, and then unchecks every other checked coupon with useable == 1. Example:
        // rows 0 and 2 are useable and row 0 is checked; tapping row 2 checks row 2 and clears row
        // 0. Rows with another useable value are never checked by a tap.
        if (couponBeans.get(position).isChecked) {
            couponBeans.get(position).isChecked = false;
        } else {
            CouponBean couponBean = couponBeans.get(position);
            if (couponBean.useable == 1) {
                couponBean.isChecked = true;
                for (CouponBean couponBean1 : couponBeans) {
                    if (couponBean1 != couponBean
                            && couponBean1.useable == 1 && couponBean1.isChecked) {
                        couponBean1.isChecked = false;
                    }
                }
            }
        }
        mCouponAdapter.notifyDataSetChanged();
        EventTracker.trackEvent(CouponSeletorActivity.this, "th_coupon_item_coupon");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (msgBg.getVisibility() == View.VISIBLE) {
                mTopPopupWindow.dismiss();
            } else {
                selectedCoupon();
            }
        }
        return true;
    }

    public void checkCoupon() {
        if (mEditText.getText().length() < 0) {
            Toast.makeText(this, "请输入优惠券验证码", Toast.LENGTH_SHORT).show();
        } else {
            if (mCouponBeans != null && mCouponBeans.size() > 0) {
                // 判断是否重复
                for (CouponBean beans : mCouponBeans) {
                    // The comparison ignores case, so a code already in the order's list is
                    // rejected without a server call, however it is capitalised.
                    if (beans.code.equalsIgnoreCase(mEditText.getText().toString())) {
                        Toast.makeText(this, "您已添加过该兑换码",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // The request goes out only when the order and its orderBeans exist, because
            // getOrderParams and the two prices come from that bean.
            if (mCheckShoppingcartResultBean != null && mCheckShoppingcartResultBean.orderBeans != null) {
                EventTracker.trackEvent(CouponSeletorActivity.this, "th_coupon_use_code");
                showProgress();
                // Concatenating with "" turns the Editable into a String.
                ApiClient.checkCouponCode(mEditText.getText() + "",
                        mCheckShoppingcartResultBean.freightPrice,
                        mCheckShoppingcartResultBean.costPrice,
                        mCheckShoppingcartResultBean.getOrderParams().toString(),
                        mServerListener);
            }
        }

    }

    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showDescription() {
        if (!isFinishing()) {
            // The popup is inflated once and reused, so later calls only reapply the settings and
            // show it again.
            if (mTopPopupWindow == null) {
                LayoutInflater llInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = llInflater.inflate(R.layout.popup_description, null);
                mTopPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mTopPopupWindow.setFocusable(true);
            mTopPopupWindow.setOutsideTouchable(true);
            // PopupWindow needs a background drawable for touches outside it to dismiss it.
            mTopPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置好参数之后再show
            mTopPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            mTopPopupWindow.showAsDropDown(mHeader, 0, 0);
            mTopPopupWindow.update();
            // msgBg becomes visible only after the popup is shown, and onClick and onKeyDown read
            // that visibility to avoid opening a second popup and to route back to dismiss.
            msgBg.setVisibility(View.VISIBLE);
            mTopPopupWindow
                    .setOnDismissListener(new PopupDismissListener(this));
        }
    }
}
