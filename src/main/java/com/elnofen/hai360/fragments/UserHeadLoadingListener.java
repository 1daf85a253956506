/*
 * Shows the uploaded avatar once the image loader finishes. Only the completion callback acts. It
 * rounds the bitmap and sets it on the user_head view, or falls back to a default logo when no
 * bitmap came. It then recycles the fragment's previous avatarBitmap and stores the new one in its
 * place. The start, failure and cancel callbacks do nothing, and any exception inside completion
 * is swallowed.
 */
package com.elnofen.hai360.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnofen.hai360.R;
import com.elnofen.hai360.utils.BitmapUtils;

class UserHeadLoadingListener implements ImageLoadingListener
{
    final MeHeadUploadHandler parent;

    UserHeadLoadingListener(MeHeadUploadHandler parent)
    {
        this.parent = parent;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        try
        {
            if (loadedImage != null)
            {
                // The result of toRoundBitmap replaces loadedImage, so the fragment keeps, and
                // later recycles, the rounded bitmap rather than the loader's one.
                loadedImage = BitmapUtils.toRoundBitmap(loadedImage);
            }
            ImageView userHead = (ImageView) parent.fragment.rootView.findViewById(R.id.user_head);
            if (loadedImage != null)
            {
                userHead.setImageBitmap(loadedImage);
            }
            else
            {
                userHead.setImageResource(R.drawable.user_logo_default_logined);
            }
            // Recycling comes after the view has been switched to the new image or the default
            // drawable.
            if (parent.fragment.avatarBitmap != null)
            {
                parent.fragment.avatarBitmap.recycle();
            }
            // This is null when the loader delivered no bitmap, leaving nothing to recycle on the
            // next upload.
            parent.fragment.avatarBitmap = loadedImage;
        }
        catch ( Exception e )
        {
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {

    }
}
