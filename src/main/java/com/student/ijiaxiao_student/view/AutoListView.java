package com.student.ijiaxiao_student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that refreshes when pulled down at the top and loads the next page at the end.
 */
public class AutoListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private TextView header;
	private TextView footer;
	private boolean loadEnable = true;
	private boolean isLoading;
	private boolean isRefreshing;
	private int pageSize = 20;
	private int resultSize;
	/** Y of the touch once the first item is visible, -1 while not pulling. */
	private float startY = -1;
	private float pullDistance;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		header = addFixedView(context, true);
		footer = addFixedView(context, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
						&& onLoadListener != null && shouldLoadNextPage()) {
					isLoading = true;
					updateFooter();
					onLoadListener.onLoad();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	/** A TextView in a wrapper, so that hiding the TextView leaves no empty row. */
	private TextView addFixedView(Context context, boolean isHeader) {
		LinearLayout wrapper = new LinearLayout(context);
		TextView text = new TextView(context);
		int pad = (int) (pullDistance / 4);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(View.GONE);
		wrapper.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		if (isHeader) {
			addHeaderView(wrapper, null, false);
		} else {
			addFooterView(wrapper, null, false);
		}
		return text;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setLoadEnable(boolean enable) {
		loadEnable = enable;
		updateFooter();
	}

	public void setPageSize(int size) {
		pageSize = size;
	}

	/** Size of the page just received: a full page means there may be more. */
	public void setResultSize(int size) {
		resultSize = size;
		updateFooter();
	}

	/** The next page is asked for only while loading is enabled, idle, and the last page was full. */
	public boolean shouldLoadNextPage() {
		return loadEnable && !isLoading && resultSize >= pageSize;
	}

	/** Starts a refresh: shows the header and calls the refresh listener. */
	public void onRefresh() {
		isRefreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		header.setVisibility(View.GONE);
	}

	public void onLoadComplete() {
		isLoading = false;
		updateFooter();
	}

	private void updateFooter() {
		if (!loadEnable) {
			footer.setVisibility(View.GONE);
			return;
		}
		footer.setText(isLoading || resultSize >= pageSize ? "加载中..." : "已全部加载");
		footer.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing || getFirstVisiblePosition() != 0) {
				break;
			}
			if (startY < 0) {
				startY = ev.getY();
			} else if (ev.getY() - startY > 0) {
				header.setText("下拉刷新");
				header.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulled = startY >= 0 && ev.getY() - startY > pullDistance;
			startY = -1;
			if (!isRefreshing) {
				if (pulled && ev.getAction() == MotionEvent.ACTION_UP) {
					onRefresh();
				} else {
					header.setVisibility(View.GONE);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
