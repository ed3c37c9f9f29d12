/*
 * Runs on the activity's handler after a reply delete, clearing deletingReply only once
 * onReplyDeleted returns.
 */
package selnotia.lbbs;

final class PostDeleteReplyResultTask implements Runnable {

	final LbbsPostViewActivity activity;
	
	PostDeleteReplyResultTask(LbbsPostViewActivity activity) {
		 this.activity =activity ;
	}


	@Override
	public final void run() {
		 activity.onReplyDeleted();
		 activity.deletingReply = false;
	}
}
