/*
 * Follows one touch gesture through two fields: the row under the finger on press, the dragged
 * row's view on the first move, and on release a remove call or a drop call. Drag, drop and remove
 * listeners are each optional and checked for null before use. A press on no row, or a tap without
 * a move, is handed to the ListView.
 */
package com.renbeto.mcx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renbeto.mcx.utils.DragListener;
import com.renbeto.mcx.utils.DropListener;
import com.renbeto.mcx.utils.RemoveListener;

/**
 * A list whose rows are pressed and moved to a new place, or let go past three quarters of its
 * width to the right to be removed.
 */
public class DragNDropListView extends ListView {

	/**
	 * INVALID_POSITION when the press was not on a row.
	 */
	private int mStartPosition = INVALID_POSITION;
	private View mDragView;

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragListener mDragListener;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragListener(DragListener l) {
		mDragListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartPosition = pointToPosition(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// A press that hit no row falls through to normal scrolling.
			if (mStartPosition == INVALID_POSITION) break;
			if (mDragView == null) {
				// Child indexes count only the visible rows, so the first visible position is
				// subtracted: position 12 with 10 first visible is child 2.
				mDragView = getChildAt(mStartPosition - getFirstVisiblePosition());
				if (mDragListener != null) mDragListener.onStartDrag(mDragView);
			}
			if (mDragListener != null) mDragListener.onDrag(x, y, this);
			// Consuming the move keeps the list from scrolling during a drag.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap without any move never set mDragView, so the ListView handles it as a click.
			if (mDragView == null) break;
			if (mDragListener != null) mDragListener.onStopDrag(mDragView);
			mDragView = null;
			// With integer math on a 400 px wide list the cut is 300, so a release at x 301 or
			// more removes the row.
			if (x > getWidth() * 3 / 4) {
				if (mRemoveListener != null) mRemoveListener.onRemove(mStartPosition);
			} else {
				// A release over no row, such as the empty space below the last item, drops
				// nothing.
				int endPosition = pointToPosition(x, y);
				if (endPosition != INVALID_POSITION && mDropListener != null)
					mDropListener.onDrop(mStartPosition, endPosition);
			}
			mStartPosition = INVALID_POSITION;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
