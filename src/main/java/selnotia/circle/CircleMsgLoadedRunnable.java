/*
 * After a message load, the list is parsed before onListLoaded uses it. Then loading is cleared,
 * both loading indicators are hidden and noMore is reset to false.
 */
package selnotia.circle;

import android.view.View;

final class CircleMsgLoadedRunnable implements Runnable {
  final CircleMsgActivity activity;
  CircleMsgLoadedRunnable(CircleMsgActivity a) { activity = a; }
  public final void run() {
    activity.parseMsgList();
    activity.onListLoaded();
    activity. loading = false;
    activity.loadingView.setVisibility(View.GONE);
    activity.loadingMoreView.setVisibility(View.GONE);
    activity.noMore = false;
  }
}
