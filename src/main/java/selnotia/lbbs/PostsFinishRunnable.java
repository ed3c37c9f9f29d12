/*
 * Refreshes the posts activity's visible images and then clears showTextImgs, so the flag is still
 * set while that refresh runs.
 */
package selnotia.lbbs;

final class PostsFinishRunnable implements Runnable{
	final LbbsMainPostsActivity activity;
	PostsFinishRunnable(LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		activity.refreshVisibleImages();
		activity.showTextImgs = false;
	}
}
