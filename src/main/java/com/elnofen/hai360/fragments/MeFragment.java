/*
 * Shows the user centre: a logged-out panel with login and register, or a logged-in panel with
 * name, avatar, order counts and points. Each onResume re-reads App.loginInfo. When a user is
 * logged in, it requests order counts (answered in onResponse) and loads the avatar through the
 * image loader into AvatarLoadingListener. Changing the avatar chains activities through
 * onActivityResult: the picker dialog, then the camera or gallery, then the crop screen, then the
 * upload. Most entries need a login; without one they show a toast and open LoginActivity.
 */
package com.elnofen.hai360.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luminous.pick.CustomGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderNumsResultBean;
import com.elnofen.hai360.share.ShareDialog;
import com.elnofen.hai360.user.CouponListActivityNew;
import com.elnofen.hai360.user.CroppedActvity;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.user.OrderType;
import com.elnofen.hai360.user.RegisterActivity;
import com.elnofen.hai360.user.ScoreListActivity;
import com.elnofen.hai360.user.SettingsActivity;
import com.elnofen.hai360.user.StoreListActivityNew;
import com.elnofen.hai360.user.address.AddressListActivity;
import com.elnofen.hai360.user.order.OrderListActivity;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.PreferencesHelper;

import java.io.File;

public class MeFragment extends BaseItemFragment implements View.OnClickListener, RequestSender.Callback {

	/**
	 * Also used as the literal 1001 in AvatarDialogClickListener, so both must change together.
	 */
	private static final int GALLERY_REQUEST_CODE = 1001;

	private static final int CAMERA_REQUEST_CODE = 1002;

	/**
	 * The crop screen reports back under this code for both the camera and the gallery path.
	 */
	private static final int CROP_REQUEST_CODE = 1003;

	private TextView unpaymentNumView;
	private TextView unreceiveNumView;
	private TextView pointView;
	private TextView saveNumView;
	private View tipsView;

	/**
	 * The file the camera app writes into, set by openCamera and read when the camera result
	 * arrives. It is kept in the saved state under the key "photoPath".
	 */
	private String photoPath;

	/**
	 * Package-visible so AvatarLoadingListener can recycle the previous avatar and store the new
	 * one.
	 */
	Bitmap avatarBitmap;

