/*
 * Handles the avatar source dialog. Item 0 opens the camera. Any other item opens the gallery with
 * code 1001, which must match MeFragment's GALLERY_REQUEST_CODE for onActivityResult to route the
 * pick to cropping.
 */
package com.elnofen.hai360.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

class AvatarDialogClickListener implements DialogInterface.OnClickListener {
	final MeFragment fragment;

	AvatarDialogClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			fragment.openCamera();
		} else {
			Intent intent = new Intent(fragment.getActivity(),
					CustomGalleryActivity.class);
			fragment.startActivityForResult(intent, 1001);
		}
	}
}
