/*
 * Gesture listener for PagerScrollView that reports a scroll as handled only when it is at least
 * as vertical as horizontal, logging the distances and the direction.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PagerScrollView view;

	VerticalScrollGestureListener(PagerScrollView view) {
		super();
		this.view = view;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		Log.d(view.TAG, "X:" + distanceX + "\nX:" + distanceY);

		// Ties count as vertical: distanceX 3 and distanceY -3 give true.
		boolean isVerticalScroll = Math.abs(distanceY) >= Math.abs(distanceX);

		if (isVerticalScroll)
			Log.d(view.TAG, "竖向滚动！");
		else
			Log.d(view.TAG, "横向滚动！");

		return isVerticalScroll;
	}

}
