/*
 * Lets the user choose coupons for an order and hands them back to the caller. The order bean from
 * the intent supplies couponBeans to the list, where taps toggle selection. A typed code is
 * checked against the codes already listed and is then sent to the server with the order's prices
 * and order JSON, and mServerListener takes the reply. The back view, the OK button and the back
 * key all return the adapter's coupons with RESULT_OK.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.CouponBean;
import com.elnofen.hai360.utils.Analytics;

import java.util.ArrayList;
import java.util.Iterator;

public class CouponSeletorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * INTENT_PARAM_ORDER brings the serialized CheckShoppingcartResultBean in, and
     * INTENT_PARAM_COUPONS carries the coupon list back out.
     */
    public static String INTENT_PARAM_COUPONS = "coupons";
    public static String INTENT_PARAM_ORDER = "order";
    private CheckShoppingcartResultBean mCheckShoppingcartResultBean;
    ArrayList<CouponBean> mCouponBeans;
    CouponAdapter mCouponAdapter;
    PopupWindow mTopPopupWindow;
    private EditText mEditText;
    private View mHeader;
    private ListView mListView;
    Handler mHandler = new Handler();
    /**
     * The visibility of this view serves as the "description open" flag that onClick and onKeyDown
     * read.
     */
    View msgBg;
    RequestSender.Callback mServerListener = new CouponCheckCallback(this);

    @Override // com.elnofen.hai360.base.BaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_coupon);
        prepareView();
        mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent().getSerializableExtra(INTENT_PARAM_ORDER);
        if (mCheckShoppingcartResultBean != null) {
            mCouponBeans = mCheckShoppingcartResultBean.couponBeans;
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
        // Each resume posts a new CouponDescriptionTask that runs after 1000 ms.
        this.mHandler.postDelayed(new CouponDescriptionTask(this), 1000);
    }

    private void prepareView() {
        this.mListView = (ListView) findViewById(R.id.coupon_list);
        this.mListView.setOnItemClickListener(this);
        this.mEditText = (EditText) findViewById(R.id.coupon_num);
        this.mHeader = findViewById(R.id.header_view);
        findViewById(R.id.btnOk).setOnClickListener(this);
        ImageView rightIv = (ImageView) findViewById(R.id.right);
		rightIv.setImageResource(R.drawable.coupon_msg_icon);
        rightIv.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.use_btn).setOnClickListener(this);
        this.msgBg = findViewById(R.id.msg_bg);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            Analytics.onEvent(this, "ordercheck_coupon_back");
            selectedCoupon();
        } else if (view.getId() == R.id.right) {
            // The description opens only when it is not already showing.
            if (this.msgBg.getVisibility() != View.VISIBLE) {
                showDescription();
            }
        } else if (view.getId() == R.id.use_btn) {
            Analytics.onEvent(this, "ordercheck_coupon_choice");
            // An empty code stops here with a toast, before the keyboard closes or any request is
            // made.
            if (this.mEditText.getText().length() == 0) {
                App.showShortToast("请选择优惠券");
                return;
            }
            closeInput();
            checkCoupon();
        } else if (view.getId() == R.id.btnOk) {
            selectedCoupon();
        }
    }

    /**
     * Returns the adapter's coupon list, with its checked flags, as the result and closes the
     * screen.
     */
    private void selectedCoupon() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_PARAM_COUPONS, this.mCouponAdapter.getCoupons());
        setResult(-1, intent);
        finish();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ArrayList<CouponBean> coupons = this.mCouponAdapter.getCoupons();
        // Tapping a checked coupon unchecks it. Tapping an unchecked one checks it only if useable
        // is 1, and then unchecks every other usable coupon. For example, with A checked, tapping
        // B leaves B as the only checked usable coupon. Unusable coupons cannot be checked by
        // tapping.
        if (coupons.get(i).isChecked) {
            coupons.get(i).isChecked = false;
        } else {
            CouponBean couponBean = coupons.get(i);
            if (couponBean.useable == 1) {
                couponBean.isChecked = true;
                Iterator<CouponBean> it = coupons.iterator();
                while (it.hasNext()) {
                    CouponBean coupon = it.next();
                    if (coupon != couponBean && coupon.useable == 1 && coupon.isChecked) {
                        coupon.isChecked = false;
                    }
                }
            }
        }
        this.mCouponAdapter.notifyDataSetChanged();
        Analytics.onEvent(this, "ordercheck_coupon_used");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: it closes an open popup, or otherwise returns the selection.
        // Returning true consumes every key, including back.
        if (keyCode == 4) {
            if (this.msgBg.getVisibility() == View.VISIBLE) {
                this.mTopPopupWindow.dismiss();
            } else {
                selectedCoupon();
            }
        }
        return true;
    }

    public void checkCoupon() {
        if (this.mEditText.getText().length() < 0) {
            Toast.makeText(this, "请输入优惠券验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The raw field text is compared with each listed code, ignoring case, so typing "ab12"
        // when "AB12" is listed stops with a toast and nothing is sent.
        if (this.mCouponBeans != null && this.mCouponBeans.size() > 0) {
            Iterator<CouponBean> coupons = this.mCouponBeans.iterator();
            while (true) {
                if (coupons.hasNext()) {
                    if (coupons.next().code.equalsIgnoreCase(mEditText.getText().toString())) {
                        Toast.makeText(this, "您已添加过该兑换码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    break;
                }
            }
        }
        // A request is sent only when the order bean and its orderBeans exist. It carries the
        // code, freight price, cost price and order info JSON, and progress is shown while it
        // runs.
        if (!(this.mCheckShoppingcartResultBean == null || this.mCheckShoppingcartResultBean.orderBeans == null)) {
            showProgress();
            RequestSender.checkCoupon(this.mEditText.getText() + "", this.mCheckShoppingcartResultBean.freightPrice, this.mCheckShoppingcartResultBean.costPrice, this.mCheckShoppingcartResultBean.toOrderInfoJson().toString(), this.mServerListener);
        }
    }

    private void closeInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mEditText.getWindowToken(), 0);
    }

    public void showDescription() {
        if (!isFinishing()) {
            // The popup is built once and reused; width -1 is MATCH_PARENT and height -2 is
            // WRAP_CONTENT.
            if (this.mTopPopupWindow == null) {
                this.mTopPopupWindow = new PopupWindow(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_description, null), -1, -2);
            }
            this.mTopPopupWindow.setFocusable(true);
            this.mTopPopupWindow.setOutsideTouchable(true);
            // A background drawable plus setOutsideTouchable lets a touch outside the popup
            // dismiss it.
            this.mTopPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.mTopPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            this.mTopPopupWindow.showAsDropDown(this.mHeader, 0, 0);
            this.mTopPopupWindow.update();
            // msgBg is shown together with the popup, and the dismiss listener set next is built
            // with this activity.
            this.msgBg.setVisibility(View.VISIBLE);
            this.mTopPopupWindow.setOnDismissListener(new CouponPopupDismissListener(this));
        }
    }
}
