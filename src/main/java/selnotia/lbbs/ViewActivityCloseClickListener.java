/*
 * Finishes the view activity when tapped, closing the screen without any other step.
 */
package selnotia.lbbs;

import android.view.View;

final class ViewActivityCloseClickListener implements View.OnClickListener {

  final LbbsViewActivity activity;

  ViewActivityCloseClickListener(LbbsViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
