/*
 * Keeps the search history, newest first, as a lazily created singleton. The whole object is
 * serialized to one file under App.filesDir. getInstance tries that file before building an empty
 * history, and save rewrites it. filterKeywords builds suggestions from older history entries plus
 * a caller list.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.text.TextUtils;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.FieldDumpBean;
import com.elnofen.hai360.bean.KeywordData;
import com.elnofen.hai360.utils.ObjectStorage;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryManager extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = 1140275844538590640L;

	/**
	 * Built once when the class loads, from App.filesDir at that moment.
	 */
	private static final String CACHE_PATH = App.filesDir
			+ "/keyword_history.hai360";

	private static SearchHistoryManager sSearchHistoryManager;

	private ArrayList<KeywordData> mKeywordDatas = new ArrayList<KeywordData>();

	private SearchHistoryManager() {

	}

	/**
	 * First call reads the file. If that yields null, an empty history is created, and later calls
	 * reuse the same instance.
	 */
	public static SearchHistoryManager getInstance() {
		if (sSearchHistoryManager == null) {
			sSearchHistoryManager = loadFromCache();
		}
		if (sSearchHistoryManager == null) {
			sSearchHistoryManager = new SearchHistoryManager();
		}
		return sSearchHistoryManager;
	}

	public void clear() {
		mKeywordDatas.clear();
	}

	/**
	 * Empty keywords are ignored. An existing exact match is removed first, so a repeated search
	 * moves to the front instead of duplicating.
	 */
	public void addKeyword(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			removeKeyword(keyword);
			mKeywordDatas.add(0, new KeywordData(keyword));
			// When the insert brings the list to 100, the last (oldest) entry is dropped, so the
			// list stops growing at 99.
			if (mKeywordDatas.size() == 100) {
				mKeywordDatas.remove(100 - 1);
			}
		}
	}

	public ArrayList<KeywordData> getKeywordDatas() {
		return mKeywordDatas;
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Returns an empty list for an empty keyword.
	 */
	public ArrayList<KeywordData> filterKeywords(String keyword,
			ArrayList<KeywordData> keywordDatas) {
		ArrayList<KeywordData> datas = new ArrayList<KeywordData>();
		int size = mKeywordDatas.size();
		// Starts from index 10 on, the entries beyond the 10 rows the history list in
		// SearchActivity shows.
		if (size > 10) {
			datas.addAll(mKeywordDatas.subList(10, size));
		}
		if (keywordDatas != null) {
			datas.addAll(keywordDatas);
		}
		ArrayList<KeywordData> results = new ArrayList<KeywordData>();
		if (!TextUtils.isEmpty(keyword)) {
			keyword = keyword.toUpperCase();
			// A single letter A–Z matches names starting with it, ignoring case. For example, "a"
			// matches "Apple" but not "Banana".
			if (keyword.length() == 1 && LETTERS.contains(keyword)) {
				for (KeywordData data : datas) {
					if (data.name.toUpperCase().startsWith(keyword)) {
						results.add(data);
					}
				}
			} else {
				for (KeywordData data : datas) {
					// Otherwise it is a case-insensitive substring test. The exclusion compares
					// the upper-cased keyword with the stored name, so for input "ab" an entry
					// "AB" is skipped while "abc" is kept.
					if (data.name.toUpperCase().contains(keyword)
							&& !TextUtils.equals(keyword, data.name)) {
						results.add(data);
					}
				}
			}

		}
		return results;
	}

	/**
	 * Exact, case-sensitive match on name.
	 */
	private KeywordData findKeyword(String keyword) {
		for (KeywordData data : mKeywordDatas) {
			if (TextUtils.equals(keyword, data.name)) {
				return data;
			}
		}
		return null;
	}

	private void removeKeyword(String keyword) {
		KeywordData searchKeywordData = findKeyword(keyword);
		if (searchKeywordData != null) {
			mKeywordDatas.remove(searchKeywordData);
		}
	}

	private static SearchHistoryManager loadFromCache() {
		return (SearchHistoryManager) ObjectStorage.readObject(CACHE_PATH);
	}

	/**
	 * Writes this whole object, including the full keyword list, to CACHE_PATH.
	 */
	public void save(Context context) {
		ObjectStorage.writeObject(CACHE_PATH, this);
	}

}
