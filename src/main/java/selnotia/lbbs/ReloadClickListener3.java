package selnotia.lbbs;

import android.view.View;

final class ReloadClickListener3
implements View.OnClickListener {
  final LbbsMainCardListActivity activity;

  ReloadClickListener3(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Runs the activity's share action for the current page.
    this.activity.shareToOthers();
  }
}
