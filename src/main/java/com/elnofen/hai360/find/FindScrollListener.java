/*
 * Drives image loading and paging for the find fragment's staggered list. Image loads pause while
 * the list moves and resume when it settles. Reaching the end of the list requests the next page,
 * using the last item's time as the cursor.
 */
package com.elnofen.hai360.find;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.utils.Logger;

class FindScrollListener implements PLA_AbsListView.OnScrollListener {
    final FindFragment fragment;

    FindScrollListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // State 0 resumes the shared ImageLoader; any other state pauses it.
        if (scrollState == 0) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.error(firstVisibleItem + ", " + visibleItemCount + ", " + totalItemCount);
        // True once the last item is on screen, e.g. first 10 + visible 5 == total 15. It can hold
        // on several scroll callbacks in a row.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (fragment.goodsResult != null && fragment.goodsResult.goodsBeans != null) {
                fragment.requestGoods(fragment.goodsResult.page, 1,
                        fragment.goodsResult.goodsBeans.get(fragment.goodsResult.goodsBeans.size() - 1).lastTime - 1L);
            } else {
                // With nothing loaded yet, page 1 is asked for, with the current time in seconds.
                fragment.requestGoods(1, 1, System.currentTimeMillis() / 1000);
            }
        }
    }
}
