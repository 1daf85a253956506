/*
 * Adapts a list of ScoreBean entries to item_score_list rows showing each entry's detail text,
 * time and point change. Rows are recycled with a view holder: a newly inflated row stores its
 * looked-up TextViews in its tag, and a reused row reads them back instead of searching again.
 */
package com.elnofen.hai360.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.ScoreBean;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {
	private ArrayList<ScoreBean> scoreBeans;
	private Context context;

	public ScoreListAdapter(Context context, ArrayList<ScoreBean> scoreBeans) {
		this.context = context;
		this.scoreBeans = scoreBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before any data arrives.
		return scoreBeans == null? 0 : scoreBeans.size();
	}
	
	public ScoreBean getScoreBean(final int position) {
		// No range check: position must be below getCount().
		return scoreBeans.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getScoreBean(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreViewHolder holder;
		final ScoreBean mScoreBean;
		if (convertView == null) {
			// Inflated with a null parent, so layout attributes on the XML root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_score_list, null);
			holder = new ScoreViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}

		mScoreBean = getScoreBean(position);
		holder.messageView.setText(mScoreBean.modifyDetail);
		holder.timeView.setText(mScoreBean.datetime);
		// modifyPoint is turned into a String before display, e.g. 20 becomes "20".
		holder.numView.setText(mScoreBean.modifyPoint + "");

		return convertView;
	}


	private static final class ScoreViewHolder {
		TextView messageView;
		TextView timeView;
		TextView numView;

		public ScoreViewHolder(View convertView) {
			messageView = (TextView) convertView.findViewById(R.id.tvMsg);
			timeView = (TextView) convertView.findViewById(R.id.tvTime);
			numView = (TextView) convertView.findViewById(R.id.tvNum);
		}
	}
}
