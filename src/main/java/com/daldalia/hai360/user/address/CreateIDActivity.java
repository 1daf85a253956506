/*
 * Collects an ID card for a recipient whose name is passed in: the card number plus a front and a
 * back photo, each taken with the camera or picked from the device. Tapping either side opens a
 * two-item dialog. Camera and picker results both arrive in onActivityResult, which stores the
 * image path for that side and previews it. Saving validates the name, the number and both paths,
 * then uploads them. On success it returns an IDCardBean under "id_card" as the activity result.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.hai360.base.AddressApi;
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

/**
 * Acts as the click listener for every view wired in prepareView and as the listener passed to
 * AddressApi.uploadIdCard.
 */
public class CreateIDActivity extends BaseActivity implements View.OnClickListener, AddressApi.ResponseListener {

    /**
     * The request codes are 1000 (front, picker), 1001 (front, camera), 1002 (back, picker) and
     * 1003 (back, camera); onActivityResult tells the four sources apart only by these values.
     */
    private static final int SELETE_FRONT_REQUEST_CODE = 0x03e8;
    private static final int SELETE_FRONT_CAMERA_REQUEST_CODE = 0x03e9;
    private static final int SELETE_BACKGROUND_CAMERA_REQUEST_CODE = 0x03eb;
    private static final int SELETE_BACKGROUD_REQUEST_CODE = 0x03ea;
    private EditText mIDEdit;
    private EditText mAcceptEdit;
    private String mAcceptString;
    private String mIdCardString;

