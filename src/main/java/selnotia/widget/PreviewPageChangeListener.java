/*
 * Page change listener for the first preview that only writes error-level log lines for scroll
 * state changes, scroll progress and page selection; it changes no state.
 */
package selnotia.widget;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
	final HuashuoMainImagePreview preview;

	PreviewPageChangeListener(HuashuoMainImagePreview preview)
	{
		this.preview = preview;
		return;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
		// state is the ViewPager scroll state constant (idle, dragging or settling), not a page
		// index.
		Log.e("-------------", new StringBuilder().append("onPageScrollStateChanged-当前是第").append(state).append("页").toString());
		return;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		Log.e("-------------", new StringBuilder().append("onPageScrolled-当前是第").append(position).append("页").toString());
		return;
	}

	@Override
	public final void onPageSelected(int position)
	{
		// position is the index of the newly selected page.
		Log.e(this.preview.TAG, new StringBuilder().append("onPageSelected-移動到了第").append(position).append("页").toString());
		return;
	}
}
