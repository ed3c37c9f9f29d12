/*
 * Click handler for the second feed tab. needRefresh is set on the feed activity before
 * selectTab(2) is called.
 */
package selnotia.huashuo;

import android.view.View;

final class FeedTabTwoClickListener implements View.OnClickListener {
  final HuashuoFeedActivity activity;

  FeedTabTwoClickListener(HuashuoFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(2);
  }
}
