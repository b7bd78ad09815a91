/*
 * A ListView with a pull-down refresh header and an optional pull-up load footer. The header's
 * visible size is the layout height of mHeaderContainer, and the footer's stretch is the bottom
 * margin of mFooterContent. onTouchEvent records the raw Y between moves, divides each move by
 * OFFSET_RADIO and grows or shrinks one of the two. It updates the arrow and hint state as it
 * goes. On release, it decides whether to call IXListViewListener.onRefresh or onLoadMore. The
 * owner must call stopRefresh or stopLoadMore when its work is done, because until then further
 * refresh or load calls are suppressed.
 */
package com.sysatro.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.teenypalace.R;

/**
 * 下拉刷新、上拉加载的ListView。头部(xlistview_header)是第一行,所以数据从position 1开始;
 * setPullLoadEnable(true)后底部加一行xlistview_footer。
 */
public class XListView extends ListView {

	/**
	 * A footer bottom margin above 50 pixels at release starts a load; at or below 50 it springs
	 * back.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过这个距离松开就加载
	/**
	 * A finger move is divided by this value. For example, a 90-pixel drag changes the header
	 * height or footer margin by 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼

	private IXListViewListener mListener;
	/**
	 * -1 marks that there is no previous Y to measure a move from.
	 */
	private float mLastY = -1;

	// 头部
	private LinearLayout mHeaderView; // 加进ListView的外层
	private View mHeaderContainer; // 可见高度随手指变化
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	private int mHeaderViewHeight; // 头部内容的高度
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// 头部内容在布局里是固定高度
		mHeaderViewHeight = mHeaderContainer.findViewById(R.id.xlistview_header_content)
				.getLayoutParams().height;
		mHeaderView = new LinearLayout(context);
		// The container starts at height 0, so the header takes no visible space until it is
		// pulled.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header is added as a non-selectable first row, which shifts data rows to position 1
		// and later.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// 点击底部加载更多
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * 是否允许上拉加载(加上或去掉底部一行)
	 */
	public void setPullLoadEnable(boolean enable) {
		// Repeating the current setting returns early, so the footer is never added twice or
		// removed when it is absent.
		if (enable == mEnablePullLoad) {
			return;
		}
		mEnablePullLoad = enable;
		if (enable) {
			setFooterState(0);
			addFooterView(mFooterView, null, false);
		} else {
			removeFooterView(mFooterView);
		}
	}

	/**
	 * 停止刷新,收起头部
	 */
	public void stopRefresh() {
		// The time label is updated only when a refresh was actually running. The header collapses
		// to 0 in every case.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		}
		setHeaderState(0);
		setHeaderHeight(0);
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		setFooterState(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY if ACTION_DOWN was never seen, so the first move measures a delta of 0
		// instead of a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch runs when the first row is visible and either the header is
			// already open or the finger moves down (positive delta). Its condition is checked
			// before the footer branch's.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉,露出头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					// While a refresh is running, the header keeps its loading state, and only
					// height changes apply.
					setHeaderState(getHeaderHeight() > mHeaderViewHeight ? 1 : 0);
				}
				// Pins the list to its top row so the header stays in view while it is being
				// resized.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottom() > 0 || deltaY < 0)) {
				// 上拉,底部往上顶
				setFooterBottom(getFooterBottom() - (int) (deltaY / OFFSET_RADIO));
				// An upward move has a negative delta, so subtracting it widens the margin. For
				// example, a 90-pixel upward drag adds 50, which reaches the threshold without
				// passing it.
				setFooterState(getFooterBottom() > PULL_LOAD_MORE_DELTA ? 1 : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开
			mLastY = -1;
			// With a full height of 60, releasing at 75 starts a refresh and settles the header at
			// 60. Releasing at 40 collapses it to 0. A header already refreshing stays at full
			// height.
			if (getHeaderHeight() > 0) {
				if (!mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(2);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				setHeaderHeight(mPullRefreshing ? mHeaderViewHeight : 0);
			}
			if (getFooterBottom() > 0) {
				// The decision is taken before the margin is reset, because resetting it to 0
				// would lose the pulled distance.
				boolean load = getFooterBottom() > PULL_LOAD_MORE_DELTA;
				setFooterBottom(0);
				if (load) {
					startLoadMore();
				} else {
					setFooterState(0);
				}
			}
			break;
		}
		// The event always continues to ListView, so normal scrolling and item clicks keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Prevents a second load while one is running, or any load while the footer is disabled.
		// Both pull release and footer taps go through here.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(2);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Negative heights are clamped to 0, so shrinking past closed leaves the header hidden.
		lp.height = height < 0 ? 0 : height;
		mHeaderContainer.setLayoutParams(lp);
	}

	/**
	 * 头部状态: 0 下拉刷新, 1 松开刷新, 2 正在加载
	 */
	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns 180 degrees only in the "release to refresh" state, and it is hidden
		// while loading.
		mHeaderArrow.setRotation(state == 1 ? 180 : 0);
		mHeaderProgress.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		if (state == 0) {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		} else if (state == 1) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		}
	}

	private int getFooterBottom() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottom(int bottom) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Negative margins are clamped to 0, so dragging back down stops at the resting position.
		lp.bottomMargin = bottom < 0 ? 0 : bottom;
		mFooterContent.setLayoutParams(lp);
	}

	/**
	 * 底部状态: 0 查看更多, 1 松开载入更多, 2 正在加载
	 */
	private void setFooterState(int state) {
		// In the loading state the progress bar replaces the hint. In the other two states, only
		// the hint text changes.
		mFooterProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		mFooterHint.setText(state == 1 ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called on the thread handling touch events when a pull is released past the threshold.
		 * The implementation must later call stopRefresh, or the header stays open in the loading
		 * state.
		 */
		public void onRefresh();

		/**
		 * Called from a release past PULL_LOAD_MORE_DELTA or a footer tap. stopLoadMore must
		 * follow, or further loads stay blocked.
		 */
		public void onLoadMore();
	}
}
