/*
 * Lets the user zoom and move a local image inside a fixed crop frame and save the framed part.
 * onCreate picks the layout and frame shape from the type extra and loads the file into the
 * TouchImageView. Submit shows progress and starts a CropSaveThread. Each save method renders the
 * view, copies one region into a smaller bitmap and writes it to Hai360Application.iconPath.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.image.listener.DefaultImageListener;
import com.elnofen.hai360.utils.BitmapSaver;

import kim.widget.TouchImageView;

/**
 * 类描述：裁剪活动
 */
public class CroppedActvity extends BaseActivity implements View.OnClickListener {

    /**
     * 裁剪图像的组件
     */
    private TouchImageView mTouchImageView;

    private String path;

    /**
     * Chosen crop mode. 1 selects the icon layout and 0 gives a wide band frame. Any other value
     * uses the default layout but a square frame, because prepareView only tests for 0.
     */
    int type = 0;
    private boolean isFromCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // type must be read before setContentView and prepareView, because both branch on it.
        type = getIntent().getIntExtra("type", 0);

        path = getIntent().getStringExtra("path");

        if (type != 1) {
            setContentView(R.layout.activity_cropped);
        } else {
            setContentView(R.layout.activity_cropped_icon);
        }

        isFromCamera = getIntent().getBooleanExtra("camera", false);

        prepareView();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_icon_category)
                .showImageForEmptyUri(R.drawable.default_icon_category)
                .showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
                .cacheOnDisc().build();

        ImageLoader.getInstance().displayImage("file://" + path, mTouchImageView, options,
                DefaultImageListener.getInstance());
    }

    /**
     * 视图准备
     */
    private void prepareView() {

        findViewById(R.id.rotate).setOnClickListener(this);

        mTouchImageView = (TouchImageView) findViewById(R.id.cropped_img);

        mTouchImageView.setMaxZoom(4f);
        mTouchImageView.setMinZoom(0.1f);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cropped_cancel).setOnClickListener(this);
        View frame = findViewById(R.id.cropped_frame);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frame
                .getLayoutParams();
        // Mode 0 gives a band one third of the long screen side high, e.g. 1920 / 3 = 640. Other
        // modes give a square three fifths of the short side, e.g. 1080 / 5 * 3 = 648.
        if (type == 0) {
            layoutParams.height = Hai360Application.getScreenLongSide() / 3;
        } else {
            layoutParams.height = (int) (Hai360Application.getScreenShortSide() / 5f * 3f);
            layoutParams.width = layoutParams.height;
        }
        frame.setLayoutParams(layoutParams);

        findViewById(R.id.cropped_submit).setOnClickListener(this);

    }

    /**
     * 完成裁剪，保存背景
     */
    final void saveCroppedBackgroundPicture() {
        int width = Hai360Application.getScreenShortSide();
        int height = Hai360Application.getScreenLongSide();

        // Renders the whole view, including the user's zoom and position, into an opaque RGB_565
        // bitmap (2 bytes per pixel, no alpha).
        Bitmap bitmap = Bitmap.createBitmap((int) (float) mTouchImageView.getWidth(),
                (int) (float) mTouchImageView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mTouchImageView.draw(canvas);

        Bitmap screenShotBitmap = Bitmap.createBitmap(width, height / 3, Bitmap.Config.RGB_565);
        // Copies the middle third of a screen-sized area unscaled, e.g. on 1080x1920 rows 640 to
        // 1280 go into a 1080x640 bitmap.
        Rect rectSrc = new Rect(0, height / 3, width, height - height / 3);
        Rect rectDst = new Rect(0, 0, width, height / 3);
        Canvas screenShotBitmapCanvas = new Canvas(screenShotBitmap);
        screenShotBitmapCanvas.drawBitmap(bitmap, rectSrc, rectDst, null);
        // The source render is no longer needed once it has been copied, so its pixels are
        // released at once.
        bitmap.recycle();

        BitmapSaver.saveBitmap(screenShotBitmap, Hai360Application.iconPath);
        screenShotBitmap.recycle();
    }

    /**
     * 完成裁剪，保存图标
     */
    final void saveCroppedIconPicture() {
        int width = mTouchImageView.getWidth();
        int height = mTouchImageView.getHeight();

        Bitmap bitmap = Bitmap.createBitmap((int) (float) width,
                (int) (float) height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mTouchImageView.draw(canvas);

        // Side of the centred square: three fifths of the view width, the same ratio prepareView
        // uses for the square frame.
        int iconToCompare = (int) (width / 5f * 3f);

        Bitmap screenShotBitmap = Bitmap.createBitmap(180, 180, Bitmap.Config.RGB_565);
        // Centres that square in the view. For example, a 1080x1600 view gives a 648 side and the
        // rect (216, 476, 864, 1124), which drawBitmap scales down to the fixed 180x180 output.
        Rect rectSrc = new Rect((width - iconToCompare) / 2, (height - iconToCompare) / 2, width
                - (width - iconToCompare) / 2, height - (height - iconToCompare) / 2);
        Rect rectDst = new Rect(0, 0, 180, 180);
        Canvas screenShotBitmapCanvas = new Canvas(screenShotBitmap);
        screenShotBitmapCanvas.drawBitmap(bitmap, rectSrc, rectDst, null);
        bitmap.recycle();

        BitmapSaver.saveBitmap(screenShotBitmap, Hai360Application.iconPath);
        screenShotBitmap.recycle();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.rotate:
                mTouchImageView.rotate();
                break;

            case R.id.cropped_submit:
                showProgress();
                CropSaveThread cropSaveThread = new CropSaveThread(CroppedActvity.this);
                cropSaveThread.start();
                break;

            case R.id.cropped_cancel:
                Intent data = new Intent();
                data.putExtra("camera", isFromCamera);
                // Result code 0 is RESULT_CANCELED, and the intent carries the camera flag back.
                // The back button finishes without setting any result.
                setResult(0, data);
                finish();
                break;
            default:
                break;
        }
    }
}
