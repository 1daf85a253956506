/*
 * Lets the user position a local image in a zoomable TouchImageView under a fixed frame and saves
 * the framed area as a bitmap. The "type" extra picks the layout and the frame shape: type 0 uses
 * a frame one third of the screen high, and any other type uses a square frame three fifths of the
 * screen width. Submit shows progress and starts a SaveCropThread with this activity. Of the two
 * package-visible save methods, one crops a band for a background and the other a centred square
 * for an icon. Cancel returns RESULT_CANCELED along with the camera flag.
 */
package com.daldalia.hai360.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout.LayoutParams;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ImageLoadingListeners;
import com.daldalia.hai360.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;

import kim.widget.TouchImageView;

public class CroppedActvity extends BaseActivity implements OnClickListener {
	private TouchImageView mTouchImageView;
	private String path;
	private boolean isFromCamera;
	/**
	 * 1 selects the icon layout, and 0 selects the one-third-height frame. The layout test and the
	 * frame test differ, so a value of 2 gets the regular layout with a square frame.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type must be read before setContentView and prepareView, because both depend on it.
		type = getIntent().getIntExtra("type", 0);
		path = getIntent().getStringExtra("path");
		if (type != 1)
			setContentView(R.layout.activity_cropped);
		else
			setContentView(R.layout.activity_cropped_icon);
		// Handed back on cancel so the caller can tell whether the image came from the camera.
		isFromCamera = getIntent().getBooleanExtra("camera", false);
		prepareView();
		// The same placeholder is used while loading, for an empty address and on failure. The
		// result is cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_category)
				.showImageForEmptyUri(R.drawable.default_icon_category)
				.showImageOnFail(R.drawable.default_icon_category)
				.cacheInMemory().cacheOnDisc().build();
		ImageLoader.getInstance().a("file://" + path,
				mTouchImageView, options, 400, 400, ImageLoadingListeners.getDefault());
	}

	private void prepareView() {
		findViewById(R.id.rotate).setOnClickListener(this);
		mTouchImageView = (TouchImageView) findViewById(R.id.cropped_img);
		mTouchImageView.setMaxZoom(4f);
		mTouchImageView.setMinZoom(0.1f);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cropped_cancel).setOnClickListener(this);
		View frameView = findViewById(R.id.cropped_frame);
		LayoutParams params = (LayoutParams) frameView.getLayoutParams();
		// On a 1920-pixel-high screen the frame is 640 pixels high. On a 1080-pixel-wide screen,
		// 1080 / 5f * 3 gives a 648-pixel square.
		if (type == 0)
			params.height = App.getScreenHeight() / 3;
		else {
			params.height = (int) (App.getScreenWidth() / 5f * 3);
			params.width = params.height;
		}
		frameView.setLayoutParams(params);
		findViewById(R.id.cropped_submit).setOnClickListener(this);
	}

	/**
	 * Draws the whole image view into a bitmap, then copies the band from one third of the screen
	 * height down to two thirds into a screen-wide bitmap one third high. For a 1080×1920 screen,
	 * source rows 640 to 1280 go into a 1080×640 bitmap.
	 */
	final void saveCroppedBackgroundPicture() {
		int screenWidth = App.getScreenWidth();
		int screenHeight = App.getScreenHeight();
		Bitmap pickBitmap = Bitmap.createBitmap(mTouchImageView.getWidth(),
				mTouchImageView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(pickBitmap);
		mTouchImageView.draw(canvas);
		Bitmap croppedBitmap = Bitmap.createBitmap(screenWidth,
				screenHeight / 3, Bitmap.Config.RGB_565);
		Rect src = new Rect(0, screenHeight / 3, screenWidth, screenHeight
				- screenHeight / 3);
		Rect dst = new Rect(0, 0, screenWidth, screenHeight / 3);
		Canvas cc = new Canvas(croppedBitmap);
		cc.drawBitmap(pickBitmap, src, dst, null);
		// The full view bitmap is recycled only after drawBitmap has copied from it, and the
		// cropped one only after it has been saved.
		pickBitmap.recycle();
		// Both save methods write to the same App.imageSavePath, so the later save replaces the
		// earlier one.
		BitmapUtils.saveBitmap(croppedBitmap, App.imageSavePath);
		croppedBitmap.recycle();
	}

	final void saveCroppedIconPicture() {
		int width = mTouchImageView.getWidth();
		int height = mTouchImageView.getHeight();
		Bitmap pickBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(pickBitmap);
		mTouchImageView.draw(canvas);
		// The side of a centred square equal to three fifths of the view width, which the crop
		// then scales to 180×180.
		int size_for_3 = (int) (width / 5f * 3);
		Bitmap croppedBitmap = Bitmap.createBitmap(180, 180,
				Bitmap.Config.RGB_565);
		// Centres that square in the view. For a 1080×1500 view the side is 648, and the source
		// rectangle is left 216, top 426, right 864, bottom 1074.
		Rect src = new Rect((width - size_for_3) / 2,
				(height - size_for_3) / 2, width - (width - size_for_3) / 2,
				height - (height - size_for_3) / 2);
		Rect dst = new Rect(0, 0, 180, 180);
		Canvas cc = new Canvas(croppedBitmap);
		cc.drawBitmap(pickBitmap, src, dst, null);
		pickBitmap.recycle();
		BitmapUtils.saveBitmap(croppedBitmap, App.imageSavePath);
		croppedBitmap.recycle();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back)
			finish();
		else if (v.getId() == R.id.rotate)
			mTouchImageView.rotate();
		else if (v.getId() == R.id.cropped_submit) {
			showProgress();
			// Progress is shown first, then the save is handed to a SaveCropThread that holds this
			// activity.
			new SaveCropThread(this).start();
		} else if (v.getId() == R.id.cropped_cancel) {
			// The camera flag travels back with the cancel result.
			Intent data=new Intent();
			data.putExtra("camera", isFromCamera);
			setResult(Activity.RESULT_CANCELED,data);
			finish();
		}
	}
}
