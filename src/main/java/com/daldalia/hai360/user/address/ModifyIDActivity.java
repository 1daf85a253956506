/*
 * Lets the user change the ID number and the front and back photos of an ID card that arrives as
 * the "id_card" extra, then submits them. Each photo comes either from the camera, which writes to
 * a temp path, or from a picker that returns a "single_path" extra. onActivityResult stores the
 * chosen path for that side and shows a preview. Saving checks the fields and sends any newly
 * chosen files through AddressApi.submitIdCard. onResponse then copies the new number and paths
 * into the bean and returns it as the result.
 */
package com.daldalia.hai360.user.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.base.ApiHelper;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.AddressApi.ResponseListener;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.utils.IdCardUtils;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;

import java.io.File;
import java.text.ParseException;

public class ModifyIDActivity extends BaseActivity implements OnClickListener,
        ResponseListener {
	/**
	 * Four request codes tell onActivityResult which side a picture is for and whether it came
	 * from the camera or the picker; flag 0 maps to the front codes and 1 to the back codes.
	 */
	private final static int SELETE_FRONT_REQUEST_CODE = 1000;
	private final static int SELETE_FRONT_CAMERA_REQUEST_CODE = 1001;

	private final static int SELETE_BACKGROUD_REQUEST_CODE = 1002;
	private final static int SELETE_BACKGROUND_CAMERA_REQUEST_CODE = 1003;

	/**
	 * Local paths of newly chosen front and back pictures, null until a pick succeeds; a null side
	 * sends no file from upload and leaves the bean's picture unchanged in onResponse.
	 */
	private String mTempFrontPathForCameraImage;
	private String mTempBgPahtForCameraImage;
	/**
	 * Temp path handed to the camera; it becomes the front or back path only once the camera
	 * returns RESULT_OK with the photo written.
	 */
	private String mPendingCameraPath;
	/**
	 * One placeholder drawable is used while loading, for an empty URI and on failure; loaded
	 * images are cached in memory and on disc.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory()
			.cacheOnDisc().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_id);
		// prepareView reads this bean, so it must be set before that call.
		mIdCardBean = (IDCardBean) getIntent().getSerializableExtra(
		        "id_card");
		prepareView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELETE_FRONT_CAMERA_REQUEST_CODE
		        && resultCode == RESULT_OK) {
			// The camera intent returns no path, so the pending temp file is checked for existence
			// before it is adopted, and a toast reports the failure otherwise.
			if (mPendingCameraPath == null || !new File(mPendingCameraPath).exists()) {
				App.showToast("拍照失败");
			} else {
				mTempFrontPathForCameraImage = mPendingCameraPath;
				ImageLoader.getInstance().displayImage(
				        "file://" + mTempFrontPathForCameraImage,
				        (ImageView) findViewById(R.id.id_front_pic), options,
				        ApiHelper.getImageListener());
				findViewById(R.id.id_front_exite).setVisibility(View.GONE);
				findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
			}
		} else if (requestCode == SELETE_FRONT_REQUEST_CODE
		        && resultCode == RESULT_OK) {
			mTempFrontPathForCameraImage = data
			        .getStringExtra("single_path");
			ImageLoader.getInstance().displayImage(
			        "file://" + mTempFrontPathForCameraImage,
			        (ImageView) findViewById(R.id.id_front_pic), options,
			        ApiHelper.getImageListener());
			findViewById(R.id.id_front_exite).setVisibility(View.GONE);
			findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
		} else if (requestCode == SELETE_BACKGROUND_CAMERA_REQUEST_CODE
		        && resultCode == RESULT_OK) {
			if (mPendingCameraPath == null || !new File(mPendingCameraPath).exists()) {
				App.showToast("拍照失败");
			} else {
				mTempBgPahtForCameraImage = mPendingCameraPath;
				ImageLoader.getInstance().displayImage(
				        "file://" + mTempBgPahtForCameraImage,
				        (ImageView) findViewById(R.id.id_back_pic), options,
				        ApiHelper.getImageListener());
			}
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		} else if (requestCode == SELETE_BACKGROUD_REQUEST_CODE
		        && resultCode == RESULT_OK) {
			mTempBgPahtForCameraImage = data
			        .getStringExtra("single_path");
			ImageLoader.getInstance().displayImage(
			        "file://" + mTempBgPahtForCameraImage,
			        (ImageView) findViewById(R.id.id_back_pic), options,
			        ApiHelper.getImageListener());
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		}
	}

	private EditText mAcceptEdit;
	private EditText mIDEdit;

	private IDCardBean mIdCardBean;

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mAcceptEdit = (EditText) findViewById(R.id.id_name);
		mAcceptEdit.setText(mIdCardBean.acceptName);
		// The name is read-only, so upload's empty-name check fails only when the bean's
		// acceptName is blank.
		mAcceptEdit.setEnabled(false);
		mIDEdit = (EditText) findViewById(R.id.id_number);
		findViewById(R.id.id_front).setOnClickListener(this);
		findViewById(R.id.id_background).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		TextView reasonView = (TextView) findViewById(R.id.reason);
		// An empty reason from the bean falls back to its default reason text.
		if (TextUtils.isEmpty(mIdCardBean.reason))
			reasonView.setText(mIdCardBean.getDefaultReason());
		else
			reasonView.setText(mIdCardBean.reason);
		mIDEdit.setText(mIdCardBean.number);

		// When the bean already has a picture for a side, the existing-picture marker is shown
		// instead of the preview view; otherwise the empty preview is shown.
		if (!TextUtils.isEmpty(mIdCardBean.frontPic)) {
			findViewById(R.id.id_front_exite).setVisibility(View.VISIBLE);
			findViewById(R.id.id_front_pic).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_front_exite).setVisibility(View.GONE);
			findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mIdCardBean.backPic)) {
			findViewById(R.id.id_back_exist).setVisibility(View.VISIBLE);
			findViewById(R.id.id_back_pic).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		}
	}

	private void upload() {
		String accept = mAcceptEdit.getText().toString().trim();
		if (TextUtils.isEmpty(accept)) {
			App.showToast("请输入收货人姓名");
			return;
		}
		String number = mIDEdit.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			App.showToast("请输入身份证号码");
			return;
		}
		// checkIdCard yields an empty string for a valid number and a message otherwise; a null
		// result, including one left by a ParseException, is treated as invalid and gets a generic
		// toast.
		String checkNumberMsg = null;
		try {
			checkNumberMsg = IdCardUtils.checkIdCard(number);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (checkNumberMsg == null) {
			App.showToast("请输入正确的身份证号");
			return;
		} else if (!TextUtils.isEmpty(checkNumberMsg)) {
			App.showToast(checkNumberMsg);
			return;
		}

		// Only newly picked pictures become files; a side without a new pick is passed as null.
		File frontFile = null;
		File backFile = null;
		if (mTempFrontPathForCameraImage != null)
			frontFile = new File(mTempFrontPathForCameraImage);
		if (mTempBgPahtForCameraImage != null)
			backFile = new File(mTempBgPahtForCameraImage);
		// The progress indicator stays up until onResponse, the listener passed here, dismisses
		// it.
		showProgress();
		AddressApi.submitIdCard(accept, number, frontFile, backFile, this);
	}

	/**
	 * flag is 0 for the front and 1 for the back; the dialog's two items, camera and gallery, are
	 * handled by SourceChoiceListener with the same flag.
	 */
	private void showRightActionDialog(final int flag) {
		new AlertDialog.Builder(ModifyIDActivity.this).setItems(
		        new String[] { "拍照上传", "从手机选择" }, new SourceChoiceListener(this, flag))
		        .show();
	}

	/**
	 * Needs mounted external storage for the temp file. The fresh path is held as pending before
	 * launching the camera, and onActivityResult adopts it by request code only on RESULT_OK.
	 */
	final void startCamera(int flag) {
		if (Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED)) {
			this.mPendingCameraPath = App.createTempImagePath();
			Intent intent = new Intent(
			        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(
			        MediaStore.EXTRA_OUTPUT,
			        Uri.fromFile(new File(this.mPendingCameraPath)));
			// The request code carries the side, so onActivityResult knows which preview and path
			// field to update.
			startActivityForResult(intent, flag == 0 ? SELETE_FRONT_CAMERA_REQUEST_CODE
			        : SELETE_BACKGROUND_CAMERA_REQUEST_CODE);
		} else {
			App.showToast("SD卡不可用.");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			StatisticsUtils.onEvent(this, "身份证_取消");
			finish();
		} else if (v.getId() == R.id.id_front) {
			showRightActionDialog(0);
		} else if (v.getId() == R.id.id_background) {
			showRightActionDialog(1);
		} else if (v.getId() == R.id.save) {
			StatisticsUtils.onEvent(this, "身份证_保存");
			upload();
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Progress is dismissed in both outcomes and the server message is toasted either way; on
		// failure the screen stays open for another attempt.
		dismissProgress();
		if (result.isSuccess()) {
			Intent data = new Intent();
			// The returned bean holds the trimmed number and, for each side with a new pick, its
			// local path in place of the previous picture.
			mIdCardBean.number = mIDEdit.getText().toString().trim();
			if (mTempFrontPathForCameraImage != null)
				mIdCardBean.frontPic = mTempFrontPathForCameraImage;
			if (mTempBgPahtForCameraImage != null)
				mIdCardBean.backPic = mTempBgPahtForCameraImage;
			data.putExtra("id_card", mIdCardBean);
			setResult(RESULT_OK, data);
			finish();
		}
		App.showToast(result.msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key logs the same cancel event as the back button, then the default
		// handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StatisticsUtils.onEvent(this, "身份证_取消");
		}
		return super.onKeyDown(keyCode, event);
	}
}
