/*
 * A member-center screen that shows login state, order counts, points and a store badge, and sends
 * taps to the order, address, coupon, score, store, settings, login, register and share screens.
 * Changing the avatar works in steps: a dialog picks camera or gallery, the picked image goes
 * through CroppedActvity, and a successful crop starts an upload. If the crop is cancelled, the
 * screen reopens whichever source was used, based on the "camera" flag the crop screen returns. On
 * each resume the login UI is rebuilt, which for a logged-in user requests order counts that
 * arrive later in onResponse. getInstance exposes the most recently created activity.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.share.SharePopupWindow;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderNumsResultBean;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.daldalia.hai360.user.order.OrderListActivity;
import com.daldalia.hai360.utils.ClipboardUtil;
import com.daldalia.hai360.utils.SharedPrefsHelper;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.luminous.pick.CustomGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;

import java.io.File;

/**
 * 会员中心页
 * */
@SuppressWarnings("deprecation")
public class UserActivity extends BaseItemActivity implements View.OnClickListener,
		AddressApi.ResponseListener {

	/**
	 * The default avatar is shown while loading, for an empty URI and on failure, and images are
	 * cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_logo_default)
			.showImageForEmptyUri(R.drawable.user_logo_default)
			.showImageOnFail(R.drawable.user_logo_default).cacheInMemory()
			.cacheOnDisc().build();
	// 选择系统图片请求码
	private static final int SEL_PICTURE_REQUEST_CODE = 1001;
	// 拍照请求码
	private static final int SELETE_CAMERA_REQUEST_CODE = 1002;
	// 裁剪请求吗
	private static final int CROPPED_PICTURE_REQUEST_CODE = 1003;

	/**
	 * Set by startCamera just before the camera starts and read when the camera result comes back.
	 * It is kept in the saved state because the activity can be recreated while the camera app is
	 * in front.
	 */
	private String mTempIconPath;

	Bitmap mBitmap;

	private TextView mUnpaymentNum;// 待付款数量
	private TextView mUnreceiveNum;// 待收货数量

	/**
	 * Filled by onResponse; its text is passed on to ScoreListActivity when the score entry is
	 * tapped.
	 */
	private TextView mTvScore;
	private TextView mTvSaveNum;
	/**
	 * Its visibility follows a per-user preference flag, read in showStoreNum and cleared when the
	 * store entry is tapped.
	 */
	private View mNumTips;// 店铺下新

	/**
	 * Assigned in onCreate, so it holds the most recently created instance.
	 */
	private static UserActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restored before anything else so that a camera result arriving after recreation can
		// still find its output file.
		if (savedInstanceState != null) {
			mTempIconPath = savedInstanceState.getString("temp_icon_path");
		}
		instance = this;
		setContentView(R.layout.activity_user);

		// Must run after setContentView because it looks views up. onResume's changeLoginStateUI
		// relies on the TextView fields assigned there.
		prepareView();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_icon_path", mTempIconPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: CustomGalleryActivity returns the chosen file path in the "single_path"
		// extra.
		if (requestCode == SEL_PICTURE_REQUEST_CODE && resultCode == RESULT_OK
				&& data != null) // 选择系统中的图片
		{
			String picPath = data.getStringExtra("single_path");
			File picFile = new File(picPath);

			if (!picFile.exists()) {
				App.showToast("图片选择失败");
				return;
			}
			// type 1 and camera=false are sent so a cancelled crop returns the flag that reopens
			// the gallery rather than the camera.
			Intent i = new Intent(UserActivity.this, CroppedActvity.class);
			i.putExtra("path", picPath);
			i.putExtra("type", 1);
			i.putExtra("camera", false);
			startActivityForResult(i, CROPPED_PICTURE_REQUEST_CODE);
		} else if (requestCode == CROPPED_PICTURE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The crop result is read from the shared App.croppedImagePath, not from the
				// intent. uploadUserHead takes no path argument.
				File picFile = new File(App.croppedImagePath);
				if (!picFile.exists()) {
					App.showToast("图片选择失败");
					return;
				} else {
					uploadUserHead();
				}
			} else if (resultCode == RESULT_CANCELED && data != null) {
				boolean camera = data.getBooleanExtra("camera", false);
				if (camera) {
					startCamera();
				} else {// 重新选择图片
					Intent intent = new Intent(this, CustomGalleryActivity.class);
					startActivityForResult(intent, SEL_PICTURE_REQUEST_CODE);
				}
			}
		} else if (requestCode == SELETE_CAMERA_REQUEST_CODE) {
			// 选中相机拍照
			if (resultCode == RESULT_OK) {
				// The result intent is not checked here: with EXTRA_OUTPUT the camera writes
				// straight to mTempIconPath and may return no data.
				File picFile = new File(mTempIconPath);
				if (!picFile.exists()) {
					App.showToast("拍照失败");
					return;
				}
				Intent i = new Intent(UserActivity.this, CroppedActvity.class);
				i.putExtra("path", mTempIconPath);
				i.putExtra("type", 1);
				i.putExtra("camera", true);
				startActivityForResult(i, CROPPED_PICTURE_REQUEST_CODE);
			}

		}
	}

	/**
	 * 提示用户上传头像
	 * */
	private void showRightActionDialog() {
		// The two choices are shown in this order, and UserHeadPickListener gets the index of the
		// tapped item.
		new AlertDialog.Builder(this)
				.setItems(new String[] { "拍照上传", "从手机选择" },
						new UserHeadPickListener(this)).show();
	}

	/**
	 * 开启摄像头选择头像
	 * */
	final void startCamera() {
		String status = Environment.getExternalStorageState();
		// A new temp path is made for every capture, and only when external storage is mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			mTempIconPath = App.createTempImagePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mTempIconPath)));
			startActivityForResult(intent, SELETE_CAMERA_REQUEST_CODE);
		} else {
			App.showToast("SD卡不可用.");
		}
	}

	/**
	 * 上传头像
	 * */
	private void uploadUserHead() {
		// The progress indicator is shown before the asynchronous upload, whose outcome goes to
		// UploadHeadCallback.
		showProgress();
		AddressApi.uploadHead(new UploadHeadCallback(UserActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Run on every resume so that coming back from login, logout or settings refreshes the
		// screen.
		changeLoginStateUI();
		showStoreNum();
	};

	private void showStoreNum() {
		if (App.currentUser == null) {
			mNumTips.setVisibility(View.GONE);
		} else {
			// The key is per user, for example "SHOW_DOWN_NUM.user1". A missing key counts as
			// false, which hides the badge.
			String key = "SHOW_DOWN_NUM." + App.currentUser.userName;
			boolean isShow = SharedPrefsHelper.getInstance(UserActivity.this)
					.getBoolean(key, false);
			if (isShow) {
				mNumTips.setVisibility(View.VISIBLE);
			} else {
				mNumTips.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求个人状态成功信息
	 * */
	private void getOrderNums() {
		AddressApi.getOrderNums(UserActivity.this);
	}

	/**
	 * 改变界面显示信息
	 * */
	private void changeLoginStateUI() {
		TextView userName = (TextView) findViewById(R.id.user_name);

		// Logged out: both order counts reset to "0", but the score text is left as it was.
		if (App.currentUser == null) {// 未登录时显示信息
			findViewById(R.id.unlogin_view).setVisibility(View.VISIBLE);
			findViewById(R.id.logined_info_view).setVisibility(View.GONE);
			userName.setText("个人中心");
			mUnpaymentNum.setText("0");
			mUnreceiveNum.setText("0");
		} else {// 已登录时显示信息
			findViewById(R.id.unlogin_view).setVisibility(View.GONE);
			findViewById(R.id.logined_info_view).setVisibility(View.VISIBLE);

			// Asynchronous; the counts and points are filled later in onResponse.
			getOrderNums();
			userName.setText(App.currentUser.userName);
			// A literal "null" string from the server is treated the same as no avatar.
			if (App.currentUser.userHead != null
					&& !App.currentUser.userHead.equalsIgnoreCase("null")) {
				ImageLoader.getInstance().displayImage(App.currentUser.userHead, options,
						new HeadLoadListener(UserActivity.this));
			} else {
				((ImageView) findViewById(R.id.user_head))
						.setImageResource(R.drawable.user_logo_default);
			}

		}

		// 跳转订单列表页
		findViewById(R.id.unpayment).setOnClickListener(this);
		// These listeners are set again on every resume; setting one again just replaces the
		// previous listener.
		findViewById(R.id.paymented).setOnClickListener(this);
		findViewById(R.id.order_all).setOnClickListener(this);
	}

	private void prepareView() {
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.user_settings).setOnClickListener(this);
		findViewById(R.id.user_address).setOnClickListener(this);
		findViewById(R.id.user_coupon).setOnClickListener(this);
		findViewById(R.id.user_score).setOnClickListener(this);
		findViewById(R.id.user_head).setOnClickListener(this);
		findViewById(R.id.user_store).setOnClickListener(this);

		findViewById(R.id.user_share_app).setOnClickListener(this);

		mUnpaymentNum = (TextView) findViewById(R.id.unpayment_num);
		mUnreceiveNum = (TextView) findViewById(R.id.unreceive_num);
		mTvSaveNum = (TextView) findViewById(R.id.tvSaveNum);
		mTvScore = (TextView) findViewById(R.id.tvPoint);
		mNumTips = findViewById(R.id.tips);

		findViewById(R.id.register_btn).setOnClickListener(this);

		findViewById(R.id.weixin).setOnClickListener(this);

		// Example: a priceDropCount of 5 gives "5件降价", of length 4. The span covers 0 to 1, so
		// only the number is red and the three-character suffix keeps the default color. Zero or
		// below shows nothing.
		if (App.priceDropCount > 0) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(App.priceDropCount
					+ "件降价");
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.font_red)), 0, ssb.length() - 3,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mTvSaveNum.setText(ssb);
		} else {
			mTvSaveNum.setText("");
		}
	}

	public static UserActivity getInstance() {
		return instance;

	}

	/**
	 * 清空积分、降价数量及提示
	 */
	public void prepareViewNumber() {
		// Views are looked up by id rather than through the fields, and each one is null-checked
		// before it is changed.
		TextView tvPoint = (TextView) findViewById(R.id.tvPoint);

		TextView tvZekou = (TextView) findViewById(R.id.tvSaveNum);;

		ImageView tips = (ImageView) findViewById(R.id.tips);

		if (tvPoint != null) {
			tvPoint.setText("");
		}

		if (tvZekou != null) {
			tvZekou.setText("");
		}

		if (tips != null) {
			if (tips.getVisibility() == View.VISIBLE) {
				tips.setVisibility(View.GONE);
			}
		}
	}

	private void toOrderListActivity(int orderType, String orderTypeName) {
		// Logged-out users get a toast and the login screen instead of the order list.
		if (App.currentUser == null) {
			App.showToast(R.string.unlogin_msg);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("order_type", orderType);
			intent.putExtra("order_type_name",
					orderTypeName);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.weixin:
			// Copies the fixed account name to the clipboard and confirms with a toast.
			ClipboardUtil.copy("shopdaily");
			App.showToast("\"shopdaily\"已复制");
			break;

		case R.id.register_btn:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			StatisticsUtils.onEvent(this, "我_点击登录");
			break;
		case R.id.user_head:
			StatisticsUtils.onEvent(UserActivity.this, "我_设置头像", "点击设置");
			showRightActionDialog();
			break;
		case R.id.unpayment:
			// Each order entry logs an event labelled with the current login state before
			// navigating.
			StatisticsUtils.onEvent(this, "我_待付款订单",
					App.currentUser == null ? "未登录" : "已登录");
			toOrderListActivity(OrderTypes.UNPAID, "待付款订单");
			break;
		case R.id.paymented:
			StatisticsUtils.onEvent(this, "我_待收货订单",
					App.currentUser == null ? "未登录" : "已登录");
			toOrderListActivity(OrderTypes.UNRECEIVED, "待收货订单");
			break;
		case R.id.order_all:
			StatisticsUtils.onEvent(this, "我_全部订单",
					App.currentUser == null ? "未登录" : "已登录");
			toOrderListActivity(OrderTypes.ALL, "全部订单");
			break;
		case R.id.user_address:
			StatisticsUtils.onEvent(this, "我_收货地址",
					App.currentUser == null ? "未登录" : "已登录");
			if (App.currentUser != null) {
				intent = new Intent(this, AddressListActivity.class);
				startActivity(intent);
			} else {
				App.showToast(R.string.unlogin_msg);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_score:
			if (App.currentUser != null) {
				intent = new Intent(this, ScoreListActivity.class);
				// Passes whatever is shown: empty until onResponse has filled it, or after
				// prepareViewNumber has cleared it.
				intent.putExtra(ScoreListActivity.INTENT_PARAM_SCORE,
						mTvScore.getText());
				startActivity(intent);
			} else {
				App.showToast(R.string.unlogin_msg);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_coupon:
			StatisticsUtils.onEvent(this, "我_优惠券",
					App.currentUser == null ? "未登录" : "已登录");
			if (App.currentUser != null) {
				intent = new Intent(this, CouponListActivity.class);
				startActivity(intent);
			} else {
				App.showToast(R.string.unlogin_msg);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_store:
			StatisticsUtils.onEvent(this, "我_优惠券",
					App.currentUser == null ? "未登录" : "已登录");
			if (App.currentUser != null) {
				// The flag is cleared before the store list opens, so the badge is gone at the
				// next onResume.
				String key = "SHOW_DOWN_NUM." + App.currentUser.userName;
				SharedPrefsHelper.getInstance(UserActivity.this).putBoolean(
						key, false);
				intent = new Intent(this, StoreListActivity.class);
				startActivity(intent);
			} else {
				App.showToast(R.string.unlogin_msg);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_share_app:
			share("GlobalMall-全球购物第一站", "GlobalMall-全球购物第一站。从现在起，海淘“狠”简单",
					"http://www.shopping.example", R.drawable.ic_launcher);
			break;
		case R.id.user_settings:
			StatisticsUtils.onEvent(this, "我_系统设置",
					App.currentUser == null ? "未登录" : "已登录");
			intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void share(String title, String content, String link,
			int imgResource) {
		SharePopupWindow mPopupWindow = new SharePopupWindow(this);
		mPopupWindow.setContent(title, content, imgResource, link, 2);
		// The popup is anchored to the window's decor view and appears at the bottom edge.
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);

	}

	@Override
	public void onResponse(BaseResultBean response) {
		// A failed response leaves the previous numbers on screen. The cast relies on this
		// listener being passed to getOrderNums only, while the upload uses its own callback.
		if (response.isSuccess()) {
			OrderNumsResultBean bean = (OrderNumsResultBean) response;
			// The numeric fields become strings by concatenating them with an empty string.
			mUnpaymentNum.setText(bean.unpaymentNums + "");
			mUnreceiveNum.setText(bean.unreceiveNums + "");
			mTvScore.setText(bean.point + "");
		}
	}
}