    /**
     * Both previews share these options: the same placeholder drawable shows while loading, for an
     * empty URI and on failure, and loaded images are cached in memory and on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    /**
     * Holds the chosen image path for each side; a null or empty value means that side is still
     * missing, which upload() rejects, and onResponse copies both paths into the result bean.
     */
    private String mTempFrontPathForCameraImage;
    private String mTempBgPahtForCameraImage;
    /**
     * Holds the target file of the latest camera launch; one field serves both sides because the
     * request code, not this path, says which side the photo belongs to.
     */
    private String mPendingCameraImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_id);
        // Both extras may be absent; a null name leaves the name field empty, and upload() then
        // stops at the name check.
        mAcceptString = getIntent().getStringExtra("accept_name");
        mIdCardString = getIntent().getStringExtra("id_card");
        prepareView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes its image to the EXTRA_OUTPUT file, so the returned intent carries no
        // path and the remembered path is checked on disk instead; if no file is there, a toast is
        // shown and the side keeps its previous image.
        if (requestCode == SELETE_FRONT_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mPendingCameraImagePath == null || !new File(mPendingCameraImagePath).exists()) {
                App.showToast("拍照失败");
            } else {
                mTempFrontPathForCameraImage = mPendingCameraImagePath;
                ImageView imageView = (ImageView) findViewById(R.id.id_front_pic);
                ImageLoader.getInstance().displayImage("file://" + mTempFrontPathForCameraImage, imageView, options, null);
            }
        } else if (requestCode == SELETE_FRONT_REQUEST_CODE && resultCode == RESULT_OK) {
            mTempFrontPathForCameraImage = data.getStringExtra("single_path");
            ImageView imageView = (ImageView) findViewById(R.id.id_front_pic);
            ImageLoader.getInstance().displayImage("file://" + mTempFrontPathForCameraImage, imageView, options, null);
        } else if (requestCode == SELETE_BACKGROUND_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mPendingCameraImagePath == null || !new File(mPendingCameraImagePath).exists()) {
                App.showToast("拍照失败");
            } else {
                mTempBgPahtForCameraImage = mPendingCameraImagePath;
                ImageView imageView = (ImageView) findViewById(R.id.id_back_pic);
                ImageLoader.getInstance().displayImage("file://" + mTempBgPahtForCameraImage, imageView, options, null);
            }
        } else if (requestCode == SELETE_BACKGROUD_REQUEST_CODE && resultCode == RESULT_OK) {
            mTempBgPahtForCameraImage = data.getStringExtra("single_path");
            ImageView imageView = (ImageView) findViewById(R.id.id_back_pic);
            ImageLoader.getInstance().displayImage("file://" + mTempBgPahtForCameraImage, imageView, options, null);
        }
    }

    private void prepareView() {
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        // The caller fixes the name and it cannot be edited here, so the result always carries the
        // name that was passed in.
        mAcceptEdit = (EditText) findViewById(R.id.id_name);
        mAcceptEdit.setText(mAcceptString);
        mAcceptEdit.setEnabled(false);

        mIDEdit = (EditText) findViewById(R.id.id_number);
        // A passed-in number locks the field; ModifyAddressActivity always passes its trimmed,
        // non-null text, so from that screen the number is always locked.
        if (mIdCardString != null) {
            mIDEdit.setText(mIdCardString);
            mIDEdit.setEnabled(false);
        }

        View pickerFront = findViewById(R.id.id_front);
        pickerFront.setOnClickListener(this);

        View pickerBack = findViewById(R.id.id_background);
        pickerBack.setOnClickListener(this);

        View save = findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    private void upload() {
        // Checks run in a fixed order and stop at the first failure with a toast: name, ID number,
        // back image, then front image. Only after all pass is progress shown and the request
        // sent.
        String name = mAcceptEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            App.showToast("请输入收货人姓名");
            return;
        }
        String number = mIDEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            App.showToast("请输入身份证号码");
            return;
        } else {
            String error = null;
            // An empty string from IdCardUtils.validate means valid. A null result, which is also
            // what remains when it throws ParseException, shows the generic message, and any
            // non-empty string is shown as the error itself.
            try {
                error = IdCardUtils.validate(number);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (error == null) {
                App.showToast("请输入正确的身份证号");
                return;
            }
            if (!TextUtils.isEmpty(error)) {
                App.showToast(error);
                return;
            }
        }

        if (TextUtils.isEmpty(mTempBgPahtForCameraImage)) {
            App.showToast("请选择身份证背面");
            return;
        }

        if (TextUtils.isEmpty(mTempFrontPathForCameraImage)) {
            App.showToast("请选择身份证正面");
            return;
        }

        // The progress indicator stays up until onResponse dismisses it, since this activity
        // receives the result.
        showProgress();
        AddressApi.uploadIdCard(name, number,
                new File(mTempFrontPathForCameraImage),
                new File(mTempBgPahtForCameraImage), this);
    }

    private void showRightActionDialog(final int type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The listener gets this activity and the side (0 front, 1 back), so whichever item is
        // chosen belongs to the side that opened the dialog.
        alertDialogBuilder.setItems(new String[]{"拍照上传", "从手机选择"}, new PhotoSourceDialogListener(this, type));
        alertDialogBuilder.show();
    }

    /**
     * Type 0 is the front side, any other value the back. The target path is stored in a field
     * before the camera starts, so the result handler can find the file the camera wrote and
     * hand it on to upload().
     */
    final void startCamera(final int type) {
        // Capture needs mounted external storage for its temporary file; otherwise a toast is
        // shown and nothing starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Each launch gets a fresh path that replaces any earlier pending one, so
            // onActivityResult checks only the latest capture.
            mPendingCameraImagePath = App.createTempImagePath();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(mPendingCameraImagePath)));
            startActivityForResult(intent,
                    type == 0 ? SELETE_FRONT_CAMERA_REQUEST_CODE : SELETE_BACKGROUND_CAMERA_REQUEST_CODE);
        } else {
            App.showToast("SD卡不可用.");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Logs the cancel event, the same one the hardware back key logs in onKeyDown.
            StatisticsUtils.onEvent(this, "身份证_取消");
            finish();
        } else if (v.getId() == R.id.id_front) {
            showRightActionDialog(0);
        } else if (v.getId() == R.id.id_background) {
            showRightActionDialog(1);
        } else if (v.getId() == R.id.save) {
            // The save event is logged after upload() returns, whether or not validation passed.
            upload();
            StatisticsUtils.onEvent(this, "身份证_保存");
        }
    }

    @Override
    public void onResponse(BaseResultBean bean) {
        // On success the result bean carries the local image paths rather than anything from the
        // server, and the activity finishes; on failure it stays open for another try. The server
        // message is shown in both cases.
        dismissProgress();
        if (bean.isSuccess()) {
            IDCardBean result = new IDCardBean();
            result.acceptName = mAcceptString;
            result.number = mIDEdit.getText().toString().trim();
            result.frontPic = mTempFrontPathForCameraImage;
            result.backPic = mTempBgPahtForCameraImage;

            Intent data = new Intent();
            data.putExtra("id_card", result);
            setResult(RESULT_OK, data);
            finish();
        }
        App.showToast(bean.msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only logs; returning the default handling keeps the usual back behaviour of closing
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatisticsUtils.onEvent(this, "身份证_取消");
        }
        return super.onKeyDown(keyCode, event);
    }
}
