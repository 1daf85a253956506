// Stand-in for the huewu PLA library's XListView (com.huewu.pla.lib), which no registry serves: a
// list with a refresh header (pull down or tap) and a load-more footer (tap, or scroll to the end)
// that call its IXListViewListener, and an optional back-to-top button. The short names are those
// the app calls: c() starts a refresh, b() ends it, a() ends a load-more, field a is true while a
// refresh runs.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class XListView extends PLA_AbsListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public boolean a;
	private boolean loadingMore;
	private boolean pullLoadEnable;
	private IXListViewListener listener;
	private OnScrollListener scrollListener;
	private ImageButton backTop;
	private final TextView header;
	private final TextView footer;
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newLabel(context, "下拉刷新");
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		addHeaderView(header, null, false);
		footer = newLabel(context, "加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer sits in a wrapping row, so hiding it leaves no gap.
		LinearLayout footerRow = new LinearLayout(context);
		footerRow.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerRow, null, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(PLA_AbsListView view, int first, int visible, int total) {
				if (backTop != null) {
					backTop.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
				}
				if (total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total) {
					loadMore();
				}
				if (scrollListener != null) {
					scrollListener.onScroll(view, first, visible, total);
				}
			}
		});
	}

	private static TextView newLabel(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		return label;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setBtnBackTop(ImageButton button) {
		backTop = button;
		button.setVisibility(View.GONE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelection(0);
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Shows the refresh header as running. */
	public void c() {
		a = true;
		header.setText("正在刷新...");
	}

	/** Ends a refresh. */
	public void b() {
		a = false;
		header.setText("下拉刷新");
	}

	/** Ends a load-more. */
	public void a() {
		loadingMore = false;
		footer.setText("加载更多");
	}

	private void refresh() {
		if (!a) {
			c();
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}

	private void loadMore() {
		if (pullLoadEnable && !loadingMore && !a) {
			loadingMore = true;
			footer.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A drag down of more than twice the header's height at the top of the list refreshes.
			if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > header.getHeight() * 2) {
				refresh();
			}
			downY = -1;
		}
		return super.onTouchEvent(ev);
	}
}
