package selnotia.huashuo;

import android.view.View;

final class FeedTabZeroClickListener implements View.OnClickListener {
  final HuashuoFeedActivity activity;

  FeedTabZeroClickListener(HuashuoFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(0);
  }
}
