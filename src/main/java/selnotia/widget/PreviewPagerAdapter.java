/*
 * Pager adapter for the first preview that takes its page count from posts and each page view from
 * the preview's getPageView. It keeps no state of its own: saveState returns null, and
 * restoreState, startUpdate and finishUpdate do nothing.
 */
package selnotia.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

final class PreviewPagerAdapter extends PagerAdapter {
	final HuashuoMainImagePreview preview;

	private PreviewPagerAdapter(HuashuoMainImagePreview preview)
	{
		this.preview = preview;
		return;
	}

	 /**
	  * Package-visible constructor that ignores its byte argument and delegates to the private
	  * constructor.
	  */
	 PreviewPagerAdapter(HuashuoMainImagePreview preview, byte unused)
	{
		this(preview);
		return;
	}

	/**
	 * Removes the page view that instantiateItem returned as this page's key.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(((View) object));
		return;
	}

	@Override
	public final void finishUpdate(View container)
	{
		return;
	}

	@Override
	public final int getCount()
	{
		int count;
		// A null posts list counts as zero pages.
		if (this.preview.posts == null) {
			count = 0;
		} else {
			count = this.preview.posts.size();
		}
		return count;
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// POSITION_NONE: pages are rebuilt on every data change
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(View container, int position)
	{
		// getPageView is called twice, once to add the page at index 0 and once for the return
		// value; because isViewFromObject compares by identity, both calls must yield the same
		// view object.
		Log.d(this.preview.TAG, new StringBuilder().append("instantiateItem:").append(position).toString());
		((ViewPager) container).addView(this.preview.getPageView(position), 0);
		return this.preview.getPageView(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		boolean same;
		// The key object is the page view itself, so a page matches only its own view.
		if (view != object) {
			same = false;
		} else {
			same = true;
		}
		return same;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader)
	{
		return;
	}

	@Override
	public final Parcelable saveState()
	{
		return null;
	}

	@Override
	public final void startUpdate(View container)
	{
		return;
	}
}
