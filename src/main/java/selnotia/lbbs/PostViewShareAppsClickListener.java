package selnotia.lbbs;

import android.view.View;

final class PostViewShareAppsClickListener implements View.OnClickListener {
  final LbbsPostViewActivity activity;

  PostViewShareAppsClickListener(LbbsPostViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // "跨应用分享" in the share dialog: shares through an intent.
    this.activity.shareToApps();
  }
}
