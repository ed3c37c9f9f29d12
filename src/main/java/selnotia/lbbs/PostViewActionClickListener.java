/*
 * Opens the activity's share dialog through showShareDialog when the view is clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewActionClickListener implements View.OnClickListener {
  final LbbsPostViewActivity activity;

  PostViewActionClickListener(LbbsPostViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.showShareDialog();
  }
}
