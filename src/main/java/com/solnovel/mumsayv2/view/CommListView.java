/*
 * A ListView with a header row that grows as the user drags down at the top of the list, and a
 * footer row that loads more when tapped. onTouchEvent sizes the header through setHeaderHeight
 * and decides on release whether to start a refresh. The owner ends each cycle with stopRefresh or
 * stopLoadMore. Those calls clear mRefreshing and mLoading, the flags that block repeated
 * callbacks.
 */
package com.solnovel.mumsayv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comment list with a pull-down header that asks for a refresh and a footer that asks for more.
 * Pulling at the top past the header's height and releasing calls onRefresh(); a tap on the
 * footer calls onLoadMore(id).
 */
public class CommListView extends ListView {

	public interface ICommListViewListener {
		void onRefresh();

		void onLoadMore(int id);
	}

	// The pulled distance is divided by this, so the header follows the finger at a slower pace.
	private static final float PULL_RATE = 1.8f;

	private ICommListViewListener mListener;
	/**
	 * Passed back unchanged to onLoadMore, so one listener can serve several lists and tell them
	 * apart.
	 */
	private int mListenerId;
	private View mHeaderView, mHeaderContent, mFooterView, mFooterContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private ProgressBar mHeaderProgress, mFooterProgress;
	/**
	 * Holds -1 between gestures, because every action other than down and move resets it.
	 */
	private float mLastY = -1;
	/**
	 * Current height of the header row, never negative, where 0 means hidden. setHeaderHeight
	 * keeps it equal to the header's layout params.
	 */
	private int mHeaderVisibleHeight = 0;
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	public CommListView(Context context) {
		super(context);
		init(context);
	}

	public CommListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The header starts collapsed and takes no space until pulled. The false in addHeaderView
		// keeps the row from being selectable.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mLoading blocks a second onLoadMore until the owner calls stopLoadMore.
				if (mListener != null && !mLoading) {
					mLoading = true;
					mFooterHint.setText("正在加载...");
					mFooterProgress.setVisibility(View.VISIBLE);
					mListener.onLoadMore(mListenerId);
				}
			}
		});
		// The footer row itself stays in the list and only its content collapses, until
		// setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(ICommListViewListener listener, int id) {
		mListener = listener;
		mListenerId = id;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime() {
		mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	/**
	 * Collapses the header to 0 and restores the pull hint. Nothing in this class clears
	 * mRefreshing, so the owner must call this when onRefresh's work is done.
	 */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		mHeaderProgress.setVisibility(View.INVISIBLE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText("查看更多");
		mFooterProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance since the previous event, positive when the finger moves down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling applies only at the top of the list (the header is position 0) and never
			// while refreshing. The header must already be open or the finger must be moving down;
			// an upward move with the header closed is left to normal scrolling.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderVisibleHeight > 0 || deltaY > 0)) {
				// For example, a 90 px drag adds (int)(90/1.8) = 50 px. Dragging up 60 px from 20
				// px gives 20 - 33 = -13, which is clamped to 0.
				setHeaderHeight(mHeaderVisibleHeight + (int) (deltaY / PULL_RATE));
				// The release hint shows only when the header is strictly taller than its content;
				// at exactly equal height the pull hint stays.
				mHeaderHint.setText(mHeaderVisibleHeight > getHeaderContentHeight() ? "松开刷新数据" : "下拉刷新");
				// Consuming the move keeps the ListView from also scrolling the same drag.
				return true;
			}
			break;
		// Up, cancel and every other action value end the pull.
		default:
			mLastY = -1;
			if (!mRefreshing && mHeaderVisibleHeight > 0) {
				// Past the content height and with a listener set, the header is held at exactly
				// the content height while refreshing. Otherwise, including when no listener is
				// set, it snaps back to 0.
				if (mHeaderVisibleHeight > getHeaderContentHeight() && mListener != null) {
					mRefreshing = true;
					mHeaderHint.setText("正在加载...");
					mHeaderProgress.setVisibility(View.VISIBLE);
					setHeaderHeight(getHeaderContentHeight());
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getHeaderContentHeight() {
		// The threshold is the height set in the content's layout params, not a measured height,
		// so it is whatever the header layout assigns.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from upward drags are clamped here, so mHeaderVisibleHeight is never
		// below 0.
		mHeaderVisibleHeight = Math.max(height, 0);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeaderVisibleHeight));
	}
}
