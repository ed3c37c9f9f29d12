/*
 * Loads the neighbours of the given page, page-1 and page+1, so page 0 also asks for index -1.
 */
package selnotia.widget;

final class PreloadPagesRunnable implements Runnable {
	final ImageListViewLayout layout;
	final int page;

	PreloadPagesRunnable(ImageListViewLayout layout, int page) {
		this.layout = layout;
		this.page = page;
	}

	@Override
	public final void run(){
		layout.loadImage(page-1);
		layout.loadImage(page+1);
	}
}
