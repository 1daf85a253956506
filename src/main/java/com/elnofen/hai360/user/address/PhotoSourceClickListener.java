/*
 * Acts on a photo-source dialog choice. Item 0 starts the activity's camera flow for pickType, and
 * any other item opens the custom gallery for a result.
 */
package com.elnofen.hai360.user.address;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final CreateAddressActivityNew activity;
    final int pickType;

    PhotoSourceClickListener(CreateAddressActivityNew activity1, int type) {
        this.activity = activity1;
        this.pickType = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            this.activity.startCamera(this.pickType);
        } else {
            Intent intent = new Intent(this.activity, CustomGalleryActivity.class);
            // pickType 0 uses request code 1000 and any other type uses 1002, so the returned
            // result can be matched to the type it was picked for.
            if (this.pickType == 0) {
                this.activity.startActivityForResult(intent, 1000);
            } else {
                this.activity.startActivityForResult(intent, 1002);
            }
        }
    }
}
