/*
 * Feeds the hot-keyword grid with TextView cells built in code rather than inflated. The cells
 * show keyword names, and every cell shares one click listener. SearchActivity passes itself as
 * that listener and reads the keyword back from the tapped cell's text.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.KeywordData;

import java.util.ArrayList;

public class HotKeywordAdapter extends BaseAdapter {

	private ArrayList<KeywordData> keywords;

	private Context context;

	private View.OnClickListener clickListener;

	public HotKeywordAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * Stores the list reference without notifying; the caller must call notifyDataSetChanged once
	 * the adapter is attached.
	 */
	public void setKeywords(ArrayList<KeywordData> keywords) {
		this.keywords = keywords;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be attached before any keywords arrive.
		return keywords == null ? 0 : keywords.size();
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
		// Every row reports id 0; clicks are told apart by the view's text, not by id.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		TextView keywordView;
		// New cells get their style and listener once; a recycled cell keeps them, and only its
		// text is reset below.
		if (view == null) {
			keywordView = new TextView(context);
			keywordView.setGravity(Gravity.CENTER);
			keywordView.setSingleLine();
			keywordView.setClickable(true);
			keywordView.setTextColor(Color.parseColor("#333333"));
			keywordView.setBackgroundResource(R.drawable.btn8);
			keywordView.setOnClickListener(clickListener);
			view = keywordView;
		} else {
			keywordView = (TextView) view;
		}
		keywordView.setText(getKeyword(i).name);
		return view;
	}

}
