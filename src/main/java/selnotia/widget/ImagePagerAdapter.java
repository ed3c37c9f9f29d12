/*
 * Pager adapter whose pages are the views in layout.imageViews, used directly as the page keys, so
 * each page view is added to and removed from the ViewPager as it is.
 */
package selnotia.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class ImagePagerAdapter extends PagerAdapter {
	final ImageListViewLayout layout;

	private ImagePagerAdapter(ImageListViewLayout layout) {
		this.layout = layout;
	}

	/**
	 * Package-visible constructor; the byte argument is ignored.
	 */
	ImagePagerAdapter(ImageListViewLayout layout, byte dummy) {
		this(layout);
	}

	@Override
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager)view).removeView((View)object);
	}

	@Override
	public final void finishUpdate(View view) {
	}

	@Override
	public final int getCount() {
		return layout.imageViews.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so changes to
		// imageViews show up.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(View view, int position) {
		((ViewPager)view).addView(layout.imageViews.get(position), 0);
		return layout.imageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View view) {
	}
}
