/*
 * Tracks paging in the image list: on scroll and on selection it closes the layout while the
 * page's image is zoomed and opens it otherwise. A selection also schedules preloading and pausing
 * 50 ms later.
 */
package selnotia.widget;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;

final class PageChangeListener implements ViewPager.OnPageChangeListener{

	final ImageListViewLayout layout;

	PageChangeListener(ImageListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onPageScrollStateChanged (int state){
		Log.e("-------------",  "onPageScrollStateChanged-" + "当前是第"+ state +"页");
	}

	@Override
	public final void onPageScrolled (int position, float positionOffset, int positionOffsetPixels){
		Log.e("-------------", "onPageScrolled-" + "当前是第" + position + "页");
		if(layout.imageViews.get(position).isZoomed()){
			layout.close();
		}
		else{
			layout.open();
		}
	}

	@Override
	public final void onPageSelected(int position){
		Log.e(ImageListViewLayout.logTag, "onPageSelected-" + "移動到了第" + position + "页");

		// DelayedPageRunnable preloads around the new page and pauses the page noted at
		// touch-down.
		new Handler().postDelayed(new DelayedPageRunnable(this,position),50);

		if(layout.imageViews.get(position).isZoomed()){
			layout.close();
		}
		else{
			layout.open();
		}
	}
}
