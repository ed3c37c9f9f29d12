package selnotia.widget;

final class DelayedPageRunnable implements Runnable {
	final PageChangeListener owner;
	final int page;

	DelayedPageRunnable(PageChangeListener owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public final void run(){
		owner.layout.preloadAround(page);
		// touchDownPage is -1 after a multi-finger touch, so the page noted at touch-down is paused
		// only after single-finger swipes.
		if( owner.layout.touchDownPage >= 0 ){
			owner.layout.imageViews.get(owner.layout.touchDownPage).pauseImage();
		}
	}
}
