/*
 * Handles the reply to an avatar upload. On success it toasts, stores the returned content as
 * loginInfo.userHead and caches the login info. It then loads that image with the fragment's
 * avatar options into UserHeadLoadingListener. On failure it toasts the server message. The dialog
 * closes first either way.
 */
package com.elnofen.hai360.fragments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.StringResultBean;

class MeHeadUploadHandler implements RequestSender.Callback
{
    final MeFragment fragment;

    MeHeadUploadHandler(MeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        fragment.hideProgressDialog();
        if (result.isSucceed())
        {
            App.showShortToast("设置成功");
            StringResultBean sr = (StringResultBean) result;
            App.loginInfo.userHead = sr.content;
            // The login info is cached before the image load, so the new head address is kept even
            // if the image never loads.
            App.loginInfo.saveToCache(fragment.getActivity());
            ImageLoader.getInstance().loadImage(App.loginInfo.userHead, fragment.avatarOptions,
                                                new UserHeadLoadingListener(this));
        }
        else
        {
            App.showShortToast(result.msg);
        }
    }
}
