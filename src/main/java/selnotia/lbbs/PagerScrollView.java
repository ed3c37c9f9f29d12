/*
 * A ScrollView that intercepts touches only when the gesture detector, driven by a
 * VerticalScrollGestureListener, returns true. The superclass intercept still runs so ScrollView
 * tracks the gesture, but its result is discarded. Fading edges are turned off.
 */
package selnotia.lbbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	public String TAG = "PagerScrollView";

	private GestureDetector gestureDetector = new GestureDetector(
			new VerticalScrollGestureListener(this));

	public PagerScrollView(Context con, AttributeSet attr){
		super(con, attr);
		setFadingEdgeLength(0);

	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent( ev);
		return gestureDetector.onTouchEvent(ev);
	}
}
