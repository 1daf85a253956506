/*
 * Keeps recent search keywords in one lazily created singleton, which is serialized whole to a
 * file in the app cache directory and read back on first use. Keywords are kept newest first with
 * no exact duplicates. searchKeywords matches typed input against older history plus a
 * caller-supplied list, using each entry's name, pinying and firstSpell.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.text.TextUtils;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.CacheableBean;
import com.daldalia.hai360.bean.KeywordData;
import com.daldalia.hai360.utils.ObjectCacheUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryManager extends CacheableBean implements Serializable {

	/**
	 * Fixed so the saved history file still deserializes after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1140275844538590640L;
	private static final String CACHE_PATH = App.cacheDir + "/keyword_history.hai360";
	private static SearchHistoryManager sSearchHistoryManager;
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ArrayList<KeywordData> mKeywordDatas = new ArrayList<KeywordData>();

	private SearchHistoryManager() {
	}

	/**
	 * The first call tries the cached file and falls back to a fresh empty manager if reading
	 * yields null. Later calls return the same instance.
	 */
	public static SearchHistoryManager getInstance() {
		if (sSearchHistoryManager == null) {
			sSearchHistoryManager = readHistory();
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
	 * Any entry with the same name is removed first, so repeating a keyword moves it to the front.
	 * At 99 entries, adding a new one gives 100 and index 99 is dropped, leaving 99.
	 */
	public void addKeyword(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		removeKeyword(keyword);
		mKeywordDatas.add(0, new KeywordData(keyword));
		if (mKeywordDatas.size() == 100) {
			mKeywordDatas.remove(99);
		}
	}

	/**
	 * Returns the live list rather than a copy, so holders see later additions and clears.
	 */
	public ArrayList<KeywordData> getKeywordDatas() {
		return mKeywordDatas;
	}

	/**
	 * Candidates are history entries from index 10 onward, followed by datas. A null or empty
	 * keyword gives an empty result.
	 */
	public ArrayList<KeywordData> searchKeywords(String keyword,
			ArrayList<KeywordData> datas) {
		ArrayList<KeywordData> allKeywordDatas = new ArrayList<KeywordData>();
		int size = mKeywordDatas.size();
		if (size > 10) {
			allKeywordDatas.addAll(mKeywordDatas.subList(10, size));
		}
		if (datas != null) {
			allKeywordDatas.addAll(datas);
		}
		ArrayList<KeywordData> result = new ArrayList<KeywordData>();
		if (!TextUtils.isEmpty(keyword)) {
			keyword = keyword.toUpperCase();
			// A single letter A to Z matches by prefix: 'b' becomes 'B' and matches entries whose
			// name, pinying or firstSpell starts with B. firstSpell is compared without
			// upper-casing.
			if (keyword.length() == 1 && LETTERS.contains(keyword)) {
				for (KeywordData data : allKeywordDatas) {
					if (data.name.toUpperCase().startsWith(keyword)
							|| data.pinying.toUpperCase().startsWith(keyword)
							|| data.firstSpell.startsWith(keyword)) {
						result.add(data);
					}
				}
			} else {
				// Longer input matches by substring and leaves out entries whose name equals the
				// upper-cased keyword exactly.
				for (KeywordData data : allKeywordDatas) {// 排除完全一致的
					if ((data.name.toUpperCase().contains(keyword)
							|| data.firstSpell.contains(keyword) || data.pinying
								.toUpperCase().contains(keyword))
							&& !TextUtils.equals(keyword, data.name)) {
						result.add(data);
					}
				}
			}
		}
		return result;
	}

	private KeywordData findKeyword(String keyword) {
		for (KeywordData data : mKeywordDatas) {
			if (TextUtils.equals(keyword, data.name)) {
				return data;
			}
		}
		return null;
	}

	private void removeKeyword(String keyword) {
		KeywordData data = findKeyword(keyword);
		if (data != null) {
			mKeywordDatas.remove(data);
		}
	}

	private static SearchHistoryManager readHistory() {
		return (SearchHistoryManager) ObjectCacheUtil.readObject(CACHE_PATH);
	}

	/**
	 * context is not used. The whole manager, including its list, is written to CACHE_PATH.
	 */
	public void saveHistory(Context context) {
		ObjectCacheUtil.writeObject(CACHE_PATH, this);
	}
}
