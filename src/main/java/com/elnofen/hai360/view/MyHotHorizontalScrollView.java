/*
 * Horizontal strip that fills its single LinearLayout child with item views from a HotGoodsAdapter
 * and shows a sliding window over the adapter's positions. setAdapter measures one item and calls
 * populate, which rebuilds the views and the view-to-position map. scrollToNext and
 * scrollToPrevious drop a view at one end, add the neighbouring position at the other, and move
 * currentPosition and shiftCount together. Clicks and window changes go to the two listener
 * interfaces.
 */
package com.elnofen.hai360.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.elnofen.hai360.adapter.HotGoodsAdapter;

import java.util.HashMap;
import java.util.Map;

public class MyHotHorizontalScrollView extends HorizontalScrollView implements
		View.OnClickListener {

	private static final String TAG = "MyHorizontalScrollView";

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface CurrentImageChangeListener {
		void onCurrentImageChanged(int position, View viewIndicator);
	}

	/**
	 * 装档期图片的容器
	 */
	private LinearLayout container;

	/**
	 * 条目click事件监听器
	 */
	private ItemClickListener itemClickListener;
	/**
	 * 图片切换的监听器
	 */
	private CurrentImageChangeListener currentImageChangeListener;

	/**
	 * 所有的条目view以及序号的映射
	 */
	private Map<View, Integer> viewPositions = new HashMap<View, Integer>();
	private HotGoodsAdapter adapter;
	/**
	 * 一屏中showcount的数量
	 */
	private int countOneScreen;

	/**
	 * 当前显示的ImageView的position
	 */
	private int currentPosition;
	/**
	 * 已经向左滚动的条目个数
	 */
	private int shiftCount;
	/**
	 * 每个条目的宽度和高度
	 */
	private int childWidth, childHeight;

	private View headerView;

	private int screenWidth;

	private GestureDetector gestureDetector;

	public MyHotHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager systemService = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		systemService.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		gestureDetector = new GestureDetector(
				new HorizontalScrollGestureListener());
		setFadingEdgeLength(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The container is looked up again on each measure pass, so it always follows the layout
		// child at index 0.
		container = (LinearLayout) getChildAt(0);
	}

	/**
	 * 滚到下一张
	 */
	protected void scrollToNext() {
		// currentPosition is the adapter index of the last view in the window, so no further item
		// exists once it equals getCount() - 1.
		if (this.currentPosition == adapter.getCount() - 1) {
			// 最后一张
			return;
		} else {
			scrollTo(0, 0);
			View oldFirstView = container.getChildAt(0);
			this.viewPositions.remove(oldFirstView);
			container.removeViewAt(0);

			int newPosition = ++currentPosition;
			View view = adapter.getView(newPosition, null, container);
			view.setOnClickListener(this);
			container.addView(view);
			this.viewPositions.put(view, currentPosition); // 每次都是添加到最后，所以最后的位置应该为当前的currentPosition
			// shiftCount counts views dropped from the front, so it always equals the adapter
			// index of the first view in the window.
			shiftCount++;

			if (currentImageChangeListener != null) {
				updateSelection();
			}
		}
	}

	/**
	 * 滚到上一张
	 */
	protected void scrollToPrevious() {
		if (shiftCount == 0) {
			// 第一张
			return;
		} else {
			// 添加第currentPosition - (mCountOneScreen)的ImageView
			int newPositon = currentPosition - (countOneScreen);
			// Example: a window of 5 showing positions 2..6 (currentPosition 6) gives newPositon
			// 1; view 6 is dropped, view 1 is inserted in front, and the window becomes 1..5.
			if (newPositon >= 0) {
				// 移除一个ImageView
				int lastindex = container.getChildCount() - 1;

				View oldView = container.getChildAt(lastindex);
				this.viewPositions.remove(oldView);

				container.removeViewAt(lastindex);
				View view = adapter.getView(newPositon, null, container);
				this.viewPositions.put(view, newPositon);

				container.addView(view, 0);
				view.setOnClickListener(this);
				// 在头部插入条目后，滚动一个条目的宽度以保持当前显示内容
				scrollTo(childWidth, 0);

				currentPosition--;
				shiftCount--;

				if (currentImageChangeListener != null) {
					updateSelection();
				}
			}
		}
	}

	/**
	 * Needs a CurrentImageChangeListener to be set; reports shiftCount, the front view's adapter
	 * index, together with that view.
	 */
	public void updateSelection() {
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			container.getChildAt(i).setBackgroundColor(Color.WHITE);
		}
		currentImageChangeListener.onCurrentImageChanged(shiftCount,
				container.getChildAt(0));
	}

	/**
	 * 设置adapter
	 */
	public void setAdapter(HotGoodsAdapter adapter) {
		if (adapter.getCount() > 0) {
			this.adapter = adapter;
			container = (LinearLayout) getChildAt(0);
			// 获得adapter中第一个view
			final View view = adapter.getView(0, null, container);
			container.addView(view);
			// Item size is measured only once, unconstrained, so later adapters reuse the first
			// measurement.
			if (childWidth == 0 && childHeight == 0) {
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				// 测量这个view
				view.measure(w, h);
				childHeight = view.getMeasuredHeight();
				childWidth = view.getMeasuredWidth();
				Log.e(TAG, view.getMeasuredWidth() + "," + view.getMeasuredHeight());
				childHeight = view.getMeasuredHeight();
				// countOneScreen is the whole item count, so the first window holds every item.
				countOneScreen = adapter.getCount();
				Log.e(TAG, "mCountOneScreen = " + countOneScreen
						+ " ," + "mChildWidth = " + childWidth);
			}
			// 按一屏的数量填充条目
			populate(countOneScreen);
		}
	}

	/**
	 * 将前n个条目填充到容器中
	 */
	public void populate(int n) {

		container = (LinearLayout) getChildAt(0);
		// Clearing views and the map makes populate a full rebuild, which also drops the view
		// setAdapter added before calling it.
		container.removeAllViews();
		viewPositions.clear();
		// With 8 items and n 10, views 0..7 are added and currentPosition ends at 7; with n 0
		// currentPosition keeps its old value.
		if (n >= adapter.getCount()) {
			n = adapter.getCount();
		}

		for (int i = 0; i < n; i++) {
			View view = adapter.getView(i, null, container);
			view.setOnClickListener(this);
			container.addView(view);
			this.viewPositions.put(view, i); // 保存view与位置的映射
			currentPosition = i;
		}
		if (this.currentImageChangeListener != null) {
			this.updateSelection();
		}
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			int childCount = container.getChildCount();
			for (int i = 0; i < childCount; i++) {
				container.getChildAt(i).setBackgroundColor(Color.WHITE);
			}
			// viewPositions holds an entry for each view currently in the container that was given
			// this click listener.
			this.itemClickListener.onItemClick(v,
					this.viewPositions.get(v).intValue());
		}
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCurrentImageChangeListener(
			CurrentImageChangeListener currentImageChangeListener) {
		this.currentImageChangeListener = currentImageChangeListener;
	}

	class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		/**
		 * Reports true only while the drag is more horizontal than vertical.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 判断水平滚动还是垂直滚动
			return (Math.abs(distanceX) > Math.abs(distanceY));
		}
	}

	/**
	 * The non-short-circuit & passes every event, including the down event, to the gesture
	 * detector even when the superclass declines to intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 父类拦截且手势判断为水平滑动时才拦截事件
		return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
	}
}
