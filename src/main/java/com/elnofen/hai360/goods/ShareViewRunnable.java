package com.elnofen.hai360.goods;

import android.view.Gravity;

import com.elnofen.hai360.share.ShareDialog;

/**
 * Shows a web page's share popup on the UI thread; the page's bridge calls arrive on another thread.
 */
class ShareViewRunnable implements Runnable {
    final BrowserActivity owner;
    final String title;
    final String description;
    final String imgUrl;
    final String link;

    ShareViewRunnable(BrowserActivity owner, String title, String description, String imgUrl, String link) {
        this.owner = owner;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.link = link;
    }

    @Override
    public void run() {
        // A new popup is made for each call and anchored to the bottom of the decor view.
        ShareDialog shareDialog = new ShareDialog(owner);
        // Type 0 marks goods. The image URL is accepted but not used by the popup.
        shareDialog.setShareContent(title, description, imgUrl, link, 0);
        shareDialog.showAtLocation(owner.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
