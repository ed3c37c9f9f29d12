/*
 * Reloads the board by calling the activity's requestNetData on each tap, whichever view was
 * clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final LbbsMainCardListActivity activity;

  RefreshClickListener(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.requestNetData();
  }
}
