/*
 * On click, resets the image view of the pager's current page; imageViews must be indexed like the
 * pager's pages.
 */
package selnotia.widget;

import android.view.View;

final class CurrentImageAltClickListener implements View.OnClickListener {

	final ImageListViewLayout layout;

	CurrentImageAltClickListener(ImageListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		int cur = layout.pager.getCurrentItem();
		ImageViewLayout l= layout.imageViews.get(cur);
		l.resetImage();
	}
}
