package selnotia.widget;

import android.view.View;

final class CurrentImageActionClickListener implements View.OnClickListener {

	final ImageListViewLayout layout;

	CurrentImageActionClickListener(ImageListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// Assumes imageViews is indexed the same way as the pager's pages; zooms in the
		// shown page.
		int cur = layout.pager.getCurrentItem();
		ImageViewLayout l= layout.imageViews.get(cur);
		l.zoomIn();
	}
}
