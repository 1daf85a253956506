package com.elnofen.hai360.base;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The image-loading listener every list and screen shares: an image fades in the first time its
 * URL is shown and appears at once after that. clean() forgets the URLs shown.
 */
public class AppCleaner {
    /**
     * This set is shared by every screen and grows with each new URL until clean() empties it.
     */
    private static final Set<String> shownUris = Collections.synchronizedSet(new HashSet<String>());

    private static final ImageLoadingListener listener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // add returns false for a URL already in the set, so only the first load fades in.
            // Failed loads and views that are not ImageViews never fade.
            if (loadedImage != null && view instanceof ImageView && shownUris.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
            }
        }
    };

    public static ImageLoadingListener getImageLoadingListener() {
        return listener;
    }

    /**
     * All three getters return the same listener.
     */
    public static ImageLoadingListener getImageListener() {
        return listener;
    }

    public static ImageLoadingListener getLoadingListener() {
        return listener;
    }

    public static void clean() {
        shownUris.clear();
    }
}
