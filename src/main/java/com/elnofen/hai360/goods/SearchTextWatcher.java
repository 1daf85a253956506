/*
 * Updates the search screen as the query changes. The clear button follows the text, and the
 * keyword matches decide whether the suggestion list is shown or the radio group with the history
 * list or grid.
 */
package com.elnofen.hai360.goods;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.KeywordData;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity owner;

    SearchTextWatcher(SearchActivity searchactivity) {
        owner = searchactivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int i = (editable.toString()).length();
        // This uses the untrimmed length, so spaces alone still show the clear button.
        owner.mClearBtn.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        // Matching uses the trimmed text, and null is passed when no hot keyword result is held.
        // The returned list must not be null, since its size is read.
        ArrayList<KeywordData> arraylist = SearchHistoryManager.getInstance().filterKeywords(editable.toString().trim(),
                owner.mHotKeywordResultBean == null ? null : owner.mHotKeywordResultBean.keywordBeans);
        // j is the suggestion count shown before this change, and k is the count now.
        int j = owner.mRecommendHistoryAdapter.getCount();
        int k = arraylist.size();
        // The adapter is refreshed here whenever the list changes; visibility toggles only on empty/non-empty switches.
        if (k == 0 && j != 0) {
            owner.mRecommendListView.setVisibility(View.GONE);
            owner.mRecommendHistoryAdapter.setKeywords(arraylist);
            owner.mRecommendHistoryAdapter.notifyDataSetChanged();
        } else if (j == 0 && k != 0) {
            owner.mRecommendHistoryAdapter.setKeywords(arraylist);
            owner.mRecommendHistoryAdapter.notifyDataSetChanged();
            owner.mRecommendListView.setVisibility(View.VISIBLE);
        } else if (k != 0) {
            owner.mRecommendHistoryAdapter.setKeywords(arraylist);
            owner.mRecommendHistoryAdapter.notifyDataSetChanged();
        }
        // This block sets the final visibility in every case, including none before and none now.
        // For example, typing one letter with 3 matches after none shows the filled suggestion
        // list and hides the radio group, history list and grid.
        if (arraylist.isEmpty()) {
            owner.mRecommendListView.setVisibility(View.GONE);
            owner.mRadioGroup.setVisibility(View.VISIBLE);
            int l = owner.mRadioGroup.getCheckedRadioButtonId();
            // The radio0 button selects the history list, and otherwise the grid shows. INVISIBLE
            // keeps both in the layout.
            owner.mHistoryListView.setVisibility(l == R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
            owner.mGridView.setVisibility(l != R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            owner.mRecommendListView.setVisibility(View.VISIBLE);
            owner.mRadioGroup.setVisibility(View.GONE);
            owner.mHistoryListView.setVisibility(View.INVISIBLE);
            owner.mGridView.setVisibility(View.INVISIBLE);
        }
    }
}
