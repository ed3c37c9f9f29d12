/*
 * A ViewPager that starts with touch interception switched off, so child views get every touch
 * until setInterceptEnabled(true) is called.
 */
package selnotia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
	
	public String tag = "ImageViewPager"; 
	
	protected boolean interceptEnabled = false;
		
	public ImageViewPager(Context context, AttributeSet attrs) {
		 super(context, attrs);
	}

	public final void setInterceptEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled, returning false lets children keep swipes that the pager would otherwise
		// take.
		if (!interceptEnabled)
			return false;
		return super.onInterceptTouchEvent(event);
	}	
}
