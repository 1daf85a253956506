/*
 * Lets the user pan, zoom and rotate a local image behind a fixed crop frame, then cuts out the
 * framed area and saves it. The "type" extra picks the mode: 1 gives a square frame for a profile
 * icon, and other values give a wide band for a background. On submit, a progress indicator is
 * shown and an ImageCropTask is started with this activity. Each save method draws the
 * TouchImageView into a bitmap, copies the framed rectangle into a smaller bitmap and writes it to
 * App.iconPath. Cancel returns the camera flag to the caller.
 */
package com.elnofen.hai360.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.utils.BitmapUtils;

import kim.widget.TouchImageView;

public class CroppedActvity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent back with the cancel result so the caller knows where the image came from.
	 */
	private boolean isFromCamera;

	private TouchImageView mTouchImageView;

	private String path;

	/**
	 * Read before setContentView and prepareView, because both the layout and the frame size
	 * depend on it.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);//从修改头像时，传过来的type为1,修改背景图时，传过来的type为0
		path = getIntent().getStringExtra("path");
		if (type != 1) {
			setContentView(R.layout.activity_cropped);
		} else {
			setContentView(R.layout.activity_cropped_icon);
		}
		
		isFromCamera = getIntent().getBooleanExtra("camera", false);
		prepareView();
		// The same placeholder drawable is used while loading, for an empty address and on
		// failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_icon_category)
				.showImageForEmptyUri(R.drawable.default_icon_category)
				.showImageOnFail(R.drawable.default_icon_category)
				.cacheInMemory().cacheOnDisc().build();

		ImageLoader.getInstance().displayImage("file://" + path, mTouchImageView, options, AppCleaner.getImageLoadingListener());
	}

	private void prepareView() {
		findViewById(R.id.rotate).setOnClickListener(this);
		mTouchImageView = (TouchImageView) findViewById(R.id.cropped_img);
		// Zoom is limited to between one tenth and four times the original size.
		mTouchImageView.setMaxZoom(4f);
		mTouchImageView.setMinZoom(0.1f);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cropped_cancel).setOnClickListener(this);
		View croppedFrame = findViewById(R.id.cropped_frame);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) croppedFrame.getLayoutParams();
		// For a 1080x1920 screen, type 0 gives a frame 640 high; otherwise the frame is square,
		// 1080/5*3 = 648 on each side.
		if (type == 0) {
			layoutParams.height = App.getScreenLongSide() / 3;
		} else {
			layoutParams.height = (int) ((float) App
					.getScreenShortSide() / 5f * 3f);
			layoutParams.width = layoutParams.height;
		}
		croppedFrame.setLayoutParams(layoutParams);
		findViewById(R.id.cropped_submit).setOnClickListener(this);
	}

	/**
	 * The source band is computed from screen dimensions, not view size, so it lines up with the
	 * frame only when the image view fills the screen. On 1080x1920 the band (0,640)-(1080,1280)
	 * is copied into a 1080x640 bitmap.
	 */
	final void saveCroppedBackgroundPicture() {
		int width = App.getScreenShortSide();
		int height = App.getScreenLongSide();
		// RGB_565 drops alpha and uses two bytes per pixel, which halves memory compared with
		// ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap((int) mTouchImageView.getWidth(),
				(int) mTouchImageView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		mTouchImageView.draw(canvas);
		Bitmap bitmap2 = Bitmap.createBitmap(width, height / 3,
				Bitmap.Config.RGB_565);

		Rect srcRect = new Rect(0, height / 3, width, height - height / 3);

		Canvas canvas1 = new Canvas(bitmap2);

		canvas1.drawBitmap(bitmap, srcRect, new Rect(0, 0, width, height / 3),
				null);
		// The full-size render is freed as soon as its band has been copied out.
		bitmap.recycle();

		BitmapUtils.saveBitmap(bitmap2, App.iconPath);
		bitmap2.recycle();
	}
	
	/**
	 * Takes a centred square three fifths of the view's width and scales it to 180x180. For a
	 * 1080x1600 view, rectWidth is 648 and the source is (216,476)-(864,1124).
	 */
	final void saveCroppedIconPicture() {
		int width = mTouchImageView.getWidth();
		int height = mTouchImageView.getHeight();
		Bitmap bitmap = Bitmap.createBitmap((int) mTouchImageView.getWidth(),
				(int) mTouchImageView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		mTouchImageView.draw(canvas);
		int rectWidth = (int)((float)width / 5f * 3f);
		Bitmap bitmap2 = Bitmap.createBitmap(180, 180,
				Bitmap.Config.RGB_565);

		Rect srcRect = new Rect((width - rectWidth) / 2, (height - rectWidth) / 2,
				width - (width - rectWidth) / 2, height - (height - rectWidth) / 2);

		Canvas canvas1 = new Canvas(bitmap2);

		canvas1.drawBitmap(bitmap, srcRect, new Rect(0, 0, 180, 180),
				null);
		bitmap.recycle();

		// Writes to the same App.iconPath as the background save.
		BitmapUtils.saveBitmap(bitmap2, App.iconPath);
		bitmap2.recycle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cropped_cancel:
			Intent intent = new Intent();
			intent.putExtra("camera", isFromCamera);
			// Cancel sets an explicit result carrying the camera flag. Back only finishes, so the
			// caller gets RESULT_CANCELED with no data.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.rotate:
			mTouchImageView.rotate();
			break;
		case R.id.cropped_submit:
			// The progress indicator is shown before the task starts, so it is visible while the
			// task runs.
			showProgress();
			ImageCropTask imageCropTask = new ImageCropTask(this);
			imageCropTask.start();
			break;
		default:
			break;
		}
	}
}
