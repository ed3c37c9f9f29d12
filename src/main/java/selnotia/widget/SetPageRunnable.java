/*
 * Runs loadImage on the layout for one stored page index.
 */
package selnotia.widget;

final class SetPageRunnable implements Runnable {
	final ImageListViewLayout layout;
	final int page;

	SetPageRunnable(ImageListViewLayout layout, int page) {
		this.layout = layout;
		this.page = page;
	}

	@Override
	public final void run(){
		layout.loadImage(page);
	}
}
