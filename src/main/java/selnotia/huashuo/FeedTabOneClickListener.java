/*
 * Click handler for the first feed tab. needRefresh is set on the feed activity before
 * selectTab(1) is called.
 */
package selnotia.huashuo;

import android.view.View;

final class FeedTabOneClickListener implements View.OnClickListener {
  final HuashuoFeedActivity activity;
  
  FeedTabOneClickListener(HuashuoFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(1);
  }
}
