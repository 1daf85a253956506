/*
 * Shows keyword rows inflated from item_history for the search history and suggestion lists. An
 * optional maxCount caps how many rows are shown. The adapter keeps the caller's list by
 * reference, so changes made to that list elsewhere appear after notifyDataSetChanged.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.KeywordData;

import java.util.ArrayList;

public class KeywordHistoryAdapter extends BaseAdapter {

	private ArrayList<KeywordData> keywords;

	private Context context;

	/**
	 * 0 means no cap. SearchActivity sets 10 for history and leaves suggestions uncapped.
	 */
	private int maxCount;

	public KeywordHistoryAdapter(Context context) {
		this.context = context;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setKeywords(ArrayList<KeywordData> keywords) {
		this.keywords = keywords;
	}

	@Override
	public int getCount() {
		int count = keywords == null ? 0 : keywords.size();
		if (maxCount != 0) {
			// Example: 25 keywords with maxCount 10 gives 10 rows. With 4 keywords it gives 4.
			count = Math.min(maxCount, count);
		}
		return count;
	}

	public KeywordData getKeyword(int i) {
		return keywords.get(i);
	}

	@Override
	public Object getItem(int position) {
		return getKeyword(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		TextView keywordView;
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.item_history, null);
			keywordView = (TextView) view.findViewById(R.id.keyword);
			// The keyword TextView is kept as the row's tag so recycled rows skip findViewById.
			view.setTag(keywordView);
		} else {
			keywordView = (TextView) view.getTag();
		}
		keywordView.setText(getKeyword(i).name);
		return view;
	}

}
