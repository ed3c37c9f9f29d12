package selnotia.lbbs;

import android.view.View;

final class PostViewRefreshClickListener implements View.OnClickListener {
  final LbbsPostViewActivity activity;

  PostViewRefreshClickListener(LbbsPostViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // This click shares through an intent and refreshes nothing.
    this.activity.shareViaIntent();
  }
}
