/*
 * Adds pull-up loading to the swipe-to-refresh layout. It watches every touch without consuming
 * it. When a finger lifts after moving up more than the touch slop while the first ListView child
 * shows its last item, it marks itself loading and calls the listener. The caller must call
 * setLoading(false) when its load finishes, or no further load fires.
 */
package com.dyr.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 下拉刷新（SwipeRefreshLayout）加上拉加载：列表已到底部时向上拉，调用 OnLoadListener
 */
public class RefreshLayout extends SwipeRefreshLayout {

	private int touchSlop;
	private float yDown;
	private boolean isLoading;
	private OnLoadListener onLoadListener;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y=800 and up at y=760 with a slop of 16 gives 40 > 16, which counts
			// as an upward drag.
			if (yDown - event.getRawY() > touchSlop && isBottom() && !isLoading && onLoadListener != null) {
				setLoading(true);
				onLoadListener.onLoad();
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so the refresh gesture and list scrolling keep working.
		return super.dispatchTouchEvent(event);
	}

	private boolean isBottom() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ListView) {
				ListView listView = (ListView) child;
				// Only the first ListView child is checked. The method returns false when there is
				// no ListView child or it has no adapter.
				return listView.getAdapter() != null
						&& listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
			}
		}
		return false;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		onLoadListener = loadListener;
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
