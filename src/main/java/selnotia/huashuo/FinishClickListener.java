/*
 * Closes the group creator activity on each click by calling finish on it.
 */
package selnotia.huashuo;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final HuashuoShequnCreatorActivity activity;

  FinishClickListener(HuashuoShequnCreatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
