/*
 * Runs on the handler once a message list response is stored. It parses and binds the messages,
 * clears loading and pendingReload, then resizes the list view.
 */
package selnotia.sns;

import android.view.View;

import selnotia.util.ListViewUtils;

final class UserMsgListUpdateTask implements Runnable {
	final UserMsgListActivity activity;

	UserMsgListUpdateTask(UserMsgListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run(){
		
		// Parses and shows the messages, then clears the loading state.
		activity.parseMessages();
		activity.showMessages();
		
		activity.loading=false;
		activity.loadingView.setVisibility(View.GONE);
		activity.pendingReload=false;
		
		// Runs last so the height is measured against the rows that showMessages has just bound.
		ListViewUtils.setHeightToContent(activity.listView);
	}
}
