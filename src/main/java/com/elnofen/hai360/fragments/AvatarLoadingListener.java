/*
 * Receives the avatar image loaded for MeFragment. When loading completes it rounds the bitmap,
 * shows it in the user_head view or falls back to the default drawable on null, and swaps it into
 * the fragment's avatarBitmap. Started, failed and cancelled loads are ignored.
 */
package com.elnofen.hai360.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnofen.hai360.R;
import com.elnofen.hai360.utils.BitmapUtils;

class AvatarLoadingListener implements ImageLoadingListener {
	final MeFragment fragment;

	AvatarLoadingListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		try {
			if (bitmap != null) {
				bitmap = BitmapUtils.toRoundBitmap(bitmap);
			}
			ImageView avatar = (ImageView) fragment.rootView
					.findViewById(R.id.user_head);
			if (bitmap != null) {
				avatar.setImageBitmap(bitmap);
			} else {
				avatar.setImageResource(R.drawable.user_logo_default_logined);
			}

			// The new image is set on the view before the previous bitmap is recycled, so the view
			// never draws a recycled bitmap. A null result still recycles the old one and leaves
			// the field null.
			if (fragment.avatarBitmap != null) {
				fragment.avatarBitmap.recycle();
			}
			fragment.avatarBitmap = bitmap;
		} catch (Exception e1) {
			System.out.print(e1.getMessage());
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
