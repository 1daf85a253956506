/*
 * Runs owner.doSearch("search_on") when the keyboard's search action fires.
 */
package com.elnofen.hai360.goods;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

//使用回车键进行搜索
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity owner;

    SearchEditorActionListener(SearchActivity searchactivity) {
        owner = searchactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            owner.doSearch("search_on");
        }
        // Returning true reports every editor action as handled, including ones that start no
        // search.
        return true;
    }
}
