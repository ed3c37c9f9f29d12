/*
 * Opens CSShareLayout's share dialog, passing the activity as both the first and second argument
 * and null as the third.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.CSShareLayout;

final class ShareClickListener2
  implements View.OnClickListener
{
  final LbbsMainCardListActivity activity;

  ShareClickListener2(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    CSShareLayout.showShareDialog(this.activity, this.activity, null);
  }
}
