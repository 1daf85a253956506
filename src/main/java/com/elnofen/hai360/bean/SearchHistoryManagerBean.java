/*
 * Keeps the user's search keywords, newest first, in one process-wide instance that is restored by
 * deserializing a cache file and written back only when saveToDisk is called. addKeyword moves a
 * repeated keyword to the front and caps the list, and searchKeywords matches a typed keyword
 * against the older history plus keywords the caller supplies. Changes made through clearKeywords,
 * addKeyword or the list returned by getKeywords stay in memory until saveToDisk runs.
 */
package com.elnofen.hai360.bean;

import android.content.Context;
import android.text.TextUtils;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.utils.ObjectCacheUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已搜索的关键字
 */
public class SearchHistoryManagerBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1140275844538590640L;

    private static final String CACHE_PATH = Hai360Application.fileDir + "/keyword_history.hai360";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Filled lazily by getInstance, first from the cache file and only then with a new empty
     * instance.
     */
    private static SearchHistoryManagerBean sSearchHistoryManager;

    private ArrayList<KeywordData> mKeywordDatas;
    
    private SearchHistoryManagerBean() {
        mKeywordDatas = new ArrayList<KeywordData>();
    }

    public static SearchHistoryManagerBean getInstance() {
        if (sSearchHistoryManager == null) {
        	// A missing or unreadable cache file is expected to yield null here, which falls
        	// through to a fresh instance below.
        	sSearchHistoryManager = loadFromDisk();
        }
        if (sSearchHistoryManager == null) {
            sSearchHistoryManager = new SearchHistoryManagerBean();
        }
        return sSearchHistoryManager;
    }
    
    public void clearKeywords() {
    	mKeywordDatas.clear();
    }
    
    public void addKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Removing first keeps each name once and moves a repeated search to index 0 instead
            // of duplicating it.
            removeKeyword(keyword);
        	mKeywordDatas.add(0, new KeywordData(keyword));
            // The list can hold at most 99 entries: with 99 stored, adding a new keyword makes 100
            // and the oldest, at index 99, is dropped.
            if (mKeywordDatas.size() == 100) {
                mKeywordDatas.remove(99);
            }
        }
    }

    /**
     * Returns the live list, so callers that change it change the history itself.
     */
    public ArrayList<KeywordData> getKeywords() {
        return mKeywordDatas;
    }

    public ArrayList<KeywordData> searchKeywords(String keyword, ArrayList<KeywordData> otherKeywords) {
        int historyCount = 10;
        // The most recent entries, up to 10, are left out of the candidates: with 15 stored, only
        // indices 10 to 14 are searched; with 7 stored, none are.
        historyCount = mKeywordDatas.size() > historyCount ? historyCount : mKeywordDatas.size();
        ArrayList<KeywordData> historyBoundKeywords = new ArrayList<KeywordData>();
        if (historyCount < mKeywordDatas.size()) {
            historyBoundKeywords.addAll(mKeywordDatas.subList(historyCount, mKeywordDatas.size()));
        }
        if (otherKeywords != null) {
            historyBoundKeywords.addAll(otherKeywords);
        }

        ArrayList<KeywordData> result = new ArrayList<KeywordData>();
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.toUpperCase();
            // A single letter A to Z is matched as a case-insensitive prefix, so "b" finds "Bag"
            // but not "Club".
            if (keyword.length() == 1 && LETTERS.contains(keyword)) {
                for (KeywordData keywordData : historyBoundKeywords) {
                    if (keywordData.name.toUpperCase().startsWith(keyword)) {
                        result.add(keywordData);
                    }
                }
            } else {
                for (KeywordData keywordData : historyBoundKeywords) {
                    // Other input is matched as an upper-cased substring, leaving out names equal
                    // to the upper-cased input; "ab" becomes "AB", which keeps "ab" and "Tab" but
                    // drops a name stored as "AB".
                    if (keywordData.name.toUpperCase().contains(keyword) && !TextUtils.equals(keyword, keywordData.name)) {
                        result.add(keywordData);
                    }
                }
            }
        }
        return result;
    }

    private KeywordData findKeyword(String keyword) {
        for (KeywordData keywordData : mKeywordDatas) {
            if (TextUtils.equals(keyword, keywordData.name)) {
                return keywordData;
            }
        }
        return null;
    }
    
    private void removeKeyword(String keyword) {
    	KeywordData keywordData = findKeyword(keyword);
    	if (keywordData != null) {
    		mKeywordDatas.remove(keywordData);
    	}
    }
    
    private static SearchHistoryManagerBean loadFromDisk() {
    	return (SearchHistoryManagerBean)ObjectCacheUtils.readObject(CACHE_PATH);
    }

    public void saveToDisk(Context context) {
    	ObjectCacheUtils.writeObject(CACHE_PATH, this);
    }
}