	/**
	 * Every placeholder state uses the same default logged-in logo, so a missing or failed avatar
	 * looks like a user with no photo.
	 */
	DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_logo_default_logined) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.user_logo_default_logined) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.user_logo_default_logined) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory() // 设置下载的图片是否缓存在内存中
			.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.build(); // 创建配置过得DisplayImageOption对象

	public static MeFragment newInstance() {
		return new MeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores photoPath after recreation, since the camera activity may outlive this fragment
		// instance.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	/**
	 * Package-visible because AvatarLoadingListener finds user_head through it.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_user, container, false);
		initViews();
		// Marks the view as built for the base fragment's loading logic.
		viewCreated = true;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	private void initViews() {
		// 登录
		rootView.findViewById(R.id.login_btn).setOnClickListener(this);
		// 设置
		rootView.findViewById(R.id.user_settings).setOnClickListener(this);

		// 地址管理
		rootView.findViewById(R.id.user_address).setOnClickListener(this);
		// 我的优惠券
		rootView.findViewById(R.id.user_coupon).setOnClickListener(this);
		// 我的积分
		rootView.findViewById(R.id.user_score).setOnClickListener(this);
		// 头像
		rootView.findViewById(R.id.user_head).setOnClickListener(this);
		// 收藏
		rootView.findViewById(R.id.user_store).setOnClickListener(this);
		// 分享app
		rootView.findViewById(R.id.user_share_app).setOnClickListener(this);

		unpaymentNumView = (TextView) rootView.findViewById(R.id.unpayment_num);
		unreceiveNumView = (TextView) rootView.findViewById(R.id.unreceive_num);
		saveNumView = (TextView) rootView.findViewById(R.id.tvSaveNum);
		pointView = (TextView) rootView.findViewById(R.id.tvPoint);

		tipsView = rootView.findViewById(R.id.tips);

		rootView.findViewById(R.id.register_btn).setOnClickListener(this);

		// Colours only the number: the suffix is three characters, so the span ends at length
		// minus 3. For example, counter 12 gives a five-character text with red on characters 0 to
		// 2.
		if (App.counter > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(App.counter + "件降价");
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_red)), 0,
					builder.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			saveNumView.setText(builder);
		} else {
			saveNumView.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		// Order, address, collection, coupon and score entries repeat the same login check.
		// Analytics events record whether the user was logged in when the event fires.
		switch (view.getId()) {
		case R.id.register_btn: // 注册
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			break;
		case R.id.login_btn: // 登录
			startActivity(new Intent(getActivity(), LoginActivity.class));
            Analytics.onEvent(getActivity(), "user_login");
			break;
		case R.id.user_head: // 头像
			showAvatarPickDialog();
			break;

		// 订单
		case R.id.order_all: // 全部订单
			Analytics.onEvent(getActivity(), "user_orders", "全部订单");
			openOrderList(OrderType.ALL, "全部订单");
			break;

		case R.id.unpayment: // 代付款订单
			Analytics.onEvent(getActivity(), "user_orders", "待付款订单");
			openOrderList(OrderType.UNPAYMENT, "待付款订单");
			break;
		case R.id.paymented: // 代收货订单
			Analytics.onEvent(getActivity(), "user_orders", "待收货订单");
			openOrderList(OrderType.UNRECEIVED, "待收货订单");
			break;

		// 地址栏
		case R.id.user_address:
			Analytics.onEvent(getActivity(), "user_addr", App.loginInfo == null ? "未登录" : "已登录");
			if (App.loginInfo != null) {
				startActivity(new Intent(getActivity(), AddressListActivity.class));
			} else {
				App.showShortToast(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));

			}
			break;
		case R.id.user_store: // 收藏
			Analytics.onEvent(getActivity(), "user_collection", App.loginInfo == null ? "未登录" : "已登录");
			if (App.loginInfo != null) {
				// Opening the collection clears this per-user flag, so updateTipsVisibility hides
				// the tip on the next resume.
				String k = "SHOW_DOWN_NUM." + App.loginInfo.userName;
				PreferencesHelper.getInstance(getActivity()).putBooleanNow(k, false);
				startActivity(new Intent(getActivity(), StoreListActivityNew.class));
			} else {
				App.showShortToast(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.user_score: // 积分
			if (App.loginInfo != null) {
				Intent intent = new Intent(getActivity(), ScoreListActivity.class);
				// Passes the points text last filled by onResponse, which is whatever pointView
				// shows before the count request answers.
				intent.putExtra(ScoreListActivity.INTENT_PARAM_SCORE, pointView.getText());
				startActivity(intent);
			} else {
				App.showShortToast(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.user_coupon: // 优惠买
			Analytics.onEvent(getActivity(), "user_coupon", App.loginInfo == null ? "未登录" : "已登录");
			if (App.loginInfo != null) {
				startActivity(new Intent(getActivity(), CouponListActivityNew.class));
			} else {
				App.showShortToast(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.user_share_app:
			showShareDialog("GlobeMart-全球购物第一站", "GlobeMart-全球购物第一站,从现在起，海淘“狠”简单", "http://www.globemart.example",
					R.drawable.ic_launcher2, "http://static.globemart.example/m/img/module/logo-175.png");

			break;
		case R.id.user_settings: // 设置
			Analytics.onEvent(getActivity(), "user_settings", App.loginInfo == null ? "未登录" : "已登录");
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		}
	}

	private void showShareDialog(String title, String desc, String link, int imageResId, String imgUrl) {
		// The link and image URL are passed to ShareDialog in the order title, description, image
		// URL, link. The popup is anchored to the bottom of the activity's window.
		ShareDialog shareDialog = new ShareDialog(getActivity());
		shareDialog.setShareContent(title, desc, imgUrl, link, 2);
		shareDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void showAvatarPickDialog() {
		// The item order matters: AvatarDialogClickListener treats index 0 as the camera and any
		// other index as the gallery.
		new AlertDialog.Builder(getActivity())
				.setItems(new String[] { "拍照上传", "从手机选择" }, new AvatarDialogClickListener(this)).show();
	}

	final void openCamera() {
		// The capture file lives on external storage, so the camera is only started while it is
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			photoPath = App.newImagePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(new File(photoPath));
			// EXTRA_OUTPUT makes the camera write the full image to photoPath. onActivityResult
			// then checks that file rather than reading image data from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			App.showShortToast("SD卡不可用.");
		}
	}

	private void openOrderList(int orderType, String orderTypeName) {
		// Order lists need a login; the order type and its display name travel as extras to
		// OrderListActivity.
		if (App.loginInfo == null) {
			App.showShortToast(R.string.unlogin_msg);
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("order_type", orderType);
			intent.putExtra("order_type_name", orderTypeName);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
		updateTipsVisibility();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 降价新品说明提示
	 */
	private void updateTipsVisibility() {
		// The tip shows only for a logged-in user whose per-user flag, keyed by user name, is
		// true. The flag defaults to false.
		if (App.loginInfo == null) {
			tipsView.setVisibility(View.GONE);
		} else {
			String k = "SHOW_DOWN_NUM." + App.loginInfo.userName;
			boolean isCanShow = PreferencesHelper.getInstance(getActivity()).getBoolean(k, false);
			if (isCanShow) {
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}
		}
	}

	private void refreshUserInfo() {

		TextView usernameView = (TextView) rootView.findViewById(R.id.tv_username);
		if (App.loginInfo == null) {
			rootView.findViewById(R.id.unlogin_view).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.logined_info_view).setVisibility(View.GONE);

			unpaymentNumView.setVisibility(View.GONE);
			unreceiveNumView.setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.unlogin_view).setVisibility(View.GONE);
			rootView.findViewById(R.id.logined_info_view).setVisibility(View.VISIBLE);
			requestOrderNums();
			usernameView.setText(App.loginInfo.userName);
			// A head value of null or the text "null", in any case, gets the default logo instead
			// of a network load.
			if (App.loginInfo.userHead != null && !App.loginInfo.userHead.equalsIgnoreCase("null")) {

				// Requests a 128 by 128 target size. The result arrives in AvatarLoadingListener,
				// not in this view directly.
				ImageSize imageSize = new ImageSize(128, 128);
				ImageLoader.getInstance().loadImage(App.loginInfo.userHead, imageSize, avatarOptions,
						new AvatarLoadingListener(this));
			} else {
				((ImageView) rootView.findViewById(R.id.user_head)).setImageResource(R.drawable.user_logo_default_logined);
			}
		}

		// The order entries are wired here rather than in initViews, so they get their listener
		// from the first onResume on.
		rootView.findViewById(R.id.unpayment).setOnClickListener(this);
		rootView.findViewById(R.id.paymented).setOnClickListener(this);
		rootView.findViewById(R.id.order_all).setOnClickListener(this);
	}

	/** 请求各种状态订单数量 */
	private void requestOrderNums() {
		RequestSender.requestOrderNums(this);
	}

	/**
	 * Answers requestOrderNums. A count of zero or less hides its badge instead of showing 0,
	 * while points are always written.
	 */
	@Override
	public void onResponse(BaseResultBean baseResult) {
		// Failed responses leave counts and points unchanged and dataLoaded untouched.
		if (baseResult.isSucceed()) {
			dataLoaded = true;
			OrderNumsResultBean nums = (OrderNumsResultBean) baseResult;
			if (nums.unpaymentNums > 0) {
				unpaymentNumView.setVisibility(View.VISIBLE);
				unpaymentNumView.setText(nums.unpaymentNums + "");
			} else {
				unpaymentNumView.setVisibility(View.GONE);
			}
			if (nums.unreceiveNums > 0) {
				unreceiveNumView.setVisibility(View.VISIBLE);
				unreceiveNumView.setText(nums.unreceiveNums + "");
			} else {
				unreceiveNumView.setVisibility(View.GONE);
			}
			pointView.setText(nums.point + "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick goes to the crop screen with camera false. That flag is what lets a
		// cancelled crop send the user back to the gallery.
		if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			String path = data.getStringExtra("single_path");
			File file = new File(path);
			if (!file.exists()) {
				App.showShortToast("图片选择失败");
			} else {
				Intent intent = new Intent(getActivity(), CroppedActvity.class);
				intent.putExtra("path", path);
				intent.putExtra("type", 1);
				intent.putExtra("camera", false);
				startActivityForResult(intent, CROP_REQUEST_CODE);
			}
		} else if (requestCode == CROP_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(App.iconPath);
				if (!file.exists()) {
					App.showShortToast("图片选择失败");
				} else {
					uploadAvatar();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled crop reopens the source it came from, read from the camera flag in
				// the returned data. Without data it just stops.
				if (data != null) {
					boolean isCamera = data.getBooleanExtra("camera", false);
					if (isCamera) {
						openCamera();
					} else {
						Intent intent = new Intent(getActivity(), CustomGalleryActivity.class);
						startActivityForResult(intent, GALLERY_REQUEST_CODE);
					}
				}
			}
		} else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Relies on photoPath set by openCamera; if the fragment was recreated meanwhile it
			// is restored from the saved instance state.
			File file = new File(photoPath);
			if (!file.exists()) {
				App.showShortToast("拍照失败");
			} else {
				Intent intent = new Intent(getActivity(), CroppedActvity.class);
				intent.putExtra("path", photoPath);
				intent.putExtra("type", 1);
				intent.putExtra("camera", true);
				startActivityForResult(intent, CROP_REQUEST_CODE);
			}
		}
	}

	private void uploadAvatar() {
		// The progress dialog is shown before the request; the result goes to MeHeadUploadHandler,
		// which receives this fragment.
		showProgressDialog();
		RequestSender.uploadAvatar(new MeHeadUploadHandler(this));
	}

	@Override
	protected void loadData() {

	}
}
