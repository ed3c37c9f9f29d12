/*
 * Handles a tap by calling the activity's shareToOthers, whichever view was clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class CardListShareAppsClickListener
implements View.OnClickListener {
  final LbbsMainCardListActivity activity;

  CardListShareAppsClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.shareToOthers();
  }
}
