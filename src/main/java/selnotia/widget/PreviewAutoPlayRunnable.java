/*
 * Moves the first preview on by one page with a smooth scroll, jumps back to page 0 without
 * animation after the last page, then refreshes the adapter.
 */
package selnotia.widget;

final class PreviewAutoPlayRunnable implements Runnable {
	final HuashuoMainImagePreview preview;

	PreviewAutoPlayRunnable(HuashuoMainImagePreview preview)
	{
		this.preview = preview;
		return;
	}

	@Override
	public final void run()
	{
		// With 3 posts, page 0 moves smoothly to 1 and page 2 jumps to 0; getPageView is called
		// for the target page before the switch.
		if (this.preview.getCurrentItem() != (this.preview.posts.size() - 1)) {
			this.preview.getPageView((this.preview.getCurrentItem() + 1));
			this.preview.setCurrentItem((this.preview.getCurrentItem() + 1), true);
		} else {
			this.preview.getPageView(0);
			this.preview.setCurrentItem(0, false);
		}
		// The refresh is skipped while no adapter has been set.
		if (this.preview.adapter != null) {
			this.preview.adapter.notifyDataSetChanged();
		}
		return;
	}
}
