/*
 * Handles the ID-list reply for the address form. On success it stores the list in the static
 * mIdListResultBean, which the ID text watchers search. Then, when the edited address has
 * non-empty front and back photo URLs, it loads both images and sets the delete buttons and image
 * taps from checkStatus. A failed reply changes nothing.
 */
package com.elnofen.hai360.user.address;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.MyIDListResultBean;

class IdCheckResponseListener implements RequestSender.Callback {
    final CreateAddressActivityNew activity;

    IdCheckResponseListener(CreateAddressActivityNew activity1) {
        this.activity = activity1;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSucceed()) {
            // Being static, the stored list is shared by every instance of the activity and
            // outlives this one.
            CreateAddressActivityNew.mIdListResultBean = (MyIDListResultBean) result;
            // The null checks come first so the length calls below cannot throw; with no
            // mAddressBean all image work is skipped.
            if (this.activity.mAddressBean != null && this.activity.mAddressBean.frontPic != null && this.activity.mAddressBean.backPic != null) {
                if (this.activity.mAddressBean.frontPic.length() > 0 && this.activity.mAddressBean.backPic.length() > 0) {
                    // Status 4 skips loading the photos and also matches neither branch below, so
                    // the buttons keep whatever state they had.
                    if (this.activity.mAddressBean.checkStatus != 4) {
                        ImageLoader.getInstance().displayImage(this.activity.mAddressBean.frontPic, this.activity.mImageView_front_pic, this.activity.options_net, AppCleaner.getImageLoadingListener());
                        this.activity.mImageView_front_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
                        ImageLoader.getInstance().displayImage(this.activity.mAddressBean.backPic, this.activity.mImageView_back_pic, this.activity.options_net, AppCleaner.getImageLoadingListener());
                        this.activity.mImageView_back_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
                    }
                    // Status 1 or 3 shows both delete buttons and stops the images from being
                    // tapped. Status 0 or 2 hides the delete buttons and makes the images tappable
                    // again.
                    if (this.activity.mAddressBean.checkStatus == 1 || this.activity.mAddressBean.checkStatus == 3) {
                        this.activity.mImageView_delete_front_pic.setVisibility(View.VISIBLE);
                        this.activity.mImageView_delete_back_pic.setVisibility(View.VISIBLE);
                        this.activity.mImageView_front_pic.setEnabled(false);
                        this.activity.mImageView_back_pic.setEnabled(false);
                    } else if (this.activity.mAddressBean.checkStatus == 0 || this.activity.mAddressBean.checkStatus == 2) {
                        this.activity.mImageView_delete_front_pic.setVisibility(View.GONE);
                        this.activity.mImageView_delete_back_pic.setVisibility(View.GONE);
                        this.activity.mImageView_front_pic.setEnabled(true);
                        this.activity.mImageView_back_pic.setEnabled(true);
                    }
                }
            }
        }
    }
}
