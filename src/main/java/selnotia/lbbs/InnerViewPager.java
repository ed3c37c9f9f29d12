/*
 * Extends ViewPager so that gestures its GestureDetector accepts are taken away from child views
 * before the pager's own interception rules run.
 */
package selnotia.lbbs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class InnerViewPager extends ViewPager {
	public  String logTag = "InnerViewPager";
	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));
	
	public InnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d(logTag,"into onInterceptTouchEvent");
        // Each event goes to the detector first; when it returns false, the decision falls back to
        // ViewPager's normal interception.
        return gestureDetector.onTouchEvent(ev) ? true : super.onInterceptTouchEvent(ev);
	}
}
