/*
 * A ScrollView that intercepts no touch events, leaving them all to its children, until
 * enableIntercept is called; from then on the standard ScrollView interception applies, and the
 * class has no call that turns it off again.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
     public static String TAG = "MyScrollView";
     protected boolean interceptEnabled = false;
     
     public MyScrollView(Context context, AttributeSet attrs) {
           super(context, attrs);
     }
     
     public final void enableIntercept() {
           interceptEnabled = true;
     }    
     
     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev) {
           if(!interceptEnabled) {
                 return false;
           }
           return super.onInterceptTouchEvent(ev);
     }

}
