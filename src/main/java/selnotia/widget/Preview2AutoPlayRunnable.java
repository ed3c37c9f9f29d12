/*
 * Moves the second image preview on by one page, wrapping to the first, then redraws the current
 * page.
 */
package selnotia.widget;

final class Preview2AutoPlayRunnable implements Runnable {
	final HuashuoMainImagePreview2 preview;

	Preview2AutoPlayRunnable(HuashuoMainImagePreview2 preview)
	{
		this.preview = preview;
		return;
	}

	@Override
	public final void run()
	{
		// With 4 posts, index 3 wraps to 0 and index 1 moves to 2; a negative currentIndex also
		// restarts at 0.
		if ((this.preview.getCurrentIndex() == (this.preview.posts.size() - 1)) || (this.preview.currentIndex < 0)) {
			this.preview.setCurrentIndex(0);
		} else {
			this.preview.setCurrentIndex((this.preview.getCurrentIndex() + 1));
		}
		this.preview.showCurrentPage();
		return;
	}
}
