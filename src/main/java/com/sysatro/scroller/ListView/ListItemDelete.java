package com.sysatro.scroller.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可左滑删除的一行:横向布局,最后一个子view是删除按钮,平时在右边看不见,
 * 向左滑动把它移进来,reSet()滑回去。
 */
public class ListItemDelete extends LinearLayout {

	private Scroller mScroller;

	public ListItemDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	/**
	 * 删除按钮的宽度,也就是能滑动的最大距离
	 */
	int getDeleteWidth() {
		return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getWidth();
	}

	/**
	 * 跟着手指滑到x(限制在0到删除按钮宽度之间)
	 */
	void dragTo(int x) {
		mScroller.abortAnimation();
		scrollTo(Math.max(0, Math.min(x, getDeleteWidth())), 0);
	}

	/**
	 * 松手:滑过一半就打开,否则复位;返回是否打开
	 */
	boolean release() {
		if (getScrollX() > getDeleteWidth() / 2) {
			smoothTo(getDeleteWidth());
			return true;
		}
		reSet();
		return false;
	}

	/**
	 * 复位,删除按钮滑回去
	 */
	public void reSet() {
		smoothTo(0);
	}

	private void smoothTo(int x) {
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
