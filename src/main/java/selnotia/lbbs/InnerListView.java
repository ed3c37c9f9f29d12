/*
 * Provides a ListView that measures to its full content height and takes no touch or trackball
 * input, so the enclosing view handles all gestures.
 */
package selnotia.lbbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InnerListView extends ListView {
	public InnerListView(Context context) {
		super(context,null);
	}


	public InnerListView(Context context, AttributeSet attrSet ,int defStyle){
		super(context,attrSet,defStyle);	
	}

	public InnerListView(Context context, AttributeSet attrSet) {
	   super(context,attrSet);	
	}

	@Override 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// A measure spec keeps its mode in the top two bits, so MAX_VALUE shifted right by two is
		// the largest size it can hold; with AT_MOST the list grows to show every row.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);    
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}
}
