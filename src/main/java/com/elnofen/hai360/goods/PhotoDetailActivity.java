/*
 * Shows product pictures in a Gallery, taking the list of GoodsParamsMapBean from a serializable
 * intent extra and opening at the given position. onReload rebinds the same list, and a tap on the
 * back view closes the screen.
 */
package com.elnofen.hai360.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.GoodsParamsMapBean;

import java.util.ArrayList;

public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final String INTENT_PARAM_PHOTO_URLS = "photo_urls";
	public static final String INTENT_PARAM_POSITION = "position";

	private Gallery mGallery;
	private int mPosition;
	private PhotoAdapter mAdapter;
	private ArrayList<GoodsParamsMapBean> mPicUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		// The position defaults to -1 when the extra is absent.
		mPosition = getIntent().getIntExtra(INTENT_PARAM_POSITION, -1);
		mPicUrls = (ArrayList<GoodsParamsMapBean>) getIntent().getSerializableExtra(INTENT_PARAM_PHOTO_URLS);
		prepareview();
		loadPhoto();
	}

	@Override
	public void onReload() {
		super.onReload();
		loadPhoto();
	}

	private void loadPhoto() {
		mAdapter.setItems(mPicUrls);
		mAdapter.notifyDataSetChanged();
		// The selection is applied only when the list has more entries than the position, so a
		// position past the end leaves the gallery at its default.
		if (mPicUrls != null && mPicUrls.size() > mPosition)
			mGallery.setSelection(mPosition);
	}

	private void prepareview() {
		mGallery = (Gallery) findViewById(R.id.photo_galley);
		mAdapter = new PhotoAdapter(this);
		mGallery.setAdapter(mAdapter);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The back view is the only view wired to this listener, so any click here finishes the
		// activity.
		finish();
	}

}
